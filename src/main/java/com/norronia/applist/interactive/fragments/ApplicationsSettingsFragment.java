/*
 * Builds the screen where the user picks which installed apps and built-in actions appear as
 * shortcuts. A LoadEdit background task fills the shared fields apps, selectedApps and adapter.
 * Back on the UI thread, it hides the progress bar and attaches the adapter to appListView. Once
 * the list is shown, AppClickListener toggles a row's membership in selectedApps, keeps
 * adapter.mode in step, and saves a copy of selectedApps through Utils.saveAppList after every
 * tap. Row positions index apps directly, because the adapter is built on that same list.
 */
package com.norronia.applist.interactive.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.adapters.AppListAdapter;
import com.norronia.applist.interactive.comparator.PInfoComparator;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.ArrayList;
import java.util.Collections;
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

		// Inclusion rules: updated system apps are always listed; other system apps only if they
		// have a launch intent or are com.android.phone; non-system apps always. The fragment must
		// be attached, since getActivity() above is dereferenced; when called from loadAppList, a
		// failure here is caught and logged there.
		for (ApplicationInfo info : installedApps) {

			// check if it is a system app that updated from market
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				// Updated system apps are handled before the FLAG_SYSTEM branch, so they are added
				// without needing a launch intent.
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
						// FLAG_SYSTEM has the value 1, so the masked test above equals 1 exactly
						// when the flag is set.
						newInfo = Utils.createPInfo(info, pm);
						list.add(newInfo);

						// the phone app is locked and disabled
						if (info.packageName.equals("com.android.phone")) {
							// newInfo is the same object already added to the list, so setting its
							// flags after the add still changes the listed entry.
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

		return list;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_applications, container, false);

		final View promoLayout = v.findViewById(R.id.layout_promo);
		Utils.isFeatureEnabled();
		promoLayout.setVisibility(View.VISIBLE);
		promoLayout.setOnClickListener(new PromoClickListener(this));

		appListView = (ListView) v.findViewById(R.id.view_app_list);

		appListView.setOnItemClickListener(new AppClickListener(this));

		progressBar = (ProgressBar) v.findViewById(R.id.bar_load_apps);

		// A new LoadEdit runs on every view creation and replaces apps, selectedApps and adapter
		// when it finishes; its onPostExecute runs on the main thread only after this method has
		// returned.
		LoadEdit task = new LoadEdit(this, getActivity());
		task.execute();

		return v;
	}

	static class PromoClickListener implements View.OnClickListener {

		final ApplicationsSettingsFragment fragment;

		PromoClickListener(ApplicationsSettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			Utils.openProMarket(fragment.getActivity());
		}

	}

	static class AppClickListener implements AdapterView.OnItemClickListener {

		final ApplicationsSettingsFragment fragment;

		AppClickListener(ApplicationsSettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			// The row's own checkbox, not PInfo.checked, decides whether this tap unchecks or
			// checks the item.
			CheckBox itemCheckbox = (CheckBox)view.findViewById(R.id.checked);

			// unchecking
			if (itemCheckbox.isChecked()) {
				// List.remove matches by PInfo.equals, so the equal selected entry is dropped even
				// if it is a different object from the row's item.
				fragment.selectedApps.remove(fragment.apps.get(position));
				itemCheckbox.setChecked(false);
				fragment.apps.get(position).checked = false;
				// adapter.mode starts at the checkedCount given to AppListAdapter, and each
				// uncheck here lowers it while each check raises it; for example, 3 checked rows
				// with one unchecked gives 2.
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
					// Reached only when the item is not already selected, so no duplicate is
					// added; if it was already present, the checkbox stays unchecked but the list
					// is still saved below.
					fragment.selectedApps.add(fragment.apps.get(position));
					itemCheckbox.setChecked(true);
					fragment.apps.get(position).checked = true;
					fragment.adapter.mode++;
				}
			}

			// Saves after every tap, passing a new ArrayList copy so the saved list is a separate
			// object from selectedApps.
			Utils.saveAppList((MenuApplication) fragment.getActivity().getApplication(), new ArrayList<PInfo>(fragment.selectedApps));
		}

	}

	/**
	 * Async task for loading apps
	 */
	public static class LoadEdit extends AsyncTask<Void, Void, Void> {

		/**
		 * The fragment whose apps, selectedApps and adapter fields this task fills.
		 */
		final ApplicationsSettingsFragment fragment;

		// progress dialog
		ProgressDialog progressDialog = null;

		// context
		private Context context;

		/**
		 * Load an application list
		 */
		private Void loadAppList() {

			// Runs on the background thread. Any exception is caught and logged at debug level,
			// leaving adapter as it was (null on a first load), and onPostExecute then attaches
			// that value.
			try {
				// final checked element count
				int checkedCount = 0;

				fragment.apps = ApplicationsSettingsFragment.loadInstalledApps(fragment);

				MenuApplication app = (MenuApplication) MenuApplication.appContext;

				// Runs before app.shortcuts is copied and matched below.
				Utils.removeMissingApps(app);

				// add everything selected for later use
				fragment.selectedApps = new ArrayList<PInfo>(app.shortcuts);

				// currently selected apps
				List<PInfo> selectedForNow = app.shortcuts;

				// toggle the selected apps
				for (PInfo temp : fragment.apps) {

					// Matching uses PInfo.equals against the live app.shortcuts list. checkedCount
					// ends as the number of listed rows found there; for example, 2 saved apps
					// plus the lock entry gives 3.
					if (selectedForNow.contains(temp)) {
						temp.checked = true;
						checkedCount++;
					}
				}

				// Sorted before the seven built-in entries are inserted, so those entries are not
				// mixed into the label order.
				Collections.sort(fragment.apps, new PInfoComparator());

				// Each built-in action is a PInfo with a fixed packageName string and locked set;
				// it is checked and counted when the saved shortcuts contain an equal entry.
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
				// Only this built-in entry sets enabled explicitly.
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
					// A selected light toggle is also given visible = false; no other entry
					// changes visible here.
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

				// Inserted at indices 0 to 6 after sorting, so they head the list in this order:
				// hide, lock, remove, light, rotation, Wi-Fi, Bluetooth. Note that this differs
				// from the order in which they are built.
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
		 * context is the activity passed from onCreateView and is used only to build the adapter.
		 */
		LoadEdit(ApplicationsSettingsFragment fragment, Context context) {
			super();
			this.fragment = fragment;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			return loadAppList();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {

			// hide progress
			try {
				// Runs on the main thread after doInBackground. A null adapter from a failed load
				// is still set on the list, and any exception here is logged rather than thrown.
				fragment.progressBar.setVisibility(View.GONE);

				// set the retrieved information to the list
				fragment.appListView.setAdapter(fragment.adapter);

				super.onPostExecute(result);
			} catch (Exception e) {
				Log.d(ApplicationsSettingsFragment.logTag, "error", e);
			}
		}
	}
}
