package com.norronia.applist.interactive.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.adapters.AppListAdapter;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationsSettingsFragment extends Fragment {

	/**
	 * Set in onCreateView; LoadEdit.onPostExecute reads both once loading ends.
	 */
	ListView					appListView;
	ProgressBar					progressBar;

	/*
	 * Associated List Adapter
	 */
	AppListAdapter adapter = null;

	/*
	 * Application Metadata List
	 */
	List<PInfo> apps = null;

	/*
	 * Selected Applications List
	 */
	List<PInfo> selectedApps;

	final static String logTag = ApplicationsSettingsFragment.class.getName();

	/**
	 * Load the installed application list
	 */
	static List<PInfo> loadInstalledApps(ApplicationsSettingsFragment fragment) {

		// the package manager
		PackageManager pm = fragment.getActivity().getPackageManager();

		// temp variable
		PInfo newInfo;

		// get all applications regardless if it has a launch intent
		// (more apps)
		List<ApplicationInfo> installedApps = fragment.getActivity().getPackageManager().getInstalledApplications(0);

		// the app list
		List<PInfo> list = new ArrayList<PInfo>();

		// Updated system apps are always listed, other system apps only with a launch intent, and
		// user apps always.
		for (ApplicationInfo info : installedApps) {

			// check if it is a system app that updated from market
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				list.add(Utils.createPInfo(info, pm));
			}
			else {

				// check if it is a system app
				if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {

					// get its launch intent
					Intent launcher = pm.getLaunchIntentForPackage(info.packageName);

					// system apps need a launch intent, except for the phone
					// package, to be added to the list
					if (launcher != null || info.packageName.equals("com.android.phone")) {
						newInfo = Utils.createPInfo(info, pm);
						list.add(newInfo);

						// the phone app is locked and disabled
						if (info.packageName.equals("com.android.phone")) {
							newInfo.locked = true;
							newInfo.enabled = false;
						}
					}

				}
				else {
					// user installed app, add it to the list
					newInfo = Utils.createPInfo(info, pm);
					list.add(newInfo);
				}

			}
		}

		// Returned unsorted; LoadEdit sorts it before putting the built-in entries in front.
		return list;
	}

	/**
	 * Builds the view and starts the load in the background; the list gets its adapter only in
	 * LoadEdit.onPostExecute.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_applications, container, false);

		final View promoLayout = v.findViewById(R.id.layout_promo);
		Utils.isFeatureEnabled();
		promoLayout.setVisibility(View.VISIBLE);
		promoLayout.setOnClickListener(new ApplicationsSettingsFragment$1(this));

		appListView = (ListView) v.findViewById(R.id.view_app_list);

		appListView.setOnItemClickListener(new ApplicationsSettingsFragment$2(this));

		progressBar = (ProgressBar) v.findViewById(R.id.bar_load_apps);

		ApplicationsSettingsFragment$LoadEdit list = new ApplicationsSettingsFragment$LoadEdit(this, getActivity());
		list.execute();

		return v;
	}
}
