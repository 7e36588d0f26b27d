/*
 * Builds a settings screen whose widgets mirror stored preferences and push each change both to
 * storage and to the running menu bar. onCreateView inflates the layout, sets each widget from its
 * preference through Utils, and only then attaches a listener, so restoring the state writes
 * nothing back. Listeners save the new value, then either refresh the service through
 * MenuBarService.updateMenu or updateStyle, restart or start it, open the kill activity, or call
 * Utils.setHidden(false). The colour pickers and resets share the "toolbox_color" and
 * "toolbox_list_color" keys with the transparency listener, which reads both keys on every slider
 * move.
 */
package com.norronia.applist.interactive.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.definitions.Definitions;
import com.norronia.applist.interactive.services.MenuBarService;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class OtherSettingsFragment extends Fragment {

	/**
	 * These three are fields because several listeners, not only their own, read their checked
	 * state when calling updateMenu.
	 */
	CheckBox animationCheckBox, vibrationCheckBox, keepAsServiceCheckBox;
	private CheckBox hideLandscapeCheckBox;
	private CheckBox hideOnLongPressCheckBox;
	private CheckBox showOnProguardCheckBox;
	private CheckBox lockOnScreenCheckBox;
	private SeekBar transparencySeekBar;
	private SeekBar sizeSeekBar;
	private RadioButton activatedRadio;
	private RadioButton deactivatedRadio;
	private LinearLayout ratingLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it to container; the fragment manager adds the
		// returned view itself.
		View contentView = inflater.inflate(R.layout.fragment_other_settings, container, false);

		// @formatter:off
		contentView.findViewById(R.id.c_other_settings_pick_color_toolbox).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickToolbarColor(v);
					}
				});
		contentView.findViewById(R.id.c_other_settings_reset_color_toolbox).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resetToolbarColor();
					}
				});
		contentView.findViewById(R.id.c_other_settings_pick_color_list_bar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickListBarColor(v);
					}
				});
		contentView.findViewById(R.id.c_other_settings_reset_color_list_bar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resetListBarColor();
					}
				});

		animationCheckBox = (CheckBox) contentView.findViewById(R.id.c_animation_checkbox);

		// setChecked runs before the listener is attached, so loading the stored value does not
		// write the preference again or refresh the service.
		animationCheckBox.setChecked(Utils.isEnabledPref("c_animation"));
		animationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("c_animation", isChecked);

				// Both boxes are read rather than using isChecked, because updateMenu takes
				// animation and vibration together and must get the current state of each.
				MenuBarService.updateMenu(animationCheckBox.isChecked(), vibrationCheckBox.isChecked());
			}
		});

		vibrationCheckBox = (CheckBox) contentView.findViewById(R.id.c_vibration_checkbox);
		vibrationCheckBox.setChecked(Utils.isEnabledPref("c_vibration"));
		vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("c_vibration", isChecked);
				MenuBarService.updateMenu(animationCheckBox.isChecked(), vibrationCheckBox.isChecked());
			}
		});

		transparencySeekBar = (SeekBar) contentView.findViewById(R.id.c_transparency_slider);
		sizeSeekBar = (SeekBar) contentView.findViewById(R.id.c_size_slider);

		// Unlike the size slider, the listener is attached before setProgress, so the change made
		// by restoring the stored value reaches SeekBarChangeListener, whose flag swallows that
		// first callback.
		transparencySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		transparencySeekBar.setProgress(Utils.getIntPref("c_transparency", 40));

		sizeSeekBar.setProgress(Utils.getIntPref("c_size", 17));
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Size is saved only when the drag ends, while onProgressChanged below previews it
				// live, so a drag writes the preference once.
				Utils.putIntPref("c_size", seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The raw slider position is converted with Utils.toCircleSize before it reaches
				// the service; only the last argument carries a real value here.
				int size = Utils.toCircleSize(seekBar.getProgress());
				MenuBarService.updateStyle(-999, -999,
						-999, size);
			}
		});

		hideLandscapeCheckBox = (CheckBox) contentView.findViewById(R.id.c_hide_landscape_checkbox);
		hideLandscapeCheckBox.setChecked(Utils.getBooleanPref("c_hideLandscape", false));
		hideLandscapeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("c_hideLandscape", isChecked);
				// Changing the landscape option also refreshes the menu, passing the current
				// animation and vibration states since updateMenu needs both.
				MenuBarService.updateMenu(animationCheckBox.isChecked(), vibrationCheckBox.isChecked());
			}
		});

		hideOnLongPressCheckBox = (CheckBox) contentView.findViewById(R.id.c_hide_longpress_checkbox);
		hideOnLongPressCheckBox.setChecked(Utils.getBooleanPref("c_hideOnLongPress", false));

		hideOnLongPressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("c_hideOnLongPress", isChecked);
			}
		});

		showOnProguardCheckBox = (CheckBox) contentView.findViewById(R.id.c_show_on_proguard_checkbox);
		showOnProguardCheckBox.setChecked(Utils.getBooleanPref("showOnProguard", false));
		showOnProguardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("showOnProguard", isChecked);

				// This option is applied by restarting the menu bar rather than by updateMenu.
				Utils.restartMenuBar();
			}
		});

		activatedRadio = (RadioButton) contentView.findViewById(R.id.c_activated_radio);
		deactivatedRadio = (RadioButton) contentView.findViewById(R.id.c_deactivated_radio);

		// Exactly one radio is checked from the stored flag before either listener exists, so
		// opening the screen neither starts the bar nor opens the kill activity.
		if (Utils.isEnabledPref("applicationActivated"))
			activatedRadio.setChecked(true);
		else
			deactivatedRadio.setChecked(true);
		activatedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A radio fires on both check and uncheck; acting only on isChecked keeps the
				// switch from triggering both actions.
				if (isChecked) {
					Utils.startMenuBar();
				}
			}
		});
		deactivatedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Utils.openKillActivity();
				}
			}
		});

		keepAsServiceCheckBox = (CheckBox) contentView.findViewById(R.id.c_keep_as_service_checkbox);
		keepAsServiceCheckBox.setChecked(Utils.getBooleanPref("c_keep_as_service", true));
		keepAsServiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking does not save at once; the choice waits for the dialog, which cannot
				// be cancelled, so the user must press OK or Cancel.
				if (!isChecked) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.importantMessage));
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(getString(R.string.keepAsServiceMessage)).setCancelable(false)
							.setPositiveButton(getString(R.string.ok), // @formatter:off
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The box is already unchecked here, so this setChecked
									// changes nothing and fires no listener.
									keepAsServiceCheckBox.setChecked(false);
									Utils.putBooleanPref("c_keep_as_service", false);

									Utils.setHidden(false);

									dialog.cancel();
								}
							}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Rechecking the box calls this listener again with isChecked
									// true, which takes the else branch and stores true.
									keepAsServiceCheckBox.setChecked(true);
									dialog.cancel();
								}
							});
					// @formatter:on
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Utils.putBooleanPref("c_keep_as_service", true);

					// Both answers end with setHidden(false), so the bar is shown again whichever
					// value is kept.
					Utils.setHidden(false);
				}
			}
		});

		lockOnScreenCheckBox = (CheckBox) contentView.findViewById(R.id.c_lock_on_screen_checkbox);
		lockOnScreenCheckBox.setChecked(Utils.getBooleanPref("lockOnScreen", false));
		lockOnScreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.putBooleanPref("lockOnScreen", isChecked);
				Utils.setHidden(false);
			}
		});

		ratingLayout = (LinearLayout) contentView.findViewById(R.id.rating_layout);
		ratingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is recorded before the market is opened, using the application context
				// rather than the activity.
				Utils.putBooleanPref("c_rate_clicked", true);
				Utils.openAppMarket(MenuApplication.appContext);
			}
		});

		// @formatter:on
		return contentView;
	}

	private void pickToolbarColor(final View v) {
		// White is the default when no colour is stored, and the same value is written by
		// resetToolbarColor.
		int initialValue = Utils.getIntPref("toolbox_color", 0xFFFFFF);

		// The picker is opened on the colour with alpha from withAlpha(…, 100.0F), and its alpha
		// slider is hidden, so the user picks only the hue.
		initialValue = Utils.withAlpha(initialValue, 100.0F);

		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(), initialValue);
		colorPicker.setAlphaSliderVisible(false);
		colorPicker.setCancelable(true);
		colorPicker.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public final void onColorChanged(int color) {
				// Each colour change is saved and applied straight away through setHidden(false),
				// not only when the dialog closes.
				Utils.putIntPref("toolbox_color", color);
				Utils.setHidden(false);
			}
		});
		colorPicker.show();
	}

	private void resetToolbarColor() {
		Utils.putIntPref("toolbox_color", 0xFFFFFF);
		Utils.setHidden(false);
	}

	private void pickListBarColor(final View v) {
		// Definitions.overlayColor serves both as the default here and as the value written by
		// resetListBarColor.
		int initialValue = Utils.getIntPref("toolbox_list_color", Definitions.overlayColor);

		initialValue = Utils.withAlpha(initialValue, 100.0F);

		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(), initialValue);
		colorPicker.setAlphaSliderVisible(false);
		colorPicker.setCancelable(true);
		// Unlike the toolbar picker, this one also lets the user type a hex value.
		colorPicker.setHexValueEnabled(true);
		colorPicker.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public final void onColorChanged(int color) {
				Utils.putIntPref("toolbox_list_color", color);
				Utils.setHidden(false);
			}
		});
		colorPicker.show();
	}

	private void resetListBarColor() {
		// Writing the default instead of removing the key keeps the transparency listener's reads
		// consistent with the picker.
		Utils.putIntPref("toolbox_list_color", Definitions.overlayColor);
		Utils.setHidden(false);

	}

	/**
	 * Turns transparency slider moves into live style updates and saves the final position when
	 * the drag ends.
	 */
	class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		// Usado para ignorar a primeira notificação de alteração de progresso
		private boolean ignoreNextProgress = true;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Only the released position is stored, matching how the size slider saves.
			Utils.putIntPref("c_transparency", seekBar.getProgress());

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Ignora a primeira notificação, habitualmente quando é definida a
			// configuração inicial do componente
			if (!ignoreNextProgress) {

				// Both colours are read fresh on each move, so a colour picked earlier is used
				// without reopening this screen.
				int toolboxColor = Utils.getIntPref("toolbox_color", 0xFFFFFF);
				int toolboxListColor = Utils.getIntPref("toolbox_list_color", Definitions.overlayColor);

				// The slider progress is passed directly as the alpha for the toolbar colour.
				int colorWithAlpha = Utils.withAlpha(toolboxColor, progress);
				// The dock gets a fifth of that alpha with integer division: progress 40 gives 8,
				// and any progress below 5 gives 0.
				int dockColorWithAlpha = Utils.withAlpha(0, progress * 20 / 100);
				int categoriesFontColorWithAlpha = Utils.withAlpha(0xDCDCDC, progress);

				// Size is sent as 0 here, while the size slider sends only a size, so each slider
				// updates its own part of the style.
				MenuBarService.updateStyle(colorWithAlpha, dockColorWithAlpha, // @formatter:off
						toolboxListColor,
						0);
				// @formatter:on
			}
			// The flag is cleared on every call, so only the very first callback is skipped,
			// whatever its source.
			ignoreNextProgress = false;

		}
	}

}
