/*
 * Checks the general settings page. Ticks and radios load their saved values, and a change saves
 * to MyPrefsFile and then updates the bar, restarts MenuBarService or starts the kill screen.
 * Sliders preview on the bar while dragged and save on release. The keep-as-service box asks
 * before unticking, and the colour pickers and resets restyle the bar. restarted() takes the next
 * started service, so tests clear the queue before an action that should restart the bar.
 */
package com.norronia.applist.interactive.fragments;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.norronia.applist.interactive.*;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.activities.MenuBarKillServiceActivity;
import com.norronia.applist.interactive.definitions.Definitions;
import com.norronia.applist.interactive.services.MenuBarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps every control of the page laid out, so taps reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class OtherSettingsFragmentTest {

	final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	/**
	 * Built when the test object is made, before any seeding, so tests that seed preferences open
	 * the page again.
	 */
	View page = Drive.page(0).getView();

	static Object saved(String key) {
		// getAll gives the stored object as it is, so an int comes back as an Integer and a
		// missing key as null.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getAll().get(key);
	}

	boolean ticked(int id) {
		return ((CompoundButton) page.findViewById(id)).isChecked();
	}

	boolean tap(int id) {
		Drive.tap(page.findViewById(id));
		return ticked(id);
	}

	/** Asserts the bar was stopped and started again; the new bar reads the settings. */
	MenuBarView restarted() {
		// The old instance must be gone before the new start is seen, which shows a stop and then
		// a start rather than an update in place.
		assertNull(MenuBarService.instance);
		assertEquals(MenuBarService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		return Drive.bar();
	}

	@Test
	public void ticksShowTheirSavedValuesAndWhenChangedSaveThemActOnTheBarAndRatingOpensTheMarket() {
		// Each seeded value is the opposite of what the first tap sets, so every tap shows both
		// the loaded and the changed value.
		Utils.putBooleanPref("c_animation", false);
		Utils.putBooleanPref("c_hideLandscape", true);
		Utils.putBooleanPref("applicationActivated", false);
		app.clearStartedServices();
		page = Drive.page(0).getView();
		// Restored before the listeners: opening neither starts the bar nor opens the kill screen.
		assertNull(app.getNextStartedActivity());
		assertNull(app.getNextStartedService());
		// Activating restarts the bar, and the bar returned is the one used for the field checks
		// that follow.
		assertTrue(tap(R.id.c_activated_radio) && (Boolean) saved("applicationActivated"));
		MenuBarView bar = restarted();
		// Animation and vibration change on the running bar without a restart; vibration starts
		// ticked, so one tap must leave all three false.
		assertTrue(tap(R.id.c_animation_checkbox) && (Boolean) saved("c_animation") && ReflectionHelpers.<Boolean>getField(bar, "animationEnabled"));
		assertFalse(tap(R.id.c_vibration_checkbox) || (Boolean) saved("c_vibration") || ReflectionHelpers.<Boolean>getField(bar, "vibrationEnabled"));
		// Hide in landscape is checked only in the saved preferences.
		assertFalse(tap(R.id.c_hide_landscape_checkbox) || (Boolean) saved("c_hideLandscape"));
		assertTrue(tap(R.id.c_hide_longpress_checkbox) && (Boolean) saved("c_hideOnLongPress"));
		assertTrue(tap(R.id.c_lock_on_screen_checkbox) && (Boolean) saved("lockOnScreen"));
		// Lock on screen needs a restart, and the new bar must read it.
		assertTrue(restarted().lockOnScreenEnabled);
		assertTrue(tap(R.id.c_show_on_proguard_checkbox) && (Boolean) saved("showOnProguard"));
		restarted();
		// Deactivating starts MenuBarKillServiceActivity.
		assertTrue(tap(R.id.c_deactivated_radio));
		assertEquals(MenuBarKillServiceActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		Drive.tap(page.findViewById(R.id.rating_layout));
		// Comparing with true boxes it, so the stored value must be a Boolean.
		assertEquals(true, saved("c_rate_clicked"));
		assertTrue(app.getNextStartedActivity().getDataString().startsWith("market://details?id="));
	}

	@Test
	public void slidersShowTheirSavedValuesPreviewOnTheBarAndSaveOnRelease() {
		// Both are seeded at 5, so the first assertion proves the sliders load saved values.
		Utils.putIntPref("c_transparency", 5);
		Utils.putIntPref("c_size", 5);
		page = Drive.page(0).getView();
		View circle = Drive.bar().findViewById(R.id.circle);
		for (int id : new int[] {R.id.c_transparency_slider, R.id.c_size_slider}) {
			SeekBar slider = (SeekBar) page.findViewById(id);
			String key = id == R.id.c_size_slider ? "c_size" : "c_transparency";
			assertEquals(5, slider.getProgress());
			// Before the ACTION_UP below the slider must pass 40 and the saved value stay 5, while
			// the circle already shows the progress: height via toCircleSize, or the fill via
			// withAlpha on 0xFFFFFF.
			Drive.drag(slider, 60, 0, false);
			int progress = slider.getProgress();
			assertTrue(progress > 40 && saved(key).equals(5));
			assertEquals(id == R.id.c_size_slider ? Utils.toCircleSize(progress) : Utils.withAlpha(0xFFFFFF, progress),
					id == R.id.c_size_slider ? circle.getLayoutParams().height : ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
			// Only this release at the same point saves the progress.
			Drive.touch(slider, MotionEvent.ACTION_UP, 60, 0);
			assertEquals(progress, saved(key));
		}
	}

	@Test
	public void sliderSavesWhileTheBarRunsHiddenWithoutItsCircle() {
		Utils.putBooleanPref("appHide", true);
		// With appHide saved there is no bar and no circle, yet the slider must still save its
		// progress.
		assertNull(Drive.bar());
		SeekBar slider = (SeekBar) page.findViewById(R.id.c_size_slider);
		Drive.drag(slider, 60, 0, true);
		assertEquals(slider.getProgress(), saved("c_size"));
	}

	@Test
	public void untickingKeepAsServiceAsksFirstCancelTicksItAgainOkSavesIt() {
		// Seeded ticked, so each first tap unticks the box and opens the question dialog.
		Utils.putBooleanPref("c_keep_as_service", true);
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			app.clearStartedServices();
			// The tap unticks the box, but the saved value stays true until a dialog button is
			// pressed.
			assertFalse(tap(R.id.c_keep_as_service_checkbox));
			assertEquals(true, saved("c_keep_as_service"));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			Drive.idle(100);
			// Cancel ticks the box again and keeps true; OK keeps it unticked and saves false;
			// either way the bar restarts.
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, ticked(R.id.c_keep_as_service_checkbox));
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, saved("c_keep_as_service"));
			restarted();
		}
	}

	@Test
	public void colourPickersSaveTheChosenColourAndRestyleTheBarAndResetsRestoreTheDefaults() {
		// The buttons alternate pick and reset, first for the toolbox colour and then for the list
		// bar colour; the expected colours follow the same order.
		int[] buttons = {R.id.c_other_settings_pick_color_toolbox, R.id.c_other_settings_reset_color_toolbox, R.id.c_other_settings_pick_color_list_bar, R.id.c_other_settings_reset_color_list_bar};
		int[] colours = {0xFF123456, 0xFFFFFF, 0xFF123456, Definitions.overlayColor};
		for (int i = 0; i < 4; i++) {
			app.clearStartedServices();
			Drive.tap(page.findViewById(buttons[i]));
			// Even indexes are the pickers, which need a colour chosen before OK.
			if (i % 2 == 0) {
				// The stand-in picker: preview, hex text, rows A, R, G, B (label, slider), OK.
				ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
				for (int row = 3; row <= 5; row++) {
					((SeekBar) ((ViewGroup) picker.getChildAt(row)).getChildAt(1)).setProgress(0x12 + (row - 3) * 0x22);
				}
				picker.getChildAt(6).performClick();
			}
			MenuBarView bar = restarted();
			// The first two buttons set toolboxColor and the last two toolboxListColor, each read
			// from the restarted bar.
			assertEquals(colours[i], i < 2 ? bar.toolboxColor : bar.toolboxListColor);
		}
	}
}
