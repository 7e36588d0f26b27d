package com.norronia.applist.interactive.fragments;

import android.view.View;

import com.norronia.applist.interactive.Utils.Utils;

class ApplicationsSettingsFragment$1 implements View.OnClickListener {

	final ApplicationsSettingsFragment fragment;

	ApplicationsSettingsFragment$1(ApplicationsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is null once the fragment is detached.
		Utils.openProMarket(fragment.getActivity());
	}

}
