/*
 * Runs an overlay service that, unless the "appHide" preference is set, places a MenuBarView on
 * screen and passes system and app broadcasts to it. onCreate reads preferences, may go foreground
 * with a notification whose tap action depends on hide mode, publishes the static instance, and
 * then registers the shared receiver. The static helpers let other code restyle or reconfigure the
 * running bar through that instance. onDestroy removes the bar from the window manager and
 * unregisters the receiver.
 */
package com.norronia.applist.interactive.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.norronia.applist.core.OverlayService;
import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.MenuBarView;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.activities.SettingsTabsActivity;
import com.norronia.applist.interactive.broadcastReceiver.ShowMenuReceiver;

/**
 * While the service runs, the static instance points to it; stopService or onDestroy clears it, and
 * the static helpers do nothing once it is cleared.
 */
public class MenuBarService extends OverlayService {

    private static final String TAG = MenuBarService.class.getName();

    MenuBarView menuBar;

    public static MenuBarService instance = null;
    /**
     * Read once in onCreate from "appHide". When it is true, menuBar stays null, so any code that
     * reaches menuBar must check it or this flag first.
     */
    boolean hideFromLauncher = false;
    /**
     * One receiver object is registered under several filters and chooses its branch by action
     * string. In hide mode only the configuration-change filter is registered, and that branch
     * reaches menuBar only when the flag is false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshShortcut")) {
                menuBar.refreshList();
            } else if (intent.getAction().equals("restorePosition")) {
                menuBar.restorePosition();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                // The bar is highlighted on each screen-on, but its timer is restarted only while
                // the menu is not showing.
                menuBar.setHighlighted(true);
                if (!menuBar.isMenuVisible())
                    menuBar.restartTimer();

            } else if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                if (!hideFromLauncher) {
                    menuBar.restorePosition();
                }
                // Orientation is restored in both modes, using the hide flag and the
                // "c_hideLandscape" preference, which defaults to false.
                boolean lockedLandscape = Utils.getBooleanPref("c_hideLandscape", false);
                Utils.restoreOrientation(hideFromLauncher, lockedLandscape);

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off re-enables the keyguard through the application class.
                MenuApplication.enableKeyguard();
            }
        }
    };

    public static void stopService() {
        Log.d(TAG, "serviceStoped");
        // The null check makes repeated calls do nothing. Clearing instance here makes isRunning
        // false at once, before onDestroy runs.
        if (instance != null) {
            instance.stopSelf();
            instance = null;
        }
    }

    public static void updateStyle(int styleColor, int styleBackgroundColor, int listBackgroundColor, int size) {
        // In hidden-from-launcher mode the service runs without a bar.
        if (isRunning() && instance.menuBar != null)
            instance.menuBar.applyStyle(styleColor, styleBackgroundColor, listBackgroundColor, size, true);
    }

    public static void updateMenu(boolean animationEnabled, boolean vibrationEnabled) {
        try {
            // Any exception from this call is logged and not rethrown.
            if (isRunning())
                instance.menuBar.setAnimationAndVibration(animationEnabled, vibrationEnabled);

        } catch (Exception e) {
            Log.e(TAG, "error update", e);
        }
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public final MenuBarView getMenuBar() {
        return this.menuBar;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // "c_keep_as_service" defaults to true. With it and "appHide" both false, the service
        // skips startForeground and shows no notification.
        boolean keepAsService = Utils.getBooleanPref("c_keep_as_service", true);
        hideFromLauncher = Utils.getBooleanPref("appHide", false);
        if (keepAsService || hideFromLauncher) {
            Notification notification;
            if (hideFromLauncher) {
                // Tapping the notification shows the menu
                PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, ShowMenuReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification_hidden)
                        .setContentTitle(getString(R.string.notification_title))
                        .setContentText(getString(R.string.notification_text_hidden))
                        .setContentIntent(pIntent);

                notification = builder.build();

            } else {
                // Tapping the notification opens the settings
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(this, SettingsTabsActivity.class), 0);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.notification_title))
                        .setContentText(getString(R.string.notification_text_settings))
                        .setContentIntent(pIntent);
                // The small icon is set only on API levels above JELLY_BEAN (API 16).
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
                    builder.setSmallIcon(R.drawable.ic_notification);

                notification = builder.build();
            }

            // Lowest priority on API 17+ unless the menu is hidden from the launcher

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && !hideFromLauncher) {
                notification.priority = Notification.PRIORITY_MIN;
            }
            startForeground(2131361808, notification);
        }

        // instance is set before any receiver is registered and before the bar exists, so static
        // helpers can run while menuBar is still null.
        instance = this;

        // Registered in both modes, because the configuration branch restores orientation even
        // without a bar.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

        if (!hideFromLauncher) {
            this.menuBar = new MenuBarView(this);
            registerReceiver(receiver, new IntentFilter("refreshShortcut"));
            registerReceiver(receiver, new IntentFilter("restorePosition"));
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // Starts the bar's timer as soon as the bar is created.
            menuBar.restartTimer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Context.stopService or the system ends the service without the static stopService, so
        // instance may still point here.
        if (instance == this) {
            instance = null;
        }

        // Only a bar created in onCreate was added, so hide mode has nothing to remove.
        if (this.menuBar != null) {
            ((WindowManager) menuBar.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(menuBar);
        }

        // A single unregister removes the receiver from every filter it was registered under. The
        // IllegalArgumentException that Android throws for a receiver that is not registered is
        // ignored.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }
}
