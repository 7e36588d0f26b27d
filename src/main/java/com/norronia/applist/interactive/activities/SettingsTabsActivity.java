/*
 * Hosts four settings pages in a ViewPager with matching action-bar tabs that follow each other:
 * choosing a tab moves the pager, and swiping the pager selects the tab. The pager adapter creates
 * or restores each page's fragment and records it by position in the fragments map. onTabSelected
 * reads that map to refresh the sorting and hide-list pages when their tab is chosen. onCreate
 * also calls UpdateController, stores itself in the static activity field, and shows an alert
 * dialog when launched with promoted set to true.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.fragments.ApplicationsSettingsFragment;
import com.norronia.applist.interactive.fragments.ApplicationsSortingFragment;
import com.norronia.applist.interactive.fragments.HideMenuListFragment;
import com.norronia.applist.interactive.fragments.OtherSettingsFragment;
import com.tracker.analytics.AnalyticsAgent;
import com.app.ui.UpdateController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pages 0–3 map to the fragments created in SectionsPagerAdapter. Tab titles
 * and the cast indices here must follow that order.
 */
public class SettingsTabsActivity extends ActionBarActivity implements ActionBar.TabListener {
    /**
     * Filled by SectionsPagerAdapter and keyed by page position; an entry exists only after the
     * pager has created or restored that page.
     */
    Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Static, so it points to the most recently created instance; nothing in this class clears it.
     */
    public static Activity activity;

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        viewPager.setCurrentItem(tab.getPosition());
        // If page 2 or 3 has not been created yet, the map has no entry and the call throws. The
        // catch discards this, so selecting the tab still moves the pager.
        try {
            if (tab.getPosition() == 2) {
            	((ApplicationsSortingFragment)fragments.get(2)).refreshAdapter();
            }
            if (tab.getPosition() == 3) {
            	((HideMenuListFragment)fragments.get(3)).refreshAdapter();
            }
        }
        catch (Exception ignored) {}
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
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
        // Defaults to false. The launches in MenuBarShowActivity and the licence callback pass
        // false or nothing, so neither reaches the alert at the end of onCreate.
        final boolean promoted = getIntent().getBooleanExtra("promoted", false);
        setContentView(R.layout.layout_tabs);
        final ActionBar bar = getSupportActionBar();
        // tab navigation mode
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        pagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                // Selecting the tab calls onTabSelected, whose setCurrentItem asks for the page
                // already shown, so swiping to page 2 or 3 also refreshes it.
                bar.setSelectedNavigationItem(i);
            }
        });
        // With four pages, a limit of 3 keeps every other page alive from any position, so
        // switching does not destroy and rebuild pages.
        viewPager.setOffscreenPageLimit(3);
        // one tab for each of the four pages
        for (int i = 0; i < 4; i++) {
            ActionBar.Tab tab = bar.newTab();
            Locale locale = Locale.getDefault();
            String title;
            // The default branch titles page 3, the hide-list page.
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
            bar.addTab(tab.setText(title).setTabListener(this));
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

	public static class SectionsPagerAdapter extends FragmentPagerAdapter {
		final SettingsTabsActivity activity;

		public SectionsPagerAdapter(SettingsTabsActivity activity, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.activity = activity;
		}

		// creates the fragment for the given page and remembers it in the activity
		@Override
		public final Fragment getItem(int i) {
			Fragment fragment = null;
			// A position outside 0 to 3 would leave fragment null and store null in the map;
			// getCount returning 4 keeps the pager inside that range.
			if (i == 0)
				fragment = new OtherSettingsFragment();
			else if (i == 1)
				fragment = new ApplicationsSettingsFragment();
			else if (i == 2)
				fragment = new ApplicationsSortingFragment();
			else if (i == 3)
				fragment = new HideMenuListFragment();
			// This record is how onTabSelected later reaches the fragment.
			activity.fragments.put(i, fragment);
			return fragment;
		}

		// A page the fragment manager restores, after the activity was recreated, skips getItem: it
		// is recorded here too.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			// Replaces any entry from getItem with the instance the pager actually uses.
			activity.fragments.put(position, (Fragment) fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the four tabs created in onCreate.
			return 4;
		}
	}
}
