package com.norronia.applist.interactive;

import android.content.Intent;
import android.view.MotionEvent;

/**
 * Broadcasts a move event as highlightFilter so that its receivers can track the pointer.
 */
public  class MenuBarView$SendHighLight
  implements Runnable
{
  private MotionEvent event;
  
  public MenuBarView$SendHighLight(MotionEvent event) {
	  this.event = event;
  }
  
  @Override
  public void run()
  {
    Intent intent = new Intent("highlightFilter");
    intent.putExtra("event", this.event);
    MenuApplication.appContext.sendBroadcast(intent);
  }
}
