package com.norronia.applist.interactive.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norronia.applist.interactive.fragments.ApplicationsSettingsFragment;
import com.norronia.applist.interactive.fragments.ApplicationsSortingFragment;
import com.norronia.applist.interactive.fragments.HideMenuListFragment;
import com.norronia.applist.interactive.fragments.OtherSettingsFragment;

/**
 * Every page it creates is recorded in activity.fragments under its index, for the tab listener's
 * refreshAdapter calls.
 */
public class SettingsTabsActivity$SectionsPagerAdapter extends FragmentPagerAdapter {
	final SettingsTabsActivity activity;
	
	public SettingsTabsActivity$SectionsPagerAdapter(SettingsTabsActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	// creates the fragment for the given page and remembers it in the activity
	@Override
	public final Fragment getItem(int i) {
		Fragment fragment = null;
		// An index outside 0–3 stores and returns null.
		if (i == 0)
			fragment = new OtherSettingsFragment();
		else if (i == 1)
			fragment = new ApplicationsSettingsFragment();
		else if (i == 2)
			fragment = new ApplicationsSortingFragment();
		else if (i == 3)
			fragment = new HideMenuListFragment();
		// Replaces any earlier instance for this index, so the map always holds the newest
		// fragment per page.
		activity.fragments.put(i, fragment);
		return fragment;
	}

	// A page the fragment manager restores, after the activity was recreated, skips getItem: it
	// is recorded here too.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		activity.fragments.put(position, (Fragment) fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}
}
