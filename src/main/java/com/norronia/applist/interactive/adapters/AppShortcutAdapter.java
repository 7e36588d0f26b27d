/*
 * Feeds a list of icon-only shortcut rows, each icon opening its entry when touched. Icons are
 * loaded once per package name and kept in iconCache. Each bind attaches a new
 * OpenAppClickListener, and these listeners share scrollY with the adapter. A touch release counts
 * as a tap only when the list's scroll offset still equals scrollY. A tap launches the app or
 * performs the locked entry's action, then disables the keyguard, hides the menu bar and, for
 * pinned entries, sets the hidden state.
 */
package com.norronia.applist.interactive.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;
import com.norronia.applist.interactive.services.MenuBarService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppShortcutAdapter extends BaseAdapter {
	private PackageManager				packageManager	= null;
	List<PInfo>									items				= null;
	LinearLayout								container		= null;
	Context										context			= null;
	LayoutInflater								inflater			= null;
	ListView										listView			= null;
	public static final String			TAG				= AppShortcutAdapter.class.getName();
	/**
	 * Written by the constructor, by updateScrollPosition and by the touch listeners; compared
	 * against on each touch release.
	 */
	int											scrollY			= 0;

	/**
	 * Keyed by package name and never cleared in this class, so entries sharing a package name
	 * share one icon for the adapter's lifetime.
	 */
	private Map<String, Drawable>	iconCache		= new HashMap<String, Drawable>();

	public AppShortcutAdapter(Context context, ListView listView, List<PInfo> items, LinearLayout container) {
		this.packageManager = context.getPackageManager();
		this.items = items;
		this.context = context;
		this.container = container;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.scrollY = listView.getScrollY();
	}

	public final void updateScrollPosition() {
		this.scrollY = listView.getScrollY();
	}

	/**
	 * True when rows remain past the last visible one. For example, with 10 items and last visible
	 * position 7, 8 < 10 gives true; at position 9, 10 < 10 gives false.
	 */
	public final boolean hasItemsBelow() {
		return (listView.getLastVisiblePosition() + 1 < items.size());
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, final View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		final PInfo info;

		info = items.get(pos);

		// The holder stored in the tag lets recycled rows skip findViewById.
		if (convertView == null) {
			view = inflater.inflate(R.layout.applistitemiconlayout, parent, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.alimage);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		try {
			if (iconCache.containsKey(info.packageName)) {
				holder.icon.setImageDrawable(iconCache.get(info.packageName));
			}
			else {
				if (!info.locked) {
					holder.icon.setImageDrawable(packageManager.getApplicationIcon(info.packageName));
				}
				else {
					if (!info.enabled) {
						holder.icon.setImageDrawable(packageManager.getApplicationIcon(info.packageName));
					}
					else {
						Utils.setIconFor(holder.icon, info);
					}
				}

				// Caches whatever the ImageView holds after the branch above, so a drawable set by
				// Utils.setIconFor is cached the same way as a package icon.
				iconCache.put(info.packageName, holder.icon.getDrawable());
			}
		} catch (Exception ex) {
			// On failure the row is returned with nothing cached, and without the recycled row's
			// icon and touch listener, which belong to another app.
			holder.icon.setImageDrawable(null);
			holder.icon.setOnTouchListener(null);
			return view;
		}

		// A new listener on every bind makes a recycled row act for the entry it now shows.
		holder.icon.setOnTouchListener(new OpenAppClickListener(info));

		return view;
	}

	/** Opens the app on touch release, unless the list has been scrolled since the last touch. */
	public class OpenAppClickListener implements View.OnTouchListener {
		PInfo	info;

		public OpenAppClickListener(PInfo info) {
			this.info = info;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			try {
				// Only a release acts. Since true is returned for every event, down and move
				// events are consumed as well.
				if (action == MotionEvent.ACTION_UP) {
					int newY = listView.getScrollY();

					// An unchanged offset means the finger did not scroll the list, so the release
					// is treated as a tap.
					if (scrollY == newY) {
						// Unlocked apps open only when Utils.checkRatePrompt() returns true;
						// locked entries always go ahead.
						if (info.locked || Utils.checkRatePrompt()) {
							scrollY = 0;
							if (!info.locked) {
								MenuApplication.appContext.startActivity(MenuApplication.appContext.getPackageManager().getLaunchIntentForPackage(info.packageName));
							}
							else {
								Utils.performAction(info);
							}

							MenuApplication.disableKeyguard();

							MenuBarService.instance.getMenuBar().hide();
							if (info.pinned) {
								Utils.setHidden(true);
							}
						}
					}
					else {
						// Storing the new offset lets the next release at this position count as a
						// tap.
						scrollY = newY;
					}
				}
			} catch (Exception e) {
				// Any exception in the steps above is logged, and the steps after it are skipped.
				Log.e(TAG, "error", e);
			}

			return true;
		}
	}

	/***** Holder Pattern implementation *****/
	public static class ViewHolder {
		public ImageView	icon;
	}
}
