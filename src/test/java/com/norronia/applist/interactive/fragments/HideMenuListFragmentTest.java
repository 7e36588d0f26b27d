/*
 * Checks the pin page. Tapping the second row pins the second shortcut, ticks its box and saves
 * pinned true for it in the map. Tapping it again undoes all three, and the first shortcut stays
 * unpinned throughout. The promo view shows until the promoted flag is saved.
 */
package com.norronia.applist.interactive.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norronia.applist.interactive.*;
import com.norronia.applist.interactive.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HideMenuListFragmentTest {

	@Test
	public void aClickPinsOrUnpinsAShortcutItsTickFollowsAndTheListIsSaved() throws Exception {
		MenuApplication app = (MenuApplication) RuntimeEnvironment.getApplication();
		Drive.install("com.a.maps", "maps", true);
		Drive.install("com.b.camera", "camera", true);
		Drive.shortcuts("com.a.maps", "com.b.camera");
		ListView list = (ListView) Drive.page(3).getView().findViewById(R.id.view_app_list);
		// The same CheckBox is read after both taps, so each tap must update this view in place.
		CheckBox tick = (CheckBox) list.getChildAt(1).findViewById(R.id.checked);
		for (boolean pinned : new boolean[] {true, false}) {
			Drive.tap(list.getChildAt(1));
			assertEquals(pinned, tick.isChecked());
			assertEquals(pinned, app.shortcuts.get(1).pinned);
			assertFalse(app.shortcuts.get(0).pinned);
			// On the unpin pass the regex must not match, so camera's saved pinned is no longer
			// true.
			assertEquals(pinned, Utils.getPrefString("shortcutMap").matches(".*maps.*\"pinned\":false.*camera.*\"pinned\":true.*"));
		}
	}

	@Test
	public void aPromotedUserDoesNotSeeThePromoView() {
		assertEquals(View.VISIBLE, Drive.page(3).getView().findViewById(R.id.layout_promo).getVisibility());
		Utils.putBooleanPref("promoted", true);
		// The page is opened again, so its view is built after the flag is saved.
		assertEquals(View.GONE, Drive.page(3).getView().findViewById(R.id.layout_promo).getVisibility());
	}
}
