/*
 * Opens the settings tabs with the promoted extra and checks that the help dialog shows. It then
 * taps each of the four tab titles in turn and checks that the action bar and view pager agree.
 * The list adapters of pages 2 and 3 must be invalidated as their tabs are shown. Finally a drag
 * on the pager must move both the pager and the bar to page 2.
 */
package com.norronia.applist.interactive.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.norronia.applist.interactive.Drive;
import com.norronia.applist.interactive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabsActivityTest {

	static View find(View view, String text) {
		// Depth-first search for the first TextView whose text equals the string; the loop stops
		// at the first hit, and null is returned when nothing matches.
		View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	@Test
	public void tabsShowTheirPagesRefreshTheListsAndFollowSwipesAndPromotedShowsTheHelp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsTabsActivity.class).putExtra("promoted", true);
		SettingsTabsActivity activity = Robolectric.buildActivity(SettingsTabsActivity.class, intent).setup().get();
		// Work posted during setup runs before the latest dialog is read.
		Drive.idle(100);
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(activity.getString(R.string.helpMessageContent), shadowOf(help).getMessage().toString());
		help.dismiss();

		final StringBuilder refreshed = new StringBuilder();
		for (final int page : new int[] {2, 3}) {
			// Page 2 is a DragSortListView, whose adapter is read with getInputAdapter; page 3 is
			// a plain ListView under its own id.
			ListView list = (ListView) activity.fragments.get(page).getView().findViewById(page == 2 ? android.R.id.list : R.id.view_app_list);
			(page == 2 ? ((DragSortListView) list).getInputAdapter() : list.getAdapter()).registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onInvalidated() {
					// Each invalidation appends its page number, so the final string records both
					// order and count.
					refreshed.append(page);
				}
			});
		}
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(4, bar.getTabCount());
		String[] titles = {"SETTINGS", "SHORTCUTS", "ORDER", "HIDE LIST"};
		for (int i = 0; i < 4; i++) {
			// Tapping the titles from 0 to 3 must move the bar selection and the pager together.
			Drive.tap(find(activity.getWindow().getDecorView(), titles[i]));
			assertEquals(i, bar.getSelectedNavigationIndex());
			assertEquals(i, activity.viewPager.getCurrentItem());
		}
		// "23" means each list was invalidated exactly once during the walk, page 2 before page 3.
		assertEquals("23", refreshed.toString());

		// After the loop the pager is on page 3, and this drag with a positive first offset must
		// bring it back one page.
		Drive.drag(activity.viewPager, 280, 0, true);
		// The long idle lets the pager settle before its page is read.
		Drive.idle(1000);
		assertEquals(2, activity.viewPager.getCurrentItem());
		assertEquals(2, bar.getSelectedNavigationIndex());
	}
}
