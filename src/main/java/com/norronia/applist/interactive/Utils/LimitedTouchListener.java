/*
 * Consumes every touch on its view and, when the finger lifts, opens the store listing through
 * Utils.openProMarket using the application context.
 */
package com.norronia.applist.interactive.Utils;

import android.view.MotionEvent;
import android.view.View;

import com.norronia.applist.interactive.MenuApplication;

public class LimitedTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(event.getAction() == MotionEvent.ACTION_UP){
				Utils.openProMarket(MenuApplication.appContext);
			}
			// Returning true claims every action of the gesture, so the view's own click handling
			// and its parents never receive it.
			return true;
		}
	}
