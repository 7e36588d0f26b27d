/*
 * Binds PInfo entries to rows for reordering: each row shows the name and icon, with the checkbox
 * hidden and the position view shown. removeItem and insertItem change the caller's list in place,
 * so moving an entry is a remove followed by an insert at the new index. The caller must notify
 * the adapter afterwards.
 */
package com.norronia.applist.interactive.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.List;

public class AppSortAdapter extends BaseAdapter {
	private PackageManager	packageManager	= null;
	private List<PInfo>		items				= null;
	private Context			context			= null;
	private LayoutInflater	inflater			= null;
	public int					sortMode			= 0;

	public AppSortAdapter(Context context, List<PInfo> items) {
		this.packageManager = context.getPackageManager();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		sortMode = 0;
	}

	public final PInfo getItemAt(int pos) {
		return this.items.get(pos);
	}

	/**
	 * Removes the first element equal to pinfo and does nothing if it is absent.
	 */
	public final void removeItem(PInfo pinfo) {
		this.items.remove(pinfo);
	}

	/**
	 * pos must lie between 0 and the list size; later items shift up by one. For example, [A, B,
	 * C] after removeItem(A) and insertItem(A, 2) becomes [B, C, A].
	 */
	public final void insertItem(PInfo info, int pos) {
		this.items.add(pos, info);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.getItemAt(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.applistitemlayout, parent, false);
		}
		else {
			view = convertView;
		}

		PInfo pinfo = this.items.get(pos);

		((TextView) view.findViewById(R.id.appname)).setText(pinfo.label);
		// Both visibilities are set on every bind, so a recycled row never keeps another state.
		view.findViewById(R.id.checked).setVisibility(View.GONE);
		view.findViewById(R.id.position).setVisibility(View.VISIBLE);
		try {
			// The icon is chosen by the same rules as in the other adapters: only locked, enabled
			// entries use Utils.setIconFor.
			if (!pinfo.locked) {
				((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(packageManager.getApplicationIcon(items.get(pos).packageName));
			}
			else {
				if (!pinfo.enabled) {
					((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(packageManager.getApplicationIcon(items.get(pos).packageName));
				}
				else {
					Utils.setIconFor((ImageView) view.findViewById(R.id.alimage), pinfo);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves the row with no icon rather than the recycled row's.
			((ImageView) view.findViewById(R.id.alimage)).setImageDrawable(null);
		}

		return view;
	}
}
