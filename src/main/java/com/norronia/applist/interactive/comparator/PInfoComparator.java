/*
 * Orders PInfo items alphabetically by label, ignoring case, and reduces each result to -1, 0 or
 * 1; for example, "maps" against "Camera" gives 1.
 */
package com.norronia.applist.interactive.comparator;

import com.norronia.applist.interactive.objects.PInfo;

import java.util.Comparator;

public class PInfoComparator implements Comparator<PInfo> {

	@Override
	public int compare(PInfo p1, PInfo p2) {

		return p1.label.compareToIgnoreCase(p2.label) > 0 ? 1 : p1.label.compareToIgnoreCase(p2.label) < 0 ? -1 : 0;
	}

}
