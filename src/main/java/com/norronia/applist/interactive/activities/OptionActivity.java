/*
 * Shows three target areas, top, side and bottom, and reacts to touch events that reach it by
 * broadcast. A highlightFilter broadcast carries a MotionEvent, and HighlightRunnable marks the
 * area under it as pressed. A killFilter broadcast closes the activity and acts on the area where
 * its event lies: opening settings, opening the kill activity, hiding the app, or saving paramX
 * and paramY. Both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;

public class OptionActivity extends Activity {
	
	Handler handler = new Handler();

	/**
	 * Taken from the starting intent, -1 when the extra is absent; it is added to raw Y in both
	 * the top and bottom area tests.
	 */
	int circleHeight;
	
	View topArea;
	View sideArea;
	View bottomArea;
	
	public static final String CLASS_NAME = OptionActivity.class.getName();

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        circleHeight = getIntent().getIntExtra("circleHeight", -1);
        
        topArea = findViewById(R.id.topArea);
        sideArea = findViewById(R.id.sideArea);
        bottomArea = findViewById(R.id.bottomArea);
        
        IntentFilter killFilter = new IntentFilter("killFilter");
		registerAppReceiver(killReceiver, killFilter);
		IntentFilter highlightFilter = new IntentFilter("highlightFilter");
		registerAppReceiver(highlightReceiver, highlightFilter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot reach it; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private BroadcastReceiver highlightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	MotionEvent event = intent.getParcelableExtra("event");
        	// The area checks run later through the handler rather than inside onReceive.
        	handler.post(new HighlightRunnable(OptionActivity.this, event));
        }
    };
    
	private BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// finish only schedules the close, so the views below still report their positions;
        	// the zero transition drops the closing animation.
        	finish();
        	overridePendingTransition(0, 0);
        	MotionEvent event = intent.getParcelableExtra("event");
        	int paramX = intent.getIntExtra("paramX", -1);
            int paramY = intent.getIntExtra("paramY", -1);
            
            // The top zone is tested first, so a point that also passes the bottom test counts as
            // top. With top height 200 and circleHeight 80, raw Y 250 lands here. Left of the side
            // area's x it asks for the position to be restored and opens settings; otherwise it
            // opens the kill activity.
            if((topArea.getHeight()+circleHeight) > event.getRawY()) {
	            if(event.getRawX() < sideArea.getX()) {
	            	MenuApplication.appContext.sendBroadcast(new Intent("restorePosition"));
	            	Intent intent2 = new Intent(MenuApplication.appContext, SettingsTabsActivity.class);
	    	    	intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		    MenuApplication.appContext.startActivity(intent2);
	            }
	            else {
	            	Utils.openKillActivity();
	            }
            }
            else if(bottomArea.getTop() < event.getRawY()+circleHeight) {
            	//hide
            	Utils.setAppHiddenState(true, true);
            }
            else {
            	//save position
            	Utils.saveCirclePosition(paramX, paramY);
            }
        }
    };

	public void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations in onCreate; a receiver left registered would leak
		// along with this activity.
		unregisterReceiver(killReceiver);
        unregisterReceiver(highlightReceiver);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Turns off the opening animation, matching the zero transition used when closing.
        overridePendingTransition(0, 0);
    }

	/**
	 * Posted by highlightReceiver with the event it received; sets pressed states from the same
	 * two area tests that killReceiver uses.
	 */
	public static class HighlightRunnable implements Runnable {

		final OptionActivity activity;
		private MotionEvent event;

		public HighlightRunnable(OptionActivity activity, MotionEvent event) {
			this.activity = activity;
			this.event = event;
		}

		@Override
		public void run() {
			// Adds circleHeight to raw Y, as killReceiver does. Example: top 1500, rawY 1450 and
			// circleHeight 80 press the area.
			if (activity.bottomArea.getTop() < event.getRawY() + activity.circleHeight) {
				activity.bottomArea.setPressed(true);
			}
			else {
				activity.bottomArea.setPressed(false);
			}
			// Top and side are never pressed together, but the bottom area is set separately
			// above, so it can be pressed at the same time as one of them.
			if ((activity.topArea.getHeight() + activity.circleHeight) > event.getRawY()) {
				if(event.getRawX() < activity.sideArea.getX()) {
					activity.topArea.setPressed(true);
					activity.sideArea.setPressed(false);
				}
				else {
					activity.topArea.setPressed(false);
					activity.sideArea.setPressed(true);
				}
			}
			else {
				activity.topArea.setPressed(false);
				activity.sideArea.setPressed(false);
			}
		}
	}
}
