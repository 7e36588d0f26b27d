/*
 * At process start, stores the application context and the keyguard and Wi-Fi services in static
 * fields, reads the saved shortcut list from the "shortcutMap" preference as JSON, and starts the
 * menu bar when "applicationActivated" is enabled. The static keyguard helpers rely on the lock
 * created in onCreate, and they swallow any exception they hit.
 */
package com.norronia.applist.interactive;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MenuApplication extends Application {
	
	private static final String TAG = MenuApplication.class.getName();
	
	/**
	 * Set in onCreate; MenuBarView loads animations and sends broadcasts through it, so it is null
	 * until the application has started.
	 */
	public static Context appContext;
	public static WifiManager wifiManager;
	public static KeyguardManager.KeyguardLock keyguardLock = null;
	public static KeyguardManager keyguardManager = null;
	/**
	 * True until disableKeyguard turns the keyguard off; enableKeyguard sets it back.
	 */
	public static boolean keyguardEnabled = true;
    public static Camera camera = null;
    public static boolean started = false;
    public static boolean isLargeDevice = false;
    /**
     * Default of 7, raised to 8 in onCreate when isLargeDevice is true.
     */
    public static int gridSize = 7;
	
	public List<PInfo> shortcuts;
	public MenuApplication() {
		shortcuts = new ArrayList<PInfo>();
	}
	
	public static void disableKeyguard() {
		try {
			// Acts only when the lock exists and the "showOnProguard" preference is true.
			if (keyguardLock != null && keyguardManager != null && Utils.getBooleanPref("showOnProguard", false)) {
				keyguardLock.disableKeyguard();
				keyguardEnabled = false;
				
				//Turn screen on
				PowerManager powermanager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
				// ACQUIRE_CAUSES_WAKEUP makes the acquire turn the screen on; the lock is released
				// right after.
				PowerManager.WakeLock wakelock = powermanager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "FloatingMenuWakeLock");
				wakelock.acquire();
				wakelock.release();
			}
		} catch (Exception e) {
		}
	}
	
	public static void enableKeyguard() {
		try {
			// Re-enables when disableKeyguard had turned the keyguard off, or whenever the
			// preference is on.
			if (keyguardLock != null && keyguardManager!= null && ((keyguardEnabled == false) || Utils.getBooleanPref("showOnProguard", false))) {
				keyguardLock.reenableKeyguard();
				keyguardEnabled = true;
			}
		} catch (Exception e) {
		}		
	}
	
	public static boolean isShowOnKeyguard() {
		return Utils.getBooleanPref("showOnProguard", false);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("FloatingMenu");
		wifiManager = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
		isLargeDevice = Utils.isPromoted();
		if (isLargeDevice) {
			gridSize=8;
		}
		Log.d(TAG, "applicationStarts");
		// The TypeToken subclass captures ArrayList<PInfo>, so Gson builds each element as a
		// PInfo; only fields marked @Expose are read.
		Type entityType = new ShortcutListType(this).getType();
		shortcuts = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(Utils.getPrefString("shortcutMap"), entityType);
		// A null parse result falls back to an empty list, so shortcuts is never null after start.
		if(shortcuts == null) {
			shortcuts = new ArrayList<PInfo>();
		}
		
		if (Utils.isEnabledPref("applicationActivated")) {
			Utils.startMenuBar();
		}
	}

	static class ShortcutListType extends TypeToken<ArrayList<PInfo>>
	{
		final MenuApplication application;

		ShortcutListType(MenuApplication application) {
			this.application = application;
		}
	}
}
