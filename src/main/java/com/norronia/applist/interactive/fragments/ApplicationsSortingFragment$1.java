package com.norronia.applist.interactive.fragments;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

class ApplicationsSortingFragment$1 implements DragSortListView.DropListener {

	final ApplicationsSortingFragment fragment;

	ApplicationsSortingFragment$1(ApplicationsSortingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Moves one row and saves the new order; a drop on the same position saves nothing.
	 */
	@Override
	public final void drop(int from, int to) {
		if (from != to) {
			PInfo item = fragment.sortAdapter.getItemAt(from);
			fragment.sortAdapter.removeItem(item);
			fragment.sortAdapter.insertItem(item, to);

			fragment.sortAdapter.notifyDataSetInvalidated();

			Utils.saveAppList((MenuApplication)fragment.getActivity().getApplication(), new ArrayList<PInfo>(fragment.shortcuts));
		}
	}
}
