/*
 * Checks the first start of MenuBarShowActivity with six installed packages. It must finish at
 * once, keep three as shortcuts and save them, clear the hide flag, start MenuBarService and open
 * the settings screen with the promoted extra false. A second start after an empty list is saved
 * must leave the shortcuts empty.
 */
package com.norronia.applist.interactive.activities;

import android.content.Intent;

import com.norronia.applist.interactive.Drive;
import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.objects.PInfo;
import com.norronia.applist.interactive.services.MenuBarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuBarShowActivityTest {

	@Test
	public void firstRunSavesThreeLaunchableDefaultAppsOnceUnhidesStartsTheBarAndOpensTheSettings() throws Exception {
		String[] apps = {"com.a.calculator", "com.b.clock", "com.c.contacts", "com.d.notes", "com.e.deskclock", "com.f.calculus"};
		for (String pkg : apps) {
			// The label drops the six-character prefix, so "com.a.calculator" gives "calculator";
			// only the .clock package gets false, and it is among those left out.
			Drive.install(pkg, pkg.substring(6), !pkg.endsWith(".clock"));
		}
		MenuApplication app = (MenuApplication) RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		// Services started before this point are cleared, so the next started service must come
		// from the activity.
		shadowApp.clearStartedServices();
		Utils.putBooleanPref("appHide", true);

		assertTrue(Robolectric.buildActivity(MenuBarShowActivity.class).setup().get().isFinishing());
		String names = "";
		for (PInfo info : app.shortcuts) {
			names += info.packageName + " ";
		}
		assertEquals("com.a.calculator com.c.contacts com.e.deskclock ", names);
		// The quotes make this match the label "deskclock" as its own string, not only as the end
		// of the package name.
		assertTrue(Utils.getPrefString("shortcutMap").contains("\"deskclock\""));
		assertFalse(Utils.getBooleanPref("appHide", true));
		assertEquals(MenuBarService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		Intent settings = shadowApp.getNextStartedActivity();
		assertEquals(SettingsTabsActivity.class.getName(), settings.getComponent().getClassName());
		// The default of true lets this pass only if the extra is present and false.
		assertFalse(settings.getBooleanExtra("promoted", true));

		// With a list already saved, a rebuilt activity must not fill the shortcuts again.
		Utils.saveAppList(app, new ArrayList<PInfo>());
		Robolectric.buildActivity(MenuBarShowActivity.class).setup();
		assertTrue(app.shortcuts.isEmpty());
	}
}
