/*
 * Shows the saved shortcut list in a DragSortListView that only reorders items, with removal
 * turned off. The adapter and the shortcuts field share the list taken from MenuApplication. Each
 * drop to a new position moves the item through the adapter, invalidates the view and saves a copy
 * of shortcuts with Utils.saveAppList.
 */
package com.norronia.applist.interactive.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.adapters.AppSortAdapter;
import com.norronia.applist.interactive.objects.PInfo;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class ApplicationsSortingFragment extends Fragment {

	List<PInfo>		shortcuts;
	AppSortAdapter	sortAdapter;

	private DragSortListView.DropListener onDrop = new SortDropListener(this);

	/**
	 * Read only in onCreateView, so changes take effect only if made before the view is created.
	 */
	public int dragStartMode = 0;
	public int dragEndMode = 1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_sorting, container, false);

		DragSortListView list = (DragSortListView) v.findViewById(android.R.id.list);

		// set the data and start
		shortcuts = ((MenuApplication) getActivity().getApplication()).shortcuts;
		sortAdapter = new AppSortAdapter(getActivity(), shortcuts);
		list.setAdapter(sortAdapter);

		// One DragSortController serves as both float view manager and touch listener; drags start
		// from each row's R.id.position view.
		DragSortController control = new DragSortController(list);
		control.setDragHandleId(R.id.position);
		control.setRemoveEnabled(false);
		control.setSortEnabled(true);
		control.setDragInitMode(dragStartMode);
		control.setRemoveMode(dragEndMode);

		list.setFloatViewManager(control);
		list.setOnTouchListener(control);

		list.setDropListener(onDrop);
		list.setDragEnabled(true);

		return v;
	}

	/**
	 * Does nothing before onCreateView sets sortAdapter; exceptions from the adapter are
	 * discarded.
	 */
	public final void refreshAdapter () {
		try {
			if (sortAdapter != null)
				sortAdapter.notifyDataSetInvalidated();
		} catch (Exception e) { }
	}

	static class SortDropListener implements DragSortListView.DropListener {

		final ApplicationsSortingFragment fragment;

		SortDropListener(ApplicationsSortingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void drop(int from, int to) {
			// A drop onto its own position changes nothing and saves nothing. Otherwise, for
			// example from 0 to 2, the item at 0 is removed and reinserted through insertItem at
			// index 2.
			if (from != to) {
				PInfo item = fragment.sortAdapter.getItemAt(from);
				fragment.sortAdapter.removeItem(item);
				fragment.sortAdapter.insertItem(item, to);

				fragment.sortAdapter.notifyDataSetInvalidated();

				Utils.saveAppList((MenuApplication)fragment.getActivity().getApplication(), new ArrayList<PInfo>(fragment.shortcuts));
			}
		}
	}
}
