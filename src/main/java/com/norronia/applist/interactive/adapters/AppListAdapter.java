/*
 * Binds a list of PInfo entries to rows that each show a name, an icon and a checkbox. The mode
 * field decides how the icon and checkbox are filled: any mode other than -1 uses the entry's own
 * icon and checked flag. Mode -1 loads the icon from the PackageManager, or through
 * Utils.setIconFor for locked, enabled entries, and shows the pinned flag in the checkbox. Locked,
 * enabled rows get their own background colour. The list is held by reference, so the caller's
 * later changes appear after the adapter is notified.
 */
package com.norronia.applist.interactive.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private PackageManager	packageManager	= null;
	private List<PInfo>		items				= null;
	private Context			context			= null;
	private LayoutInflater	inflater			= null;
	/**
	 * Read on every getView call, so changing it affects rows from their next redraw.
	 */
	public int					mode				= 0;

	public AppListAdapter(Context context, List<PInfo> items, int mode) {
		this.packageManager = context.getPackageManager();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mode = mode;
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = null;

		// Rows are recycled, so every property set below is set on both branches of its condition;
		// otherwise a reused row would keep the previous entry's state.
		if (convertView == null) {
			view = inflater.inflate(R.layout.applistitemlayout, parent, false);
		}
		else {
			view = convertView;
		}

		PInfo pinfo = this.items.get(pos);

		// Only entries that are both locked and enabled get the locked colour; all others get the
		// normal selector.
		if (pinfo.locked && pinfo.enabled) {
			view.setBackgroundResource(R.color.locked_row_background);
		}
		else {
			view.setBackgroundResource(R.drawable.bg_selector);
		}

		((TextView) view.findViewById(R.id.appname)).setText(pinfo.label);
		// Any mode other than -1 uses the drawable and flag already stored on the entry, with no
		// package lookup.
		if (mode != -1) {
			((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(pinfo.icon);
			((CheckBox) view.findViewById(R.id.checked)).setChecked(pinfo.checked);
		}
		else {
			// If the package can't be found, the image view is cleared rather than keep what the
			// recycled row showed. The checkbox is still set below.
			try {
				// Unlocked entries, and locked but disabled ones, show the installed app's icon
				// looked up by package name. Only locked, enabled entries are drawn by
				// Utils.setIconFor.
				if (!pinfo.locked) {
					((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(packageManager.getApplicationIcon(items.get(pos).packageName));
				}
				else {
					if (pinfo.enabled) {
						Utils.setIconFor((ImageView) view.findViewById(R.id.alimage), pinfo);
					}
					else {
						((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(packageManager.getApplicationIcon(items.get(pos).packageName));
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(null);
			}
			((CheckBox) view.findViewById(R.id.checked)).setChecked(pinfo.pinned);
		}

		return view;
	}
}
