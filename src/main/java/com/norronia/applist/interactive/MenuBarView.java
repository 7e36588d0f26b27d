/*
 * Draws a floating circle overlay that expands into a shortcut list and reacts to the touch
 * callbacks of OverlayView. Presses, drags and long presses move the bar, save its position,
 * toggle the list or open OptionActivity. While options are open, touches are forwarded as
 * "killFilter" and "highlightFilter" broadcasts. applyStyle sets colors and sizes for every state.
 * An idle timer on timeoutHandler switches the circle to the saved, dimmer colors at a smaller
 * size 1500 ms after activity stops.
 */
package com.norronia.applist.interactive;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norronia.applist.core.OverlayService;
import com.norronia.applist.core.OverlayView;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.activities.OptionActivity;
import com.norronia.applist.interactive.adapters.AppShortcutAdapter;
import com.norronia.applist.interactive.definitions.Definitions;
import com.norronia.applist.interactive.objects.PInfo;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MenuBarView extends OverlayView {
	/**
	 * Guards updatePosition: a call that finds it held skips the move instead of waiting.
	 */
	ReentrantLock moveLock = new ReentrantLock();

	/* Fields */
	private LinearLayout listLayout;
	LinearLayout circleView;
	private LinearLayout sectorOne;
	private LinearLayout sectorTwo;
	private LinearLayout sectorThree;
	private ListView shortcutList;
	private List<PInfo> apps;
	private AppShortcutAdapter shortcutAdapter;
	private View rootView;
	private int lastX = 0;
	private int lastY = 0;
	private boolean rootWidthEnabled = false;
	/**
	 * Read once at construction; setAnimationAndVibration replaces them later.
	 */
	private boolean animationEnabled = Utils.getBooleanPref("c_animation", true);
	private boolean vibrationEnabled = Utils.getBooleanPref("c_vibration", true);

	/**
	 * Initial values from preferences; onOverlayAttached reads them again, so a new attach picks
	 * up changed preferences.
	 */
	public int toolboxColorAlpha = Utils.withAlpha(Utils.getIntPref("toolbox_color",0xffffff), 100f);
	public int toolboxColor = Utils.getIntPref("toolbox_color",0xffffff);
	public int toolboxListColor = Utils.getIntPref("toolbox_list_color",Definitions.overlayColor);
	public boolean lockOnScreenEnabled = Utils.getBooleanPref("lockOnScreen",false);
	public int secondaryColorAlpha = Utils.withAlpha(0xDCDCDC, 100f);
	/**
	 * Computed in onOverlayAttached from the c_transparency preference; the idle timer applies
	 * savedColor and savedDimColor.
	 */
	int savedColor;
	int savedDimColor;
	int savedGreyColor;
	/**
	 * Idle size in dp from Utils.toCircleSize; the active style uses circleSize + 7, so the circle
	 * shrinks when idle.
	 */
	int circleSize;
	private Animation slideInAnimation = AnimationUtils.loadAnimation(MenuApplication.appContext, R.anim.slide_in);
	/**
	 * Static, so it is shared by every instance. While it is true, updatePosition leaves the bar
	 * in place. It is set on release and cleared by onOverlayDetached, which runs at each press and
	 * on detach.
	 */
	private static boolean touching = false;
	private Handler postHandler = new Handler();
	/**
	 * Messages here run IdleTimeoutCallback; restartTimer reposts it, while toggleMenu and
	 * onOverlayDetached cancel it.
	 */
	private Handler timeoutHandler = new Handler(new IdleTimeoutCallback(this));
	private Handler idleHandler = new Handler();

	/* Constructor */
	public MenuBarView(OverlayService service) {
		super(service);
		rootWidthEnabled = true;
	}

	/** Helper method to create an animation for the circle */
	private void animateMenu(boolean visible) {
		// Rotation is set before each animation and again by the end listeners: expand ends at 90
		// degrees, collapse starts at 270 and ends at 0. Duration 0 makes the change instant.
		if (visible) {
			circleView.setRotation(0f);
			Animation expand = AnimationUtils.loadAnimation(MenuApplication.appContext, R.anim.expand);
			if (!animationEnabled || shortcutAdapter.hasItemsBelow()) {
				expand.setDuration(0);
			}

			if (shortcutAdapter != null) {
				shortcutAdapter.updateScrollPosition();
			}
			expand.setAnimationListener(new ExpandEndListener(this));

			circleView.startAnimation(expand);

		} else {
			// The list is hidden at once; only the circle animates.
			hideList();
			circleView.setRotation(90f * 3);
			Animation collapsing = AnimationUtils.loadAnimation(MenuApplication.appContext, R.anim.collapse);
			if (!animationEnabled || shortcutAdapter.hasItemsBelow()) {
				collapsing.setDuration(0);
			}
			collapsing.setAnimationListener(new CollapseEndListener(this));
			circleView.startAnimation(collapsing);
		}
	}

	private void hideList() {
		listLayout.setVisibility(View.GONE);
	}

	/** Helper method to update the position of the menu */
	final void updatePosition() {
		// Target is the touch point less the stored offset, e.g. touchX 300 with offsetX 40 puts
		// the bar at x 260.
		int curX = (int) (touchX - offsetX);
		int curY = (int) (touchY - offsetY);
		// Update the position of the menu bar
		if (!moveLock.isLocked() && !touching && (curX != layoutParams.x || curY != layoutParams.y)) {
			moveLock.lock();
			layoutParams.x = curX;
			layoutParams.y = curY;
			updateViewLayout();
			moveLock.unlock();
		}
	}

	/**
	 * A color of -999 leaves that color unchanged. With reset, the menu collapses first and a real
	 * styleColor is kept as the new idle color. size is in dp and is converted with the display
	 * density, e.g. 24 dp at density 2 gives 48 px for the circle, root and list width; a size of
	 * 0 or less leaves the dimensions alone.
	 */
	public final void applyStyle(int styleColor, int styleBackgroundColor, int listBackgroundColor, int size, boolean reset) {
		if (reset) {
			collapseMenu();
		}
		if (styleColor != -999) {
			if (reset) {
				savedColor = styleColor;
				savedDimColor = styleBackgroundColor;
				toolboxListColor = listBackgroundColor;
			}
		}
		// mutate gives this view its own drawable state, so recoloring does not affect other views
		// that share the resource.
		GradientDrawable circleDrawable = (GradientDrawable) circleView.getBackground().mutate();

		if (styleColor != -999) {
			circleDrawable.setColor(styleColor);
		}

		int intSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, this.getResources()
				.getDisplayMetrics());
		if (intSize > 0) {
			try {
				circleView.getLayoutParams().height = intSize;
				circleView.getLayoutParams().width = intSize;
			} catch (Exception e) {
			}
		}
		if (rootWidthEnabled) {
			if (rootView.getLayoutParams() != null && size > 0 && intSize > 0) {
				rootView.getLayoutParams().width = intSize;
			}
		}
		updateViewLayout();

		if (size > 0 && reset) {
			circleSize = size;
		}

		circleDrawable.invalidateSelf();
		if (styleBackgroundColor != -999) {
			// Change the background color
			GradientDrawable dimDrawable = (GradientDrawable) rootView.getBackground().mutate();
			dimDrawable.setColor(styleBackgroundColor);
			dimDrawable.invalidateSelf();
		}
		if (listLayout != null) {
			if (listLayout.getLayoutParams() != null && intSize > 0) {
				listLayout.getLayoutParams().width = intSize;
			}
		}
	}

	@Override
	protected final void onOverlayTouch(MotionEvent event) {
		// With options open, the press is forwarded as a "killFilter" broadcast with the event and
		// bar position, and options are closed. In both branches the idle timer then restarts.
		touching = true;
		if (optionsOpen) {
			// Kill Filter
			Intent intent = new Intent("killFilter");
			intent.putExtra("event", event);
			intent.putExtra("paramX", layoutParams.x);
			intent.putExtra("paramY", layoutParams.y);
			// Updated here too, so a later press saves the position only if the bar has moved
			// again.
			lastX = layoutParams.x;
			lastY = layoutParams.y;
			MenuApplication.appContext.sendBroadcast(intent);
			optionsOpen = false;
		} else {
			// The position is saved when x or y differs from the last stored values.
			if ((lastX != layoutParams.x) || lastY != layoutParams.y) {
				// Save the new coordinate of the bar
				Utils.saveCirclePosition(layoutParams.x, layoutParams.y);
				lastX = layoutParams.x;
				lastY = layoutParams.y;
			}
		}
		restartTimer();
	}

	@Override
	protected final void onOverlayAttached(final OverlayService service) {
		// Looks up the child views and creates the adapter, so it must run before the other
		// callbacks that use them.
		rootView = this.getRootView();
		rootView.setBackgroundResource(R.drawable.popup_shadow);
		listLayout = (LinearLayout) this.findViewById(R.id.list_container);
		circleView = (LinearLayout) this.findViewById(R.id.circle);
		sectorOne = (LinearLayout) findViewById(R.id.sector1);
		sectorTwo = (LinearLayout) findViewById(R.id.sector2);
		sectorThree = (LinearLayout) findViewById(R.id.sector3);

		int size = Utils.getIntPref("c_size", 17);
		circleSize = Utils.toCircleSize(size);

		// Defaults to 40 and sets the alpha of the idle colors below.
		int transparency = Utils.getIntPref("c_transparency", 40);

		// Set Circle Theme
		toolboxColorAlpha = Utils.withAlpha(Utils.getIntPref("toolbox_color",0xffffff), 100f);
		toolboxColor = Utils.getIntPref("toolbox_color",0xffffff);
		toolboxListColor = Utils.getIntPref("toolbox_list_color",Definitions.overlayColor);
		secondaryColorAlpha = Utils.withAlpha(0xDCDCDC, 100f);
		lockOnScreenEnabled= Utils.getBooleanPref("lockOnScreen",false);

		savedColor = Utils.withAlpha(toolboxColor, transparency);
		// Integer arithmetic, e.g. transparency 40 gives 20 * 40 / 100 = 8.
		savedDimColor = Utils.withAlpha(0, 20 * transparency / 100);
		savedGreyColor = Utils.withAlpha(0xDCDCDC, transparency);

		// Set colors to default
		applyStyle(toolboxColorAlpha, toolboxListColor, Color.TRANSPARENT, circleSize + 7, false);
		// The same list object that MenuApplication holds at this moment, so refreshList shows
		// changes made to it.
		apps = ((MenuApplication) service.getApplication()).shortcuts;
		shortcutList = (ListView) findViewById(R.id.shortcut_list);

		shortcutAdapter = new AppShortcutAdapter(service, shortcutList, apps, listLayout);

		shortcutList.setAdapter(shortcutAdapter);

	}

	@Override
	public final void setHighlighted(boolean highlighted) {
		// Unhighlighting does not restore a style directly; it restarts the idle timer, which dims
		// the circle after 1500 ms unless options are open.
		if (highlighted) {
			applyStyle(toolboxColorAlpha, toolboxListColor, toolboxListColor, circleSize + 7, false);
		} else {
			restartTimer();
		}
	}

	public final void setAnimationAndVibration(boolean animationEnabled, boolean vibrationEnabled) {
		this.animationEnabled = animationEnabled;
		this.vibrationEnabled = vibrationEnabled;
	}

	@Override
	protected final void onOverlayMove(MotionEvent event) {
		boolean shouldUpdatePosition = true;

		// With lockOnScreen on, the bar stays put unless options are open.
		if (lockOnScreenEnabled && !optionsOpen) {
			shouldUpdatePosition = false;
		}

		if (shouldUpdatePosition) {
			updatePosition();
		}

		if (optionsOpen) {
			// Posted to the handler, so the broadcast goes out after this touch callback returns.
			// A copy, as the system may recycle the event once this callback returns.
			postHandler.post(new SendHighLight(MotionEvent.obtain(event)));
		}

		// Any drag collapses an open list.
		if (listLayout.getVisibility() == View.VISIBLE) {
			animateMenu(false);
		}
	}

	@Override
	public final void refreshList() {
        ((BaseAdapter) shortcutList.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected final void onOverlayDetached() {
		// Clears the shared touching flag so that drags can move the bar again, restores the
		// active style and cancels any pending idle dim.
		touching = false;
		applyStyle(toolboxColorAlpha, toolboxListColor, Color.TRANSPARENT, circleSize + 7, false);
		timeoutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void collapseMenu() {
		// Does nothing when the list is already hidden; otherwise it scrolls back to the top,
		// animates the circle closed and arms the idle timer through setHighlighted(false).
		if (listLayout.getVisibility() == View.VISIBLE) {
			hideList();
			shortcutList.setSelection(0);
			shortcutAdapter.notifyDataSetInvalidated();
			animateMenu(false);
			setHighlighted(false);
		}
	}

	@Override
	public final boolean onLongPress() {
		// Unless c_hideOnLongPress is set, opens OptionActivity with the circle's pixel size and
		// marks options open, and a long press while options are open does nothing. With the
		// preference set, it hides the app through Utils instead. Returns true in every case.
		if (!Utils.getBooleanPref("c_hideOnLongPress", false)) {
			if (!optionsOpen) {
				Intent intent = new Intent(MenuApplication.appContext, OptionActivity.class);
				intent.putExtra("circleHeight", circleView.getHeight());
				intent.putExtra("circleWidth", circleView.getWidth());
				// NEW_TASK is required when starting an activity from a non-activity context such
				// as the application.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MenuApplication.appContext.startActivity(intent);
				hideList();
				animateMenu(false);
				if (vibrationEnabled) {
					vibrator.vibrate(20);
				}
				applyStyle(toolboxColorAlpha, Definitions.overlayColor, Color.TRANSPARENT, circleSize + 7, false);
				optionsOpen = true;
			}
		} else {
			if (vibrationEnabled) {
				vibrator.vibrate(20);
			}
			Utils.setAppHiddenState(true, true);
		}
		return true;
	}

	@Override
	public final boolean toggleMenu() {
		if (!isMenuVisible()) {
			listLayout.setVisibility(View.VISIBLE);
			if (vibrationEnabled) {
				vibrator.vibrate(20);
			}
			// Slides in only when animateMenu animates too.
			if (animationEnabled && !shortcutAdapter.hasItemsBelow()) {
				listLayout.startAnimation(slideInAnimation);
			}
			animateMenu(true);
			setHighlighted(true);
			// Cancelled while the list is open, so the circle is not dimmed under an open menu.
			timeoutHandler.removeCallbacksAndMessages(null);
		} else {
			collapseMenu();
		}

		return true;
	}

	public final boolean isMenuVisible() {
		return listLayout.getVisibility() == View.VISIBLE;
	}

	public final void restartTimer() {
		// Dropping pending messages first means that only the last call counts: the dim comes 1500
		// ms after the most recent touch or collapse.
		timeoutHandler.removeCallbacksAndMessages(null);
		timeoutHandler.sendMessageDelayed(new Message(), 1500);
	}

	private Runnable positionCheck = new PositionCheck(this);

	/**
	 * Applies the idle style, with the saved colors and circleSize without the +7 dp, but not
	 * while options are open. Returning false lets the Handler run its own empty handleMessage as
	 * well.
	 */
	static class IdleTimeoutCallback
		implements Handler.Callback
	{
		final MenuBarView view;

		IdleTimeoutCallback(MenuBarView view) {
			this.view = view;
		}

		@Override
		public boolean handleMessage(Message message)
		{
			if (!this.view.optionsOpen) {
				this.view.applyStyle(this.view.savedColor, this.view.savedDimColor, 0, this.view.circleSize, false);
			}
			return false;
		}
	}

	/**
	 * Clearing the animation drops its transform, so the rotation is set to 90 to keep the circle
	 * at its open angle.
	 */
	static class ExpandEndListener
		implements Animation.AnimationListener
	{
		final MenuBarView view;

		ExpandEndListener(MenuBarView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			this.view.circleView.clearAnimation();
			this.view.circleView.setRotation(90.0F);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}

	/**
	 * Same as the expand listener, but leaves the circle at rotation 0.
	 */
	static class CollapseEndListener
		implements Animation.AnimationListener
	{
		final MenuBarView view;

		CollapseEndListener(MenuBarView view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			this.view.circleView.clearAnimation();
			this.view.circleView.setRotation(0.0F);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}

	/**
	 * Runs updatePosition when posted; held in the positionCheck field.
	 */
	static class PositionCheck
		implements Runnable
	{
		final MenuBarView view;

		PositionCheck(MenuBarView view) {
			this.view = view;
		}

		@Override
		public void run()
		{
			this.view.updatePosition();
		}
	}

	/**
	 * Sends the event given at construction as a "highlightFilter" broadcast from the application
	 * context.
	 */
	public static class SendHighLight
		implements Runnable
	{
		private MotionEvent event;

		public SendHighLight(MotionEvent event) {
			this.event = event;
		}

		@Override
		public void run()
		{
			Intent intent = new Intent("highlightFilter");
			intent.putExtra("event", this.event);
			MenuApplication.appContext.sendBroadcast(intent);
		}
	}
}
