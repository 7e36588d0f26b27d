package com.norronia.applist.interactive;

class MenuBarView$4
  implements Runnable
{
  final MenuBarView view;
  
  MenuBarView$4(MenuBarView view) {
    this.view = view;
  }
  
  /**
   * Reapplies the current touch position to the bar through updatePosition.
   */
  @Override
  public void run()
  {
    this.view.updatePosition();
  }
}
