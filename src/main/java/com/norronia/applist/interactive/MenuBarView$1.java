package com.norronia.applist.interactive;

import android.os.Handler;
import android.os.Message;

class MenuBarView$1
  implements Handler.Callback
{
  final MenuBarView view;
  
  MenuBarView$1(MenuBarView view) {
    this.view = view;
  }
  
  /**
   * After 1.5 s without a touch, restores the saved dim colors and base size unless options are
   * open.
   */
  @Override
  public boolean handleMessage(Message message)
  {
    if (!this.view.optionsOpen) {
      this.view.applyStyle(this.view.savedColor, this.view.savedDimColor, 0, this.view.circleSize, false);
    }
    return false;
  }
}
