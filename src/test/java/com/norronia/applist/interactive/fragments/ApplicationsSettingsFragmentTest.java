/*
 * Checks the page that lists apps for shortcuts. Built-in actions come first in a fixed order and
 * installed apps follow, with saved shortcuts ticked. A tap on a row toggles its tick, saves the
 * shortcut map and notifies the bar's list once. The promo view opens the pro market page.
 */
package com.norronia.applist.interactive.fragments;

import android.database.DataSetObserver;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norronia.applist.interactive.*;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps rows up to index 7 laid out, since rows are reached with getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ApplicationsSettingsFragmentTest {

	final MenuApplication app = (MenuApplication) RuntimeEnvironment.getApplication();
	ApplicationsSettingsFragment page;

	/** Opens the page, waits for the apps it loads in the background and names its rows. */
	String loaded() throws Exception {
		page = (ApplicationsSettingsFragment) Drive.page(1);
		// Polls up to 300 times, about three seconds, for the adapter set by background work;
		// sleeping lets that thread run and idling runs what it posts.
		for (int i = 0; i < 300 && page.appListView.getAdapter() == null; i++) {
			Thread.sleep(10);
			Drive.idle(10);
		}
		Drive.idle(100);
		String rows = "";
		for (PInfo info : page.apps) {
			// A trailing + marks a ticked row, for example "toggleWIFI+ ".
			rows += info.packageName + (info.checked ? "+ " : " ");
		}
		return rows;
	}

	boolean ticked(int row) {
		// getChildAt counts laid-out rows, so row numbers match list positions only while the list
		// is scrolled to the top.
		return ((CheckBox) page.appListView.getChildAt(row).findViewById(R.id.checked)).isChecked();
	}

	@Test
	public void appsLoadSortedUnderTheBuiltInsTickedIfSavedAndAClickTicksSavesAndTheBarFollows() throws Exception {
		Drive.install("com.z.zebra", "zebra", true);
		Drive.install("com.a.alpha", "Alpha", false);
		Drive.shortcuts("com.z.zebra", "toggleWIFI");
		// The .* allows other installed packages between alpha and zebra; zebra and toggleWIFI
		// carry + because they were given to Drive.shortcuts.
		assertTrue(loaded().matches("hideApp homeApp removeApp toggleLight toggleRotation toggleWIFI\\+ toggleBluetooth com.a.alpha .*com.z.zebra\\+ "));
		for (int i = 0; i < page.apps.size(); i++) {
			assertEquals(page.apps.get(i).checked, ticked(i));
		}

		final int[] barChanges = {0};
		((ListView) Drive.bar().findViewById(R.id.shortcut_list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				barChanges[0]++;
			}
		});
		// In the order above, row 7 is com.a.alpha and row 5 is toggleWIFI, so these taps tick
		// alpha and untick WIFI, leaving zebra and alpha.
		Drive.tap(page.appListView.getChildAt(7));
		Drive.tap(page.appListView.getChildAt(5));
		assertTrue(ticked(7) && !ticked(5));
		assertEquals(2, app.shortcuts.size());
		// zebra before alpha shows that a newly ticked shortcut is added at the end, not sorted
		// in.
		assertTrue(Utils.getPrefString("shortcutMap").matches(".*zebra.*alpha.*") && !Utils.getPrefString("shortcutMap").contains("WIFI"));
		// Two taps must give exactly two change notices on the bar's adapter.
		assertEquals(2, barChanges[0]);

		Drive.tap(page.getView().findViewById(R.id.layout_promo));
		assertEquals("market://details?id=com.norronia.applist.pro", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
