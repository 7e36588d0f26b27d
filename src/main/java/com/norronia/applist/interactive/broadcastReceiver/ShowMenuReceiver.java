/*
 * Reacts to any broadcast without reading the intent: if the "appHide" preference is true (its
 * default when unset), it calls Utils.setAppHiddenState(false, true).
 */
package com.norronia.applist.interactive.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronia.applist.interactive.Utils.Utils;

public class ShowMenuReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (Utils.getBooleanPref("appHide", true))
			Utils.setAppHiddenState(false, true);
	}

}
