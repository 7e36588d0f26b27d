/*
 * Holds a shared color constant, computed once when the class loads by Utils.withAlpha(0xFFFFFF,
 * 60f).
 */
package com.norronia.applist.interactive.definitions;

import com.norronia.applist.interactive.Utils.Utils;

public class Definitions {

	public static final int overlayColor = Utils.withAlpha(0xFFFFFF, 60f);

}
