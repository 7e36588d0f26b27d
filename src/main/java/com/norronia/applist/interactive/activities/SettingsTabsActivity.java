package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.c;
import android.support.v7.app.d;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.fragments.ApplicationsSortingFragment;
import com.norronia.applist.interactive.fragments.HideMenuListFragment;
import com.tracker.analytics.AnalyticsAgent;
import com.update.UpdateController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pages 0–3 map to the fragments created in SettingsTabsActivity$SectionsPagerAdapter. Tab titles
 * and the cast indices here must follow that order.
 */
public class SettingsTabsActivity extends ActionBarActivity implements d {
    Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    SettingsTabsActivity$SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Static, so it keeps the most recent instance even after it is destroyed.
     */
    public static Activity activity;

    @Override
    public final void a(c tab) {
        viewPager.a(tab.a());
        // fragments.get returns null until the adapter has created that page. The catch absorbs
        // the resulting exception, so the tab still switches.
        try {
            if (tab.a() == 2) {
            	((ApplicationsSortingFragment)fragments.get(2)).refreshAdapter();
            }
            if (tab.a() == 3) {
            	((HideMenuListFragment)fragments.get(3)).refreshAdapter();
            }
        }
        catch (Exception ignored) {}
    }

    private void showPromoBanner() {
        UpdateController.showOverlay(this, 349, 5, "  " + "更多精品游戏" + "  ", 3, true);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpdateController.checkAndShowNotice(this);

        activity = this;

        showPromoBanner();
        // Defaults to false when the extra is absent, so no alert dialog is shown.
        final boolean promoted = getIntent().getBooleanExtra("promoted", false);
        setContentView(R.layout.layout_tabs);
        final ActionBar bar = c();
        // tab navigation mode
        bar.b(2);

        pagerAdapter = new SettingsTabsActivity$SectionsPagerAdapter(this, b());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.a(pagerAdapter);
        viewPager.a(new android.support.v4.view.bn() {
            @Override
            public final void a(int i) {
                bar.a(i);
            }
        });
        viewPager.a();
        // one tab for each of the four pages
        for (int i = 0; i < 4; i++) {
            c tab = bar.b();
            Locale locale = Locale.getDefault();
            String title;
            switch (i) {
                case 0:
                    title = getString(R.string.title_globalsettings).toUpperCase(locale);
                    break;
                case 1:
                    title = getString(R.string.title_applications).toUpperCase(locale);
                    break;
                case 2:
                    title = getString(R.string.title_sorting).toUpperCase(locale);
                    break;
                default:
                    title = getString(R.string.title_settings).toUpperCase(locale);
                    break;
            }
            bar.a(tab.a(title).a(this));
        }

        if (promoted) {
            Utils.showAlertDialog(this);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}
}
