/*
 * Robolectric tests that build dialogs through DialogBuilder's chained setters on a real activity
 * and inspect the inflated views by their R ids. The record helper appends each button's label and
 * the which value it receives to the shared calls list, so a test can check both which listener
 * ran and which DialogInterface code it got. The first test sets every part and clicks the
 * positive button. The second leaves parts unset, makes the dialog non-cancelable and clicks the
 * negative and neutral buttons.
 */
package com.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norronia.applist.interactive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    /**
     * JUnit creates a new instance for each test, so the activity and the calls list start fresh
     * every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    private DialogInterface.OnClickListener record(final String button) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                calls.add(button + " " + which);
            }
        };
    }

    /**
     * Assumes a TextView with that id exists; a missing id throws and fails the test.
     */
    private static String text(ThemedDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int visibility(ThemedDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void showBuildsTheDialogWithTheSetPartsAndPositiveCallsItsListener() {
        TextView custom = new TextView(activity);
        ThemedDialog dialog = new DialogBuilder(activity).setTitle("Title").setMessage("Message").setCustomView(custom)
                .setPositiveButton("Yes", record("positive")).setNegativeButton("No", record("negative")).show();

        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, R.id.mccmdi_lilabhgj));
        assertEquals("Message", text(dialog, R.id.egdeckg_addf));
        // The custom view must sit directly inside the container with this id, so its parent is
        // compared by identity.
        assertSame(dialog.findViewById(R.id.hllnhccca_ijje), custom.getParent());
        assertEquals("Yes", text(dialog, R.id.hjke_nelhiahan));
        assertEquals("No", text(dialog, R.id.fcc_ddffh));
        // The neutral button was never set, so it is expected to be hidden.
        assertEquals(View.GONE, visibility(dialog, R.id.cd_cce));

        dialog.findViewById(R.id.hjke_nelhiahan).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE; the click must also dismiss the dialog, which is
        // checked next.
        assertEquals(Arrays.asList("positive -1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeAndNeutralCallTheirOwnListenersAndUnsetPartsHide() {
        ThemedDialog dialog = new DialogBuilder(activity).setNegativeButton("No", record("negative"))
                .setNeutralButton("Later", record("neutral")).setCancelable(false).create();

        assertEquals(View.GONE, visibility(dialog, R.id.mccmdi_lilabhgj));
        // Even with the title hidden, the view with this id is expected to keep a background
        // drawable.
        assertNotNull(dialog.findViewById(R.id.dd_fcadf).getBackground());
        assertEquals(View.GONE, visibility(dialog, R.id.egdeckg_addf));
        assertEquals(View.GONE, visibility(dialog, R.id.hllnhccca_ijje));
        assertEquals(View.GONE, visibility(dialog, R.id.hjke_nelhiahan));
        // The shadow reads the cancelable flag the builder gave the dialog, which Dialog itself
        // does not expose.
        assertFalse(shadowOf(dialog).isCancelable());

        // create only builds the dialog, so it has to be shown before a click can be seen to
        // dismiss it.
        dialog.show();
        dialog.findViewById(R.id.fcc_ddffh).performClick();
        assertFalse(dialog.isShowing());
        // Shown again because the negative click dismissed it.
        dialog.show();
        dialog.findViewById(R.id.cd_cce).performClick();
        assertFalse(dialog.isShowing());
        // Each button passes its own DialogInterface code: BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        assertEquals(Arrays.asList("negative " + DialogInterface.BUTTON_NEGATIVE, "neutral " + DialogInterface.BUTTON_NEUTRAL), calls);
    }
}
