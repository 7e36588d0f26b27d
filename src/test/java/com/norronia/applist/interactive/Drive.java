/*
 * Helpers that set up app state and feed input the way a device would: installing packages, saving
 * the shortcut list, dispatching touch sequences at a view's centre, and advancing the main looper
 * together with the clock. touch records the window location at each ACTION_DOWN in the static at
 * field, so the moves and release of one gesture share one origin. Time passes only through idle,
 * which steps the clock and the looper in small increments.
 */
package com.norronia.applist.interactive;

import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.activities.SettingsTabsActivity;
import com.norronia.applist.interactive.objects.PInfo;
import com.norronia.applist.interactive.services.MenuBarService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: installed apps, touches on the window, time passing. */
public class Drive {

	/** Installs an app, with a launcher activity if launchable. */
	public static void install(String pkg, String label, boolean launchable) throws Exception {
		// installPackage registers the package but no launcher entry; the ACTION_MAIN and
		// CATEGORY_LAUNCHER filter is added only when launchable, so only those apps appear in
		// queries for launchable activities.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = label;
		pm.installPackage(info);
		// A blue ColorDrawable gives every installed app an icon that can be drawn.
		pm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/** Saves these as the user's shortcuts; names without a dot are built-in actions. */
	public static void shortcuts(String... names) {
		List<PInfo> list = new ArrayList<PInfo>();
		for (String name : names) {
			PInfo info = new PInfo();
			info.packageName = info.label = name;
			// locked is true for a name such as hideApp and false for org.example.notes.
			info.locked = !name.contains(".");
			list.add(info);
		}
		// The cast requires MenuApplication to be the application class of the test run.
		Utils.saveAppList((MenuApplication) RuntimeEnvironment.getApplication(), list);
	}

	/** A finger down on the view's centre, moved by dx, dy in ten steps and, if release, lifted. */
	public static void drag(View view, float dx, float dy, boolean release) {
		// i = 0 sends ACTION_DOWN, 1 to 10 send moves, and when release is true i = 11 sends
		// ACTION_UP at the full offset. For example, dx 100 moves to 10, 20 and so on up to 100,
		// and min keeps the release at 100.
		for (int i = 0; i <= (release ? 11 : 10); i++) {
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, dx * Math.min(i, 10) / 10, dy * Math.min(i, 10) / 10);
		}
	}

	public static void tap(View view) {
		// A zero-distance drag with a release, then a second of idle time so that work posted or
		// delayed by the tap runs.
		drag(view, 0, 0, true);
		idle(1000);
	}

	/** One touch on the window, dx, dy from the view's centre where the finger went down. */
	public static void touch(View view, int action, float dx, float dy) {
		View root = view.getRootView();
		// A frame is drawn first, as on screen: scrollers move on only when drawn.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		// The location is read on ACTION_DOWN, or on the very first call, and reused afterwards,
		// so a gesture's moves and release stay relative to where it began even if the view moves.
		if (action == MotionEvent.ACTION_DOWN || at == null) {
			at = new int[2];
			view.getLocationInWindow(at);
		}
		long now = SystemClock.uptimeMillis();
		// Dispatching through the root lets normal touch routing pick the target at the view's
		// centre plus the offset; metaState is 0.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy, 0));
		// Each event gets 20 ms of idle time, so work it posts runs before the next event.
		idle(20);
	}

	private static int[] at;

	/** Opens the settings on the tab of page index and returns that page. No bar runs before. */
	public static Fragment page(int index) {
		// Clears the static service reference so the settings screen finds no running bar.
		MenuBarService.instance = null;
		SettingsTabsActivity activity = Robolectric.buildActivity(SettingsTabsActivity.class).setup().get();
		activity.getSupportActionBar().setSelectedNavigationItem(index);
		idle(1000);
		// The tag follows the form FragmentPagerAdapter gives its pages, made from the pager id
		// and the position; the page exists only after the pager has created it, hence the idle
		// above.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	/** Starts the menu bar service and returns its bar once it is on screen. */
	public static MenuBarView bar() {
		// Only onCreate runs; the bar comes straight from the created service, followed by 100 ms
		// of idle time.
		MenuBarView bar = Robolectric.buildService(MenuBarService.class).create().get().getMenuBar();
		idle(100);
		return bar;
	}

	/** Lets time pass in 5 ms steps: within one idleFor, the drag list's animations never end. */
	public static void idle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each 5 ms step runs at most 50 ready tasks and then moves the clock on, so a task that
		// keeps reposting itself cannot stall the loop; 1000 ms makes 201 steps because both ends
		// count.
		for (long step = 0; step <= millis; step += 5) {
			for (int i = 0; i < 50 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		}
	}
}
