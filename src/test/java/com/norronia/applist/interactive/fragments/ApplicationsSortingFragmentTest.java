/*
 * Drags the first of four saved shortcuts by its handle on the order page. It then checks the new
 * order in the page's list, in the bar's list and in the saved map. names() lists an adapter's
 * package names, each followed by a space.
 */
package com.norronia.applist.interactive.fragments;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.norronia.applist.interactive.*;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsSortingFragmentTest {

	static String names(ListAdapter adapter) {
		String names = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			names += ((PInfo) adapter.getItem(i)).packageName + " ";
		}
		return names;
	}

	@Test
	public void aShortcutDraggedByItsHandleLandsThereAndTheOrderIsSavedAndShownByTheBar() {
		Drive.shortcuts("hideApp", "homeApp", "removeApp", "toggleWIFI");
		ListView list = (ListView) Drive.page(2).getView().findViewById(android.R.id.list);
		ListView bar = (ListView) Drive.bar().findViewById(R.id.shortcut_list);

		// Dragging 2.5 row heights down from row 0 puts hideApp after the next two rows: "hideApp
		// homeApp removeApp" becomes "homeApp removeApp hideApp".
		Drive.drag(list.getChildAt(0).findViewById(R.id.position), 0, list.getChildAt(0).getHeight() * 2.5f, true);
		// The long idle lets the drop finish before the lists are read.
		Drive.idle(1000);
		assertEquals("homeApp removeApp hideApp toggleWIFI ", names(list.getAdapter()));
		assertEquals("homeApp removeApp hideApp toggleWIFI ", names(bar.getAdapter()));
		assertTrue(Utils.getPrefString("shortcutMap").matches(".*homeApp.*removeApp.*hideApp.*toggleWIFI.*"));
	}
}
