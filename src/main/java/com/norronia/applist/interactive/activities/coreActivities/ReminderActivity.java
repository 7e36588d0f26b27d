/*
 * Shows a dialog whose text field is pre-filled from the "reminder" preference. OK writes the
 * edited text back under the same key and finishes the activity. Cancel, Back, or any other cancel
 * of the dialog finishes it without saving. The dialog is the activity's only UI.
 */
package com.norronia.applist.interactive.activities.coreActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;

public class ReminderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Declared final so the OK listener can read the field's current text when the button is
		// pressed.
		final EditText text = new EditText(this);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.reminder_title));
		alert.setView(text);
		text.setText(Utils.getPrefString("reminder"));
		alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Saves under the same key that was read above, so the next launch shows this
				// text.
				Utils.putStringPref("reminder", text.getText().toString());
				finish();
			}
		});
		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				finish();
			}
		});
		AlertDialog dlg = alert.create();
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Back finishes the activity itself, and returning true consumes the key so the
				// dialog's own Back handling does not also run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}

				// Other keys go on to the text field.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}

		});
		// A tap outside the dialog cancels it.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Finishing here keeps the activity from staying open with no dialog once it has been
			// cancelled.
			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
		text.requestFocus();
		dlg.show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
