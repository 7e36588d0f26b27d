/*
 * Abstract service base whose onBind returns a new plain Binder to every caller, so binding
 * succeeds but exposes no methods.
 */
package com.norronia.applist.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the service that keeps an OverlayView on screen. It can be bound, so that
 * Utils.startMenuBar can create it through bindService.
 */
public abstract class OverlayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}
}
