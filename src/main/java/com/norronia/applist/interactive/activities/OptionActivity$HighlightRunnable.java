package com.norronia.applist.interactive.activities;

import android.view.MotionEvent;

/**
 * Mirrors killReceiver's zones so the area under the finger shows pressed before release.
 */
public class OptionActivity$HighlightRunnable implements Runnable {

    final OptionActivity activity;
    private MotionEvent event;

    public OptionActivity$HighlightRunnable(OptionActivity activity, MotionEvent event) {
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
        // At most one of topArea and sideArea is pressed. Outside the top band both are cleared.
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
