package com.norronia.applist.interactive.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.adapters.AppListAdapter;
import com.norronia.applist.interactive.comparator.PInfoComparator;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Async task for loading apps
 */
public class ApplicationsSettingsFragment$LoadEdit extends AsyncTask<Void, Void, Void> {

	final ApplicationsSettingsFragment fragment;

	// progress dialog
	ProgressDialog progressDialog = null;

	// context
	private Context context;

	/**
	 * Load an application list
	 */
	private Void loadAppList() {

		// Any failure is only logged; fragment.adapter then keeps its old value (null on the first
		// load), and onPostExecute still sets it.
		try {
			// final checked element count
			int checkedCount = 0;

			// apps is replaced on the worker thread; the list view only reads it after
			// onPostExecute sets the adapter.
			fragment.apps = ApplicationsSettingsFragment.loadInstalledApps(fragment);

			MenuApplication app = (MenuApplication) MenuApplication.appContext;

			// Runs before shortcuts is copied, so selectedApps reflects whatever it removes.
			Utils.removeMissingApps(app);

			// add everything selected for later use
			fragment.selectedApps = new ArrayList<PInfo>(app.shortcuts);

			// currently selected apps
			List<PInfo> selectedForNow = app.shortcuts;

			// toggle the selected apps
			for (PInfo temp : fragment.apps) {

				// selectedForNow is app.shortcuts itself, not a copy. checkedCount counts both
				// installed apps and built-in entries found there and seeds the adapter's count.
				if (selectedForNow.contains(temp)) {
					temp.checked = true;
					checkedCount++;
				}
			}

			// Sorted before the built-in entries are inserted, so those stay at positions 0 to 6,
			// above the alphabetical apps.
			Collections.sort(fragment.apps, new PInfoComparator());

			// A fresh PInfo is built on each load. It counts as selected only if app.shortcuts
			// contains an equal one.
			final PInfo hideAppInfo = new PInfo();
			hideAppInfo.locked = true;
			hideAppInfo.label = fragment.getString(R.string.application_hide_app);
			hideAppInfo.packageName = "hideApp";
			hideAppInfo.icon = fragment.getResources().getDrawable(R.drawable.application_hide);

			if (selectedForNow.contains(hideAppInfo)) {
				hideAppInfo.checked = true;
				checkedCount++;
			}

			final PInfo lockInfo = new PInfo();
			lockInfo.locked = true;
			lockInfo.label = fragment.getString(R.string.application_lock_menu);
			lockInfo.packageName = "homeApp";
			lockInfo.icon = fragment.getResources().getDrawable(R.drawable.application_lock);

			if (selectedForNow.contains(lockInfo)) {
				lockInfo.checked = true;
				checkedCount++;
			}

			final PInfo removeInfo = new PInfo();
			removeInfo.locked = true;
			removeInfo.label = fragment.getString(R.string.application_remove);
			removeInfo.packageName = "removeApp";
			removeInfo.icon = fragment.getResources().getDrawable(R.drawable.application_unlock);
			removeInfo.enabled = true;

			if (selectedForNow.contains(removeInfo)) {
				removeInfo.checked = true;
				checkedCount++;
			}

			final PInfo toggleLight = new PInfo();
			toggleLight.locked = true;
			toggleLight.label = fragment.getString(R.string.application_light);
			toggleLight.packageName = "toggleLight";
			toggleLight.icon = fragment.getResources().getDrawable(R.drawable.application_toggle_light);

			if (selectedForNow.contains(toggleLight)) {
				toggleLight.checked = true;
				// toggleLight is the only entry that is also hidden when it is selected.
				toggleLight.visible = false;
				checkedCount++;
			}

			final PInfo toggleWifi = new PInfo();
			toggleWifi.locked = true;
			toggleWifi.label = fragment.getString(R.string.application_wifi_toggle);
			toggleWifi.packageName = "toggleWIFI";
			toggleWifi.icon = fragment.getResources().getDrawable(R.drawable.application_toggle_wifi);

			if (selectedForNow.contains(toggleWifi)) {
				toggleWifi.checked = true;
				checkedCount++;
			}

			final PInfo toggleRotation = new PInfo();
			toggleRotation.locked = true;
			toggleRotation.label = fragment.getString(R.string.application_toggle_rotation);
			toggleRotation.packageName = "toggleRotation";
			toggleRotation.icon = fragment.getResources().getDrawable(R.drawable.application_toggle_orientation);

			if (selectedForNow.contains(toggleRotation)) {
				toggleRotation.checked = true;
				checkedCount++;
			}

			final PInfo toggleBluetooth = new PInfo();
			toggleBluetooth.locked = true;
			toggleBluetooth.label = fragment.getString(R.string.application_toggle_bluetooth);
			toggleBluetooth.packageName = "toggleBluetooth";
			toggleBluetooth.icon = fragment.getResources().getDrawable(R.drawable.application_toggle_bluetooth);

			if (selectedForNow.contains(toggleBluetooth)) {
				toggleBluetooth.checked = true;
				checkedCount++;
			}

			// Insertion order sets the rows: rotation sits above wifi, although wifi is built
			// first.
			fragment.apps.add(0, hideAppInfo);
			fragment.apps.add(1, lockInfo);
			fragment.apps.add(2, removeInfo);
			fragment.apps.add(3, toggleLight);
			fragment.apps.add(4, toggleRotation);
			fragment.apps.add(5, toggleWifi);
			fragment.apps.add(6, toggleBluetooth);

			// send to adapter
			fragment.adapter = new AppListAdapter(context, fragment.apps, checkedCount);

		} catch (Exception e) {
			Log.d(ApplicationsSettingsFragment.logTag, "error", e);
		}

		return null;
	}

	/**
	 * context is used only to build the adapter.
	 */
	ApplicationsSettingsFragment$LoadEdit(ApplicationsSettingsFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	/**
	 * Runs on a worker thread, yet calls fragment.getString and getResources; these throw once the
	 * fragment is detached, and that is caught in loadAppList.
	 */
	@Override
	protected Void doInBackground(Void... unused) {
		return loadAppList();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Runs on the main thread. A null adapter leaves the list empty, and failures here are only
	 * logged.
	 */
	@Override
	protected void onPostExecute(Void result) {

		// hide progress
		try {
			fragment.progressBar.setVisibility(View.GONE);

			// set the retrieved information to the list
			fragment.appListView.setAdapter(fragment.adapter);

			super.onPostExecute(result);
		} catch (Exception e) {
			Log.d(ApplicationsSettingsFragment.logTag, "error", e);
		}
	}
}
