/*
 * Static helpers used across the app, most of them reaching the system through
 * MenuApplication.appContext, which must be set before they run. Preference helpers read and write
 * one private SharedPreferences file, and the start, stop and hide methods use those flags around
 * restarts of MenuBarService. Starting and stopping share one ServiceConnection, so stopMenuBar
 * can unbind what startMenuBar bound. Shortcut entries (PInfo) are pruned, serialized to JSON and
 * copied back into MenuApplication.shortcuts by saveAppList, which then broadcasts a refresh.
 * performAction maps built-in action names to launches and to toggles for torch, rotation, Wi-Fi
 * and Bluetooth, keeping torch state in MenuApplication's static fields.
 */
package com.norronia.applist.interactive.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.activities.MenuBarKillServiceActivity;
import com.norronia.applist.interactive.activities.RateBuyActivity;
import com.norronia.applist.interactive.activities.coreActivities.ReminderActivity;
import com.norronia.applist.interactive.objects.PInfo;
import com.norronia.applist.interactive.services.MenuBarService;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	/**
	 * Tag for every log call in this class.
	 */
	public static final String className = Utils.class.getName();
	
    /**
     * Takes alpha as a percentage from 0 to 100 and scales it to the 0–255 channel while keeping
     * the RGB of the original color: 50 gives round(127.5) = 128, and 100 gives 255.
     */
    public static int withAlpha(int originalColor, float alpha) {
        return Color.argb((int)Math.round(alpha * 2.55), Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor));
    }
    
    /**
     * Maps a 0–100 size setting linearly onto 32–72 with integer division: 0 gives 32, 50 gives
     * 52, and 33 gives 32 + 1320/100 = 45.
     */
    public static int toCircleSize(int size){
    	return 32 + (40*size/100);
    }

	/**
	 * Builds a shortcut entry from an installed application's label, icon and package name; other
	 * PInfo fields keep their defaults.
	 */
	public static PInfo createPInfo(ApplicationInfo applicationInfo, PackageManager packageManager) {
		String label = packageManager.getApplicationLabel(applicationInfo).toString();
		Drawable icon = packageManager.getApplicationIcon(applicationInfo);
		PInfo pInfo = new PInfo();
		pInfo.label = label;
		pInfo.icon = icon;
		pInfo.packageName = applicationInfo.packageName;
		return pInfo;
	}

	/**
	 * All preference helpers use the same private "MyPrefsFile" store; an unset key reads back as
	 * an empty string here.
	 */
	public static String getPrefString(String pref) {
		return MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString(pref, "");
	}

	/**
	 * Does nothing while MenuBarService reports itself running. Otherwise it marks the app
	 * activated and prunes uninstalled shortcuts before the service is created, then both binds
	 * and starts it, so the service keeps running independently of the binding. The cast requires
	 * appContext to be the MenuApplication instance.
	 */
	public static void startMenuBar() {
		if(!MenuBarService.isRunning()){
			 Utils.putBooleanPref("applicationActivated", true);
			 Utils.removeMissingApps((MenuApplication)MenuApplication.appContext);
			 Intent intent = new Intent(MenuApplication.appContext, MenuBarService.class);
	         MenuApplication.appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	         MenuApplication.appContext.startService(intent);
		}
	}

	/**
	 * Shared by startMenuBar and stopMenuBar, because unbindService must receive the same object
	 * that bindService got. Its callbacks only log.
	 */
	protected static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.d(className, "onServiceDisconnected");
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(className, "onServiceConnected");
        }
    };

	/**
	 * Returns -1 when the key is unset.
	 */
	public static int getIntPrefDefault(String pref) {
		return getIntPref(pref, -1);
	}
    
	public static int getIntPref(String pref, int defaultValue) {
		return MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt(pref, defaultValue);
	}

	/**
	 * Keeps separate keys per orientation, so portrait and landscape each remember their own
	 * circle position; any orientation other than portrait writes the landscape keys.
	 */
	public static void saveCirclePosition(int x, int y) {
		Log.d(className, "save circle position");
		if(MenuApplication.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			Utils.putIntPref("keyX_ver", x);
			Utils.putIntPref("keyY_ver", y);
		}else{
			Utils.putIntPref("keyX_hor", x);
			Utils.putIntPref("keyY_hor", y);
		}
		
	}

	/**
	 * Shows a help dialog that can be closed only with its OK button, because setCancelable(false)
	 * ignores back presses and outside taps. The texts come from the application context, while
	 * the dialog itself needs the Activity.
	 */
	public static void showAlertDialog(Activity activity) {
		// 1. Instantiate an AlertDialog.Builder with its constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// 2. Chain together various setter methods to set the dialog
		// characteristics
		builder.setTitle(MenuApplication.appContext.getString(R.string.helpMessageTitle));
		builder.setMessage(MenuApplication.appContext.getString(R.string.helpMessageContent))
				.setCancelable(false).setPositiveButton(MenuApplication.appContext.getString(R.string.helpMessageOK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// 3. Get the AlertDialog from create()
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Tries the store app's market URI first; if startActivity throws, for example when no app
	 * handles that scheme, it opens the web page of the same listing. FLAG_ACTIVITY_NEW_TASK is
	 * needed because the context may be the application context, as in LimitedTouchListener.
	 */
	public static void openProMarket(Context context) {
		try {
			Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norronia.applist.pro"));
			openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(openMarket);
		} catch (Exception e) {
			Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norronia.applist.pro"));
			openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(openMarket);
		}
	}

	public static void refreshView(View view) {
	}

	/**
	 * Sets a bundled icon for the pseudo package names of built-in actions; any other name leaves
	 * the ImageView's current image untouched.
	 */
	public static void setIconFor(ImageView indicator, PInfo pinfo) {
		if (pinfo.packageName.equals("hideApp")) {
			indicator.setImageResource(R.drawable.hide_icon);
		} else if (pinfo.packageName.equals("homeApp")) {
			indicator.setImageResource(R.drawable.home_icon);
		} else if (pinfo.packageName.equals("memoApp")) {
			indicator.setImageResource(R.drawable.memo_icon);
		} else if (pinfo.packageName.equals("removeApp")) {
			indicator.setImageResource(R.drawable.kill_task_icon);
		} else if (pinfo.packageName.equals("toggleLight")) {
			indicator.setImageResource(R.drawable.light_icon);
		} else if (pinfo.packageName.equals("toggleSound")) {
			indicator.setImageResource(R.drawable.sound_icon);
		} else if (pinfo.packageName.equals("toggleGPS")) {
			indicator.setImageResource(R.drawable.gps_icon);
		} else if (pinfo.packageName.equals("toggleRotation")) {
			indicator.setImageResource(R.drawable.rotation_icon);
		} else if (pinfo.packageName.equals("toggleWIFI")) {
			indicator.setImageResource(R.drawable.wifi_icon);
		} else if (pinfo.packageName.equals("toggleBluetooth")) {
			indicator.setImageResource(R.drawable.bluetooth_icon);
		}
	}

	/**
	 * Iterates over a copy, so entries can be removed from the live list without a
	 * ConcurrentModificationException.
	 */
	public static void removeMissingApps(MenuApplication appContainer) {
		if (appContainer.shortcuts != null) {
			List<PInfo> tmp = new ArrayList<PInfo>(appContainer.shortcuts);
			boolean changed = false;
			for (PInfo pinfo : tmp) {
				// Locked entries are kept even when no package of that name is installed.
				if (!isPackageInstalled(pinfo.packageName) && !pinfo.locked) {
					Log.d(className, "remove app");
					appContainer.shortcuts.remove(pinfo);
					changed = true;
				}
			}
			// Persists and broadcasts only when something was removed. A fresh copy is passed
			// because saveAppList clears shortcuts before adding the input back, which would empty
			// the list if both were the same object.
			if (changed) {
				Utils.saveAppList(appContainer, new ArrayList<PInfo>(appContainer.shortcuts));
			}
		}
	}

	/**
	 * Only the exception matters: any package that is found returns true, whatever its info holds.
	 */
	private static boolean isPackageInstalled(String packagename) {
		PackageManager packageManager = MenuApplication.appContext.getPackageManager();
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public static void saveAppList(MenuApplication appContainer, List<PInfo> input) {
		// The TypeToken keeps the generic ArrayList<PInfo> type that a plain class literal would
		// lose to erasure.
		Type listType = new TypeToken<ArrayList<PInfo>>() {
		}.getType();
		// Only fields marked with Gson's @Expose are written, and the JSON replaces the whole
		// "shortcutMap" value.
		String post = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(input, listType);
		Utils.putStringPref("shortcutMap", post);
		// The live list is refilled in place, so any code holding a reference to shortcuts sees
		// the new contents; the broadcast then tells receivers of "refreshShortcut" to reload.
		appContainer.shortcuts.clear();
		appContainer.shortcuts.addAll(input);
		MenuApplication.appContext.sendBroadcast(new Intent("refreshShortcut"));
	}

	/**
	 * Dispatches on packageName. "com.android.phone" opens the dialer rather than the app itself,
	 * and names not matched here do nothing.
	 */
	public static void performAction(PInfo pinfo) {
		if (pinfo.packageName.equals("hideApp")) {
			Utils.setHidden(true);
		} else if (pinfo.packageName.equals("homeApp")) {
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MenuApplication.appContext.startActivity(intent);
			} catch (Exception e) {
				Log.e(className, "error", e);
			}
		} else if (pinfo.packageName.equals("memoApp")) {
			Intent intent = new Intent(MenuApplication.appContext, ReminderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MenuApplication.appContext.startActivity(intent);
		} else if (pinfo.packageName.equals("removeApp")) {
			Utils.openKillActivity();
		} else if (pinfo.packageName.equals("com.android.phone")) {
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MenuApplication.appContext.startActivity(phoneIntent);
		} else if (pinfo.packageName.equals("toggleLight")) {
			try {
				// Torch state lives in MenuApplication.started and MenuApplication.camera. Turning
				// the torch off releases the camera and nulls it, so the next turn-on opens it
				// again; turning it on reuses a camera that is still held.
				if (MenuApplication.started && MenuApplication.camera != null) {
					Camera.Parameters parameters = MenuApplication.camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					MenuApplication.camera.setParameters(parameters);
					MenuApplication.camera.stopPreview();
					MenuApplication.camera.release();
					MenuApplication.camera = null;
					MenuApplication.started = false;
				} else {
					if (MenuApplication.camera == null) {
						MenuApplication.camera = android.hardware.Camera.open();
					}
					Camera.Parameters parameters = MenuApplication.camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					MenuApplication.camera.setParameters(parameters);
					MenuApplication.camera.startPreview();
					MenuApplication.started = true;
				}
			} catch (Exception e) {
				Log.e(className, "error", e);
			}
		} else if (pinfo.packageName.equals("toggleRotation")) {
			try {
				// The setting reads 0 when absent, so a missing value counts as off and the toggle
				// turns rotation on.
				if (Settings.System.getInt(MenuApplication.appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
					setAutoRotation(false);
					Toast.makeText(MenuApplication.appContext, "Rotation OFF", Toast.LENGTH_SHORT).show();
				} else {
					setAutoRotation(true);
					Toast.makeText(MenuApplication.appContext, "Rotation ON", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(className, "error", e);
			}
		} else if (pinfo.packageName.equals("toggleWIFI")) {
			try {
				if (MenuApplication.wifiManager.isWifiEnabled()) {
					MenuApplication.wifiManager.setWifiEnabled(false);
					Toast.makeText(MenuApplication.appContext, "Wifi OFF", Toast.LENGTH_SHORT).show();
				} else {
					MenuApplication.wifiManager.setWifiEnabled(true);
					Toast.makeText(MenuApplication.appContext, "Wifi ON", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.e(className, "error", e);
			}
		} else if (pinfo.packageName.equals("toggleBluetooth")) {
			try {
				// getDefaultAdapter returns null on devices without Bluetooth; the resulting
				// exception lands in the catch and is only logged.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter.isEnabled()) {
					adapter.disable();
					Toast.makeText(MenuApplication.appContext, "Bluetooth OFF", Toast.LENGTH_SHORT).show();
				} else {
					adapter.enable();
					Toast.makeText(MenuApplication.appContext, "Bluetooth ON", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.d(className, "turnOffOnBluetooth", e);
			}
		}
	}

	/**
	 * This is the automatic hide or show, so it defers to a manual choice (see setAppHiddenState).
	 */
	public static void setHidden(boolean hidden) {
		setAppHiddenState(hidden, false);
	}
	
	/**
	 * appHiddenManually stores the last manual hidden value. After a manual hide it is true, so
	 * automatic calls (setManually false) are skipped; a manual show stores false and lets
	 * automatic calls work again. Example: after a manual hide, restoreOrientation asks to show,
	 * the flag is true and setManually is false, so nothing happens.
	 */
	public static void setAppHiddenState(boolean hidden, boolean setManually) {
		boolean appHiddenManually = Utils.getBooleanPref("appHiddenManually", false); 
		
		if(!appHiddenManually || setManually){
			// The bar is stopped before appHide changes and started afterwards, so the restart
			// happens only after the new flag is committed.
			MenuBarService.stopService();
			Utils.stopMenuBar();

			if (setManually) {
				Utils.putBooleanPref("appHiddenManually", hidden);
			}

			Utils.putBooleanPref("appHide", hidden);

			Utils.startMenuBar();
		}
	}

	/**
	 * startMenuBar does nothing while MenuBarService.isRunning() is true, so both stop calls must
	 * come before it.
	 */
	public static void restartMenuBar() {
		MenuBarService.stopService();
		Utils.stopMenuBar();
		Utils.startMenuBar();
	}

	/**
	 * commit writes synchronously, so a read or service start that follows sees the value.
	 */
	public static void putBooleanPref(String pref, boolean value) {
		SharedPreferences.Editor editor = MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
		editor.putBoolean(pref, value);
		editor.commit();
	}

	/**
	 * Any exception while reading, such as the key holding a non-boolean value, yields
	 * defaultValue.
	 */
	public static boolean getBooleanPref(String pref, boolean defaultValue) {
		boolean result = defaultValue;

		try {
			result = MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean(pref, defaultValue);
		} catch (Exception e) {
		}

		return result;
	}

	public static void putStringPref(String pref, String value) {
		SharedPreferences.Editor editor = MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
		editor.putString(pref, value);
		editor.commit();
	}

	public static void putIntPref(String pref, int value) {
		SharedPreferences.Editor editor = MenuApplication.appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
		editor.putInt(pref, value);
		editor.commit();
	}

    /**
     * Counts calls in c_launch_count until the user has clicked rate (c_rate_clicked). Once the
     * stored count exceeds MenuApplication.gridSize, it opens RateBuyActivity, collapses the menu,
     * resets the count to 1 and returns false; otherwise it increments the count and returns true.
     * With gridSize 4 and no count stored, calls one to five store 1 to 5, and the sixth call
     * reads 5 and prompts. Any exception returns true.
     */
    public static boolean checkRatePrompt() {
        boolean result = true;

        try {
            if (!Utils.getBooleanPref("c_rate_clicked", false)) {
                int count = Utils.getIntPref("c_launch_count", 0);

                if (count > MenuApplication.gridSize) {
                    Intent intent = new Intent(MenuApplication.appContext, RateBuyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MenuApplication.appContext.startActivity(intent);

                    MenuBarService.instance.getMenuBar().collapseMenu();

                    Utils.putIntPref("c_launch_count", 1);
                    result = false;
                } else {
                    Utils.putIntPref("c_launch_count", count + 1);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    // Picks up to three launchable calculator, clock or contacts apps as default shortcuts
    public static boolean loadLaunchApps() {
        // Scans installed packages in PackageManager order and takes the first three whose names
        // contain "calcul", "clock" or "contacts" and that have a launch intent. The result
        // replaces the saved shortcut list even when it is empty.
        List<PInfo> apps = new ArrayList<PInfo>();
        PackageManager pm = MenuApplication.appContext.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int index = 0;

        for (PackageInfo pInfo : packages) {
            if (index < 3 && (pInfo.packageName.toLowerCase().contains("calcul") || pInfo.packageName.toLowerCase().contains("clock") || pInfo.packageName.toLowerCase().contains("contacts"))) {
                Intent launchIntent = pm.getLaunchIntentForPackage(pInfo.packageName);

                if (null != launchIntent) {
                    apps.add(Utils.createPInfo(pInfo.applicationInfo, pm));
                    index++;
                }
            }

            if (index == 3) {
                break;
            }
        }

        Utils.saveAppList((MenuApplication)MenuApplication.appContext, apps);

        return false;
    }

    public static boolean isFeatureEnabled() {

        return false;

    }

    /**
     * Unset keys count as enabled.
     */
    public static boolean isEnabledPref(String pref){
        return Utils.getBooleanPref(pref, true);
    }

    public static void openAppMarket(Context context) {
        try {
            final String appPackageName = "com.norronia.applist";
            Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openMarket);
        } catch (Exception e) {
            // No store app: the web page, as openProMarket does.
            Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norronia.applist"));
            openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openMarket);
        }
    }

    /**
     * Unset counts as not promoted.
     */
    public static boolean isPromoted() {
        return Utils.getBooleanPref("promoted", false);
    }

	/**
	 * Both steps are needed because a bound service stays alive after stopService until it is
	 * unbound. When nothing is bound, unbindService throws IllegalArgumentException and the catch
	 * absorbs it.
	 */
	public static void stopMenuBar() {
		try {
			MenuApplication.appContext.stopService(new Intent(MenuApplication.appContext, MenuBarService.class));
			MenuApplication.appContext.unbindService(Utils.serviceConnection);
		} catch (Exception e) {
		}
	}

	/**
	 * Needs FLAG_ACTIVITY_NEW_TASK because it starts from the application context, like the other
	 * launches here.
	 */
	public static void openKillActivity() {
		Intent intent = new Intent(MenuApplication.appContext, MenuBarKillServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MenuApplication.appContext.startActivity(intent);
	}

    /**
     * Writes the system auto-rotate setting as 1 or 0. This needs permission to modify system
     * settings, and a refusal throws into performAction's catch.
     */
    private static void setAutoRotation(boolean enabled) {
        Settings.System.putInt(MenuApplication.appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, (enabled ? 1:0));
    }

	/**
	 * Acts only when auto-rotation is active. Landscape while landscape isn't wanted hides the
	 * bar, and any other combination shows it. Both go through the automatic path, so a manual
	 * hide still wins.
	 */
	public static void restoreOrientation(boolean landscapeWanted, boolean autoRotationActive) {
		if (autoRotationActive) {
			try {
				int orientation = MenuApplication.appContext.getResources().getConfiguration().orientation;

				if (!landscapeWanted && orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setAppHiddenState(true, false);
				} else {
					setAppHiddenState(false, false);
				}
			} catch (Exception e) {
				Log.e(className, "error", e);
			}
		}
	}
}
