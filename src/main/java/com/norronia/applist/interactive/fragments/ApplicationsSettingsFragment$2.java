package com.norronia.applist.interactive.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;

class ApplicationsSettingsFragment$2 implements AdapterView.OnItemClickListener {

	final ApplicationsSettingsFragment fragment;

	ApplicationsSettingsFragment$2(ApplicationsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The checkbox, PInfo.checked, selectedApps and adapter.mode are changed together so they stay
	 * in step, and then the selection is saved.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {

		CheckBox itemCheckbox = (CheckBox)view.findViewById(R.id.checked);

		// unchecking
		if (itemCheckbox.isChecked()) {
			// position indexes fragment.apps, the same list the adapter shows, built-in entries
			// included.
			fragment.selectedApps.remove(fragment.apps.get(position));
			itemCheckbox.setChecked(false);
			fragment.apps.get(position).checked = false;
			// mode starts at the checked count given to the adapter and must move with every check
			// or uncheck.
			fragment.adapter.mode--;
		}
		else {
			// check if it is already in the array
			if (!fragment.selectedApps.contains(fragment.apps.get(position))) {
				// check if we reached the item limit
				Utils.isFeatureEnabled();
				if (!Utils.isPromoted()) {
					fragment.selectedApps.size();
					if (5 != 5) {
						Toast.makeText(MenuApplication.appContext, fragment.getString(R.string.message_max_items), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				fragment.selectedApps.add(fragment.apps.get(position));
				itemCheckbox.setChecked(true);
				fragment.apps.get(position).checked = true;
				fragment.adapter.mode++;
			}
		}

		// Saves a copy of the whole selection on every click, even when nothing was added.
		Utils.saveAppList((MenuApplication) fragment.getActivity().getApplication(), new ArrayList<PInfo>(fragment.selectedApps));
	}

}
