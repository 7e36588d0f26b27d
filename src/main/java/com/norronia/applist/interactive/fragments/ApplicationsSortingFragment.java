package com.norronia.applist.interactive.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.adapters.AppSortAdapter;
import com.norronia.applist.interactive.objects.PInfo;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView$DropListener;

import java.util.List;

public class ApplicationsSortingFragment extends Fragment {

	List<PInfo>		shortcuts;
	AppSortAdapter	sortAdapter;

	private DragSortListView$DropListener onDrop = new ApplicationsSortingFragment$1(this);

	/**
	 * Read only in a(), so changes take effect only if made before the view is created.
	 */
	public int dragStartMode = 0;
	public int dragEndMode = 1;

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container)
	{
		View v = inflater.inflate(R.layout.fragment_sorting, container, false);

		DragSortListView list = (DragSortListView) v.findViewById(android.R.id.list);

		// set the data and start
		shortcuts = ((MenuApplication) getActivity().getApplication()).shortcuts;
		sortAdapter = new AppSortAdapter(getActivity(), shortcuts);
		list.setAdapter(sortAdapter);

		DragSortController control = new DragSortController(list);
		control.a();
		control.b(false);
		control.a(true);
		control.a(dragStartMode);
		control.b(dragEndMode);

		list.a(control);
		list.setOnTouchListener(control);

		list.a(onDrop);
		list.c();

		return v;
	}

	/**
	 * Does nothing until the view exists and ignores any exception, so it can be called at any
	 * time.
	 */
	public final void refreshAdapter () {
		try {
			if (sortAdapter != null)
				sortAdapter.notifyDataSetInvalidated();
		} catch (Exception e) { }
	}
}
