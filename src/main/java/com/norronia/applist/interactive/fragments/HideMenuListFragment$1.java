package com.norronia.applist.interactive.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;
import java.util.List;

class HideMenuListFragment$1 implements AdapterView.OnItemClickListener {

	final HideMenuListFragment fragment;
	final List<PInfo> items;

	HideMenuListFragment$1(HideMenuListFragment fragment, List<PInfo> items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CheckBox itemCheckbox = (CheckBox) view.findViewById(R.id.checked);
		// The checkbox is flipped first and then read back, so pinned always matches what is
		// shown.
		itemCheckbox.setChecked(!itemCheckbox.isChecked());
		items.get(position).pinned = itemCheckbox.isChecked();
		// Every click saves a copy of the full list.
		Utils.saveAppList((MenuApplication) fragment.getActivity().getApplication(), new ArrayList<PInfo>(items));
	}
}
