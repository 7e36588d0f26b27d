/*
 * Checks the rate and buy screen. Rate saves c_rate_clicked, opens this app's market page,
 * finishes the screen and hides the rate button on the next start. Buy opens the pro page. On a
 * large device the buy button is gone, and cancel finishes the screen without starting anything.
 */
package com.norronia.applist.interactive.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.Utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateBuyActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetLargeDevice() {
		MenuApplication.isLargeDevice = false;
	}

	private static RateBuyActivity start() {
		// Each call builds a new activity through setup, so visibility reflects preferences saved
		// by earlier calls.
		return Robolectric.buildActivity(RateBuyActivity.class).setup().get();
	}

	@Test
	public void rateIsRememberedOpensTheAppsMarketPageAndIsNotOfferedAgain() {
		RateBuyActivity activity = start();
		assertEquals(View.VISIBLE, activity.rateButton.getVisibility());

		activity.rateButton.performClick();
		assertTrue(Utils.getBooleanPref("c_rate_clicked", false));
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.norronia.applist", market.getDataString());
		assertTrue(activity.isFinishing());

		// The second start reads the saved flag and hides the rate button.
		assertEquals(View.GONE, start().rateButton.getVisibility());
	}

	@Test
	public void buyOpensTheProPageIsHiddenOnLargeDevicesAndCancelCloses() {
		RateBuyActivity activity = start();
		assertEquals(View.VISIBLE, activity.buyButton.getVisibility());
		activity.buyButton.performClick();
		assertEquals("market://details?id=com.norronia.applist.pro", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		// Set before start, since the button's visibility is fixed while the screen is set up.
		MenuApplication.isLargeDevice = true;
		RateBuyActivity large = start();
		assertEquals(View.GONE, large.buyButton.getVisibility());
		large.cancelButton.performClick();
		assertTrue(large.isFinishing());
		// The buy page's intent was taken earlier, so null shows that cancel started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
