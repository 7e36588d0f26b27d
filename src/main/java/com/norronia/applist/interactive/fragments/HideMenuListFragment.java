/*
 * Lists the saved shortcuts with checkboxes that mark each one as pinned. The adapter and the
 * click listener share the list held by MenuApplication, so toggling sets pinned on that list's
 * own items, and each tap saves a copy through Utils.saveAppList. The promo layout is hidden when
 * Utils.isPromoted() is true.
 */
package com.norronia.applist.interactive.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.adapters.AppListAdapter;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;
import java.util.List;

public class HideMenuListFragment extends Fragment {

	private static final String	logTag			= HideMenuListFragment.class.getName();

	private ListView			listView;
	AppListAdapter		adapter	= null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_hide_list, container, false);

		listView = (ListView) v.findViewById(R.id.view_app_list);

		final List<PInfo> items = ((MenuApplication) getActivity().getApplication()).shortcuts;

		listView.setOnItemClickListener(new PinClickListener(this, items));

		// Passes -1 where ApplicationsSettingsFragment passes its checked count.
		adapter = new AppListAdapter(getActivity(), items, -1);
		listView.setAdapter(adapter);

		Utils.refreshView(listView);

		// hide the layout when promoted
		Utils.isFeatureEnabled();
		if (Utils.isPromoted())
			v.findViewById(R.id.layout_promo).setVisibility(View.GONE);

		return v;
	}

	/**
	 * Does nothing before onCreateView creates the adapter; exceptions are discarded.
	 */
	public final void refreshAdapter () {
		try {
			if (adapter != null)
				adapter.notifyDataSetInvalidated();
		} catch (Exception e) { }
	}

	static class PinClickListener implements AdapterView.OnItemClickListener {

		final HideMenuListFragment fragment;
		final List<PInfo> items;

		PinClickListener(HideMenuListFragment fragment, List<PInfo> items) {
			this.fragment = fragment;
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			CheckBox itemCheckbox = (CheckBox) view.findViewById(R.id.checked);
			// pinned follows the checkbox's new state, not the item's old pinned value: an
			// unchecked box becomes checked and sets pinned to true.
			itemCheckbox.setChecked(!itemCheckbox.isChecked());
			items.get(position).pinned = itemCheckbox.isChecked();
			// Saved on every tap as a new ArrayList copy of the shared list.
			Utils.saveAppList((MenuApplication) fragment.getActivity().getApplication(), new ArrayList<PInfo>(items));
		}
	}
}
