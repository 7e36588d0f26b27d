/*
 * Robolectric tests that start MenuBarService through a ServiceController, take its MenuBarView
 * and send MotionEvents straight to views. They then check window parameters, saved preferences,
 * started activities and services, and notifications. The touch helper idles the main looper after
 * each event, but idle runs only work that is already due, so delayed callbacks such as the long
 * press need idleFor. The After hook stops the service so a bar left by one test does not carry
 * into the next, and Drive supplies installed apps and saved shortcuts where a test needs them.
 */
package com.norronia.applist.interactive;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.activities.MenuBarKillServiceActivity;
import com.norronia.applist.interactive.activities.OptionActivity;
import com.norronia.applist.interactive.activities.RateBuyActivity;
import com.norronia.applist.interactive.activities.SettingsTabsActivity;
import com.norronia.applist.interactive.services.MenuBarService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

	/**
	 * Kept so a test can reach the created service and destroy it.
	 */
	private ServiceController<MenuBarService> controller;

	@After
	public void stopBar() {
		// Runs after every test, including those that already stopped the bar.
		MenuBarService.stopService();
	}

	private MenuBarView startBar() {
		controller = Robolectric.buildService(MenuBarService.class).create();
		// Runs the work the service posted during create, so the bar is attached before it is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get().getMenuBar();
	}

	private static WindowManager.LayoutParams params(View view) {
		// The bar's layout params are the WindowManager.LayoutParams it was added with, so x and y
		// are its window position.
		return (WindowManager.LayoutParams) view.getLayoutParams();
	}

	private static void touch(View view, int action, float x, float y) {
		// With no offset applied, the raw coordinates equal x and y, so the numbers in the tests
		// are the positions OverlayView reads.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragMovesTheBarEveryTimeAndTheReleaseSavesItsPosition() {
		// Saved for the current orientation, portrait by default, so the new bar starts at
		// 100,200.
		Utils.saveCirclePosition(100, 200);
		MenuBarView bar = startBar();
		assertTrue(bar.isAttachedToWindow());
		assertEquals(100, params(bar).x);
		assertEquals(200, params(bar).y);

		// A grab at 10,10 with the window at 100,200 gives offsets of -90 and -190; moving to
		// 60,90 goes past the slop and puts the window at 150,280.
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 60, 90);
		touch(bar, MotionEvent.ACTION_UP, 60, 90);
		// mWindowAttributes is what the window actually received, so these checks show the move
		// reached the screen and not just the params object.
		assertEquals(150, bar.getViewRootImpl().mWindowAttributes.x);
		assertEquals(280, bar.getViewRootImpl().mWindowAttributes.y);
		// The release saved the new x under the portrait key.
		assertEquals(150, Utils.getIntPrefDefault("keyX_ver"));

		// The second drag starts where the first ended: 60 - 150 = -90 and 90 - 280 = -190 again,
		// so moving to 20,40 lands at 110,230.
		touch(bar, MotionEvent.ACTION_DOWN, 60, 90);
		touch(bar, MotionEvent.ACTION_MOVE, 20, 40);
		touch(bar, MotionEvent.ACTION_UP, 20, 40);
		assertEquals(110, params(bar).x);
		assertEquals(230, params(bar).y);
		assertEquals(230, Utils.getIntPrefDefault("keyY_ver"));

		// A press and release without movement is a tap, which opens the list.
		touch(bar, MotionEvent.ACTION_DOWN, 20, 40);
		touch(bar, MotionEvent.ACTION_UP, 20, 40);
		assertTrue(bar.isMenuVisible());
	}

	@Test
	public void serviceNotifiesAndShowsTheBarOrWaitsHiddenForItsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MenuBarView bar = startBar();
		// While the bar shows, the service runs in the foreground with a notification whose text
		// and tap target point to the settings screen.
		Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.notification_text_settings), shadowOf(notification).getContentText());
		assertEquals(SettingsTabsActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(bar.isAttachedToWindow());
		// After stopService and destroy, and once the looper has run, the bar must have left the
		// window.
		MenuBarService.stopService();
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bar.isAttachedToWindow());

		// With appHide set, the service starts without a bar and its notification switches to the
		// hidden text.
		Utils.putBooleanPref("appHide", true);
		startBar();
		assertNull(controller.get().getMenuBar());
		notification = shadowOf(controller.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.notification_text_hidden), shadowOf(notification).getContentText());
		// Clears earlier starts so the next started service found is the one the notification
		// causes.
		shadowOf(app).clearStartedServices();
		// Sending the notification's PendingIntent is expected to clear appHide and start the
		// service again.
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Utils.getBooleanPref("appHide", true));
		assertEquals(MenuBarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void killScreenStopsTheBar() {
		Application app = RuntimeEnvironment.getApplication();
		startBar();
		// Just building and setting up the kill activity is expected to stop the service by itself
		// and clear applicationActivated.
		Robolectric.buildActivity(MenuBarKillServiceActivity.class).setup();
		assertFalse(MenuBarService.isRunning());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertFalse(Utils.isEnabledPref("applicationActivated"));
		assertEquals(MenuBarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void longPressOpensTheOptionScreenWhoseZonesDecideTheRelease() {
		Application app = RuntimeEnvironment.getApplication();
		MenuBarView bar = startBar();
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		// One second of clock time passes the long-press timeout, so OptionActivity starts and
		// optionsOpen becomes true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(bar.optionsOpen);
		// Built from the intent the bar started, so it gets the same extras.
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class, started).setup().get();
		View top = options.findViewById(R.id.topArea);
		View bottom = options.findViewById(R.id.bottomArea);

		// dragged to the bottom zone: it shows pressed, and the release hides the app
		touch(bar, MotionEvent.ACTION_MOVE, 10, bottom.getTop() + 5);
		// Moves after a long press still reach the bar, which is expected to pass them on so that
		// the zone under the finger, 5 px below the bottom zone's top, shows pressed.
		assertTrue(bottom.isPressed());
		assertFalse(top.isPressed());
		touch(bar, MotionEvent.ACTION_UP, 10, bottom.getTop() + 5);
		// The release finishes the option screen, hides the app, records the hide as manual and
		// resets optionsOpen.
		assertTrue(options.isFinishing());
		assertTrue(Utils.getBooleanPref("appHide", false));
		assertTrue(Utils.getBooleanPref("appHiddenManually", false));
		assertFalse(bar.optionsOpen);
	}

	/** Opens the list and taps its row at position. */
	private static void tapShortcut(MenuBarView bar, int position) {
		// A tap on the bar toggles the list, so it is tapped only when the list is closed.
		if (!bar.isMenuVisible()) {
			touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
			touch(bar, MotionEvent.ACTION_UP, 10, 10);
		}
		// position indexes the rows currently laid out, so the row must be visible; the touch goes
		// to that row's alimage view.
		View icon = ((ListView) bar.findViewById(R.id.shortcut_list)).getChildAt(position).findViewById(R.id.alimage);
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 5, 5);
	}

	@Test
	public void tappedShortcutLaunchesItsAppAndClosesTheList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Drive.install("org.example.notes", "Notes", true);
		// hideApp has no dot, so it is saved as a locked built-in entry after the notes app.
		Drive.shortcuts("org.example.notes", "hideApp");
		MenuBarView bar = startBar();
		tapShortcut(bar, 0);
		assertEquals("org.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(bar.isMenuVisible());
		// The launch raised the count from nothing to 1.
		assertEquals(1, Utils.getIntPref("c_launch_count", 0));
	}

	@Test
	public void shortcutRulesRatePromptPinnedBuiltInAndScroll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Drive.install("org.example.notes", "Notes", true);
		Drive.install("org.example.mail", "Mail", true);
		Drive.shortcuts("org.example.notes", "org.example.mail", "homeApp");
		((MenuApplication) app).shortcuts.get(1).pinned = true;
		// Mail, the second saved shortcut, was pinned just above directly in the application's
		// shortcut list.
		MenuBarView bar = startBar();

		// past gridSize launches the rate prompt instead, and the count starts again
		Utils.putIntPref("c_launch_count", MenuApplication.gridSize + 1);
		tapShortcut(bar, 0);
		assertEquals(RateBuyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Only one activity started: the prompt takes the place of the launch rather than coming
		// before it.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(bar.isMenuVisible());
		assertEquals(1, Utils.getIntPref("c_launch_count", 0));

		// a built-in entry runs its action
		tapShortcut(bar, 2);
		// homeApp's action starts an activity with CATEGORY_HOME.
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// a release after the list scrolled launches nothing
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_UP, 10, 10);
		ListView list = bar.findViewById(R.id.shortcut_list);
		// A 100 px vertical move on the list goes past the slop, so the gesture is a scroll and
		// the release selects no row.
		touch(list, MotionEvent.ACTION_DOWN, 20, 20);
		touch(list, MotionEvent.ACTION_MOVE, 20, 120);
		touch(list, MotionEvent.ACTION_UP, 20, 120);
		assertNull(shadowOf(app).getNextStartedActivity());

		// a pinned app hides the bar as well
		tapShortcut(bar, 1);
		// The pinned mail app launches like any other app and also sets appHide.
		assertEquals("org.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(Utils.getBooleanPref("appHide", false));
	}

	private static int circleColor(MenuBarView bar) {
		// Assumes the circle's background is a GradientDrawable with one solid colour.
		return ((GradientDrawable) bar.circleView.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void barDimsAfterTouchStaysLockedAndLongPressCanHide() {
		// lockOnScreen keeps the bar in place despite a drag, and c_hideOnLongPress makes a long
		// press hide the app instead of opening the options.
		Utils.putBooleanPref("lockOnScreen", true);
		Utils.putBooleanPref("c_hideOnLongPress", true);
		Utils.saveCirclePosition(100, 200);
		MenuBarView bar = startBar();

		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 60, 90);
		// While the finger is down, the circle shows toolboxColorAlpha.
		assertEquals(bar.toolboxColorAlpha, circleColor(bar));
		touch(bar, MotionEvent.ACTION_UP, 60, 90);
		// The locked bar did not move with the drag.
		assertEquals(100, params(bar).x);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1.5 s of idle time the circle is back to savedColor.
		assertEquals(bar.savedColor, circleColor(bar));

		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// No option screen started; the long press hid the app directly and marked it as a manual
		// hide.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(Utils.getBooleanPref("appHide", false));
		assertTrue(Utils.getBooleanPref("appHiddenManually", false));
	}

	@Test
	public void broadcastsRefreshRestoreHighlightLockAndHideInLandscape() {
		Application app = RuntimeEnvironment.getApplication();
		MenuBarView bar = startBar();
		ListView list = bar.findViewById(R.id.shortcut_list);
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_UP, 10, 10);
		// Saving shortcuts while the list is open is expected to refresh it, with the two
		// built-ins showing as two rows.
		Drive.shortcuts("hideApp", "memoApp");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());

		Utils.saveCirclePosition(30, 40);
		// The restorePosition broadcast makes the bar re-read the position saved just before.
		app.sendBroadcast(new Intent("restorePosition"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, params(bar).x);
		assertEquals(40, params(bar).y);

		// Lets the circle settle first, so the change the screen-on broadcast makes can be seen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bar.toolboxColorAlpha, circleColor(bar));

		// With showOnProguard on and the keyguard disabled, turning the screen off must enable the
		// keyguard lock again.
		Utils.putBooleanPref("showOnProguard", true);
		MenuApplication.disableKeyguard();
		assertFalse(shadowOf(MenuApplication.keyguardLock).isEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(MenuApplication.keyguardLock).isEnabled());

		Utils.putBooleanPref("c_hideLandscape", true);
		RuntimeEnvironment.setQualifiers("+land");
		// Saved after the switch to landscape, so the position goes under the landscape keys, as
		// the keyX_hor check confirms.
		Utils.saveCirclePosition(70, 80);
		// The configuration broadcast makes the bar read the landscape position and, with
		// c_hideLandscape on, hide the app.
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(70, Utils.getIntPrefDefault("keyX_hor"));
		assertEquals(70, params(bar).x);
		assertTrue(Utils.getBooleanPref("appHide", false));
	}

	/** Opens the option screen and releases the circle at x, y as the bar does. */
	private static void releaseOnOptions(float x, float y) {
		// circleHeight 40 is passed in the extra the option screen reads, and each release
		// position is then matched against its zones.
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class, new Intent().putExtra("circleHeight", 40)).setup().get();
		View side = options.findViewById(R.id.sideArea);
		// killFilter carries the release event plus a bar position of 12,34, which is saved when
		// the release lands outside every action zone.
		Intent release = new Intent("killFilter").putExtra("paramX", 12).putExtra("paramY", 34);
		// An x below 0 stands for the horizontal centre of the side area, measured after layout.
		release.putExtra("event", MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x < 0 ? side.getX() + side.getWidth() / 2 : x, y, 0));
		RuntimeEnvironment.getApplication().sendBroadcast(release);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(options.isFinishing());
	}

	@Test
	public void optionZonesTopLeftSettingsTopRightKillElsewhereSave() {
		Application app = RuntimeEnvironment.getApplication();
		releaseOnOptions(5, 5);
		// Top left opens the settings, and the screen also sends restorePosition so the bar
		// returns to its saved spot.
		assertEquals(SettingsTabsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("restorePosition", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		releaseOnOptions(-1, 5);
		assertEquals(MenuBarKillServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A release at y 250 hits no action zone, so the position from the extras is saved and the
		// app stays visible.
		releaseOnOptions(5, 250);
		assertEquals(12, Utils.getIntPrefDefault("keyX_ver"));
		assertEquals(34, Utils.getIntPrefDefault("keyY_ver"));
		assertFalse(Utils.getBooleanPref("appHide", false));
	}
}
