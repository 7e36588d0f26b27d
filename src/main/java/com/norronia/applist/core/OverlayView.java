/*
 * Turns raw touches on a floating window into a small gesture machine and leaves every reaction to
 * subclasses through abstract hooks. The constructor inflates the layout, sets window parameters
 * anchored at the top left from the saved position, and adds the view to the window manager at
 * once. ACTION_DOWN records the start point and grab offset and schedules longPress. A move beyond
 * the touch slop turns the gesture into a drag and cancels that callback. ACTION_UP always reports
 * the release, but toggles the menu only when neither a drag nor a long press happened; the
 * dragging and longPressed flags reset only on the next press.
 */
package com.norronia.applist.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;

/**
 * A view that floats over other apps. It inflates the menu bar layout into itself and adds itself
 * to the WindowManager at the position saved for the current orientation. Its touches become the
 * hooks below: a press, a drag, a release, a tap and a long press.
 */
public abstract class OverlayView extends FrameLayout {

	/**
	 * Window position and flags; changes to x and y reach the screen only through
	 * updateViewLayout.
	 */
	protected WindowManager.LayoutParams layoutParams;
	/** Raw position of the finger. */
	protected float touchX;
	protected float touchY;
	/** Where the finger grabbed the view, relative to its window position. */
	protected float offsetX;
	protected float offsetY;
	protected Vibrator vibrator;
	/** True while the options screen, opened by a long press, waits for the release. */
	public boolean optionsOpen = false;

	private final OverlayService service;
	private final WindowManager windowManager;
	/**
	 * Distance in pixels, scaled for the device, that a finger may travel from the press before
	 * the gesture counts as a drag; it is read once in the constructor.
	 */
	private final int touchSlop;
	/**
	 * Runs longPress after the long-press timeout unless a move past the slop, a release, a cancel
	 * or a detach removes it first.
	 */
	private final Handler longPressHandler = new Handler();
	/**
	 * Per-gesture flags cleared on every ACTION_DOWN; once either is set, ACTION_UP skips
	 * toggleMenu.
	 */
	private boolean dragging;
	private boolean longPressed;
	/**
	 * Press coordinates the slop test measures against; unlike touchX and touchY they stay fixed
	 * for the whole gesture.
	 */
	private float downX;
	private float downY;

	/**
	 * Sets longPressed before calling onLongPress so that later moves reach onOverlayMove and the
	 * release does not toggle the menu, even though no drag began.
	 */
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			onLongPress();
		}
	};

	public OverlayView(OverlayService service) {
		super(service);
		this.service = service;
		vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
		LayoutInflater.from(service).inflate(R.layout.menu_bar, this);

		// TYPE_PHONE puts the window above other apps, and FLAG_NOT_FOCUSABLE leaves key input
		// with the app underneath while touches on the view still arrive.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// With TOP|LEFT gravity, x and y count from the screen's top-left corner, which the offset
		// arithmetic in onTouchEvent relies on.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The position is set before addView, so the window first appears at the saved spot.
		readSavedPosition();
		windowManager.addView(this, layoutParams);
	}

	/** Reads the position Utils.saveCirclePosition saved for this orientation; -1 when none. */
	private void readSavedPosition() {
		// Any orientation other than portrait, including an undefined one, reads the landscape
		// keys.
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		layoutParams.x = Utils.getIntPrefDefault(portrait ? "keyX_ver" : "keyX_hor");
		layoutParams.y = Utils.getIntPrefDefault(portrait ? "keyY_ver" : "keyY_hor");
	}

	/**
	 * Re-reads the saved position for the current orientation and applies it. The view must
	 * already be added, because the window manager rejects updates for a view it does not hold.
	 */
	public void restorePosition() {
		readSavedPosition();
		updateViewLayout();
	}

	/** Applies layoutParams to the window. */
	public void updateViewLayout() {
		windowManager.updateViewLayout(this, layoutParams);
	}

	/** Closes an open shortcut list and leaves the circle on screen. */
	public void hide() {
		collapseMenu();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onOverlayAttached(service);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending long press is removed first so onLongPress cannot fire for a view that has
		// left the window.
		longPressHandler.removeCallbacks(longPress);
		onOverlayDetached();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are relative to the screen, so they stay consistent while the window
		// moves under the finger, whereas view-relative ones would shift with every layout update.
		touchX = event.getRawX();
		touchY = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = touchX;
				downY = touchY;
				// Example: with the window at x 100 and a raw press at 10, offsetX is -90; a
				// subclass placing the window at touchX - offsetX then moves it to 60 - (-90) =
				// 150 for a finger at 60.
				offsetX = touchX - layoutParams.x;
				offsetY = touchY - layoutParams.y;
				dragging = false;
				longPressed = false;
				// A press ends what the last gesture left behind before the new one starts.
				onOverlayDetached();
				// If no move past the slop, release or cancel arrives within the system long-press
				// timeout, longPress runs on this handler.
				longPressHandler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				// Each axis is compared with the slop on its own: with a slop of 8, a move of 5
				// right and 9 down counts as a drag. Once dragging is set, it stays set until the
				// next press.
				if (!dragging && (Math.abs(touchX - downX) > touchSlop || Math.abs(touchY - downY) > touchSlop)) {
					dragging = true;
					longPressHandler.removeCallbacks(longPress);
				}
				// Moves inside the slop before any long press are ignored, so a shaky tap neither
				// moves the window nor becomes a drag.
				if (dragging || longPressed) {
					onOverlayMove(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				longPressHandler.removeCallbacks(longPress);
				// The release comes first, so opening the list cancels the idle timer it restarts.
				onOverlayTouch(event);
				// A release is a tap only when the finger stayed within the slop and the
				// long-press delay had not run out.
				if (!dragging && !longPressed) {
					toggleMenu();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture only drops the pending long press; no release hook runs, and
				// the flags keep their values until the next press.
				longPressHandler.removeCallbacks(longPress);
				break;
		}
		// Returning true for every action keeps the rest of the gesture, moves and release
		// included, coming to this view.
		return true;
	}

	/** The view is in the window: look up the inflated views. */
	protected abstract void onOverlayAttached(OverlayService service);

	/** A finger went down on the view, and when the view leaves the window. */
	protected abstract void onOverlayDetached();

	/** The finger moved during a drag or after a long press. */
	protected abstract void onOverlayMove(MotionEvent event);

	/** The finger was released. */
	protected abstract void onOverlayTouch(MotionEvent event);

	/**
	 * onTouchEvent calls this only for a tap, after onOverlayTouch, and ignores the result.
	 */
	public abstract boolean toggleMenu();

	/**
	 * Runs from the handler after the timeout with longPressed already true; the result is not
	 * used here.
	 */
	public abstract boolean onLongPress();

	public abstract void collapseMenu();

	public abstract void refreshList();

	public abstract void setHighlighted(boolean highlighted);
}
