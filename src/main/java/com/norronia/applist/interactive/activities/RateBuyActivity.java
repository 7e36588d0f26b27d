/*
 * Offers buying, rating or cancelling; each button closes the screen after its action.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;

public class RateBuyActivity extends Activity {

	Button buyButton;
	Button cancelButton;
	Button rateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_buy);
		
		buyButton = (Button) findViewById(R.id.buyButton);
		// On large devices the buy button is hidden.
		if(MenuApplication.isLargeDevice) {
			buyButton.setVisibility(View.GONE);
		}
		cancelButton = (Button) findViewById(R.id.cancelButton);
		rateButton = (Button) findViewById(R.id.rateButton);
		// Once rate has been pressed, the preference it sets keeps the rate button hidden each
		// later time this screen opens.
		if(Utils.getBooleanPref("c_rate_clicked", false) ) {
			rateButton.setVisibility(View.GONE);
		}
	
	}

	public void Buy(View v)
	{
		Utils.openProMarket(MenuApplication.appContext);
		finish();
	}
	public void cancel(View v)
	{
		finish();
	}
	public void rate(View v)
	{
		// Written before the store opens, so the rate button stays hidden from then on even if the
		// user never rates.
		Utils.putBooleanPref("c_rate_clicked", true);
		Utils.openAppMarket(MenuApplication.appContext);
		finish();
	}
}
