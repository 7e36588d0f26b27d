package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for the colour picker library's dialog: a small dialog built in code with red, green,
 * blue and (optionally) alpha sliders, a preview of the current colour and an OK button.
 */
public class ColorPickerDialog extends Dialog {

    /** Told about the chosen colour when OK is pressed. */
    public interface OnColorChangedListener {

        /** Called with the chosen ARGB colour. */
        void onColorChanged(int color);
    }

    private final SeekBar alphaBar;
    private final SeekBar redBar;
    private final SeekBar greenBar;
    private final SeekBar blueBar;
    private final LinearLayout alphaRow;
    private final View preview;
    private final TextView hexText;
    private OnColorChangedListener listener;

    /**
     * Builds plain RGB(A) sliders with one preview strip, where the library's dialog offers a hue
     * slider, a saturation and value square, and separate old and new colour panels.
     */
    public ColorPickerDialog(Context context, int initialColor) {
        super(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        hexText = new TextView(context);
        hexText.setVisibility(View.GONE);
        root.addView(hexText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        alphaBar = new SeekBar(context);
        alphaRow = addRow(root, "A", alphaBar, Color.alpha(initialColor));
        // Hidden until setAlphaSliderVisible(true) asks for it; the initial alpha is kept while hidden.
        alphaRow.setVisibility(View.GONE);
        redBar = new SeekBar(context);
        addRow(root, "R", redBar, Color.red(initialColor));
        greenBar = new SeekBar(context);
        addRow(root, "G", greenBar, Color.green(initialColor));
        blueBar = new SeekBar(context);
        addRow(root, "B", blueBar, Color.blue(initialColor));

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The library's dialog reports the colour when its new-colour panel is clicked; here only
        // this OK button reports it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(currentColor());
                }
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updatePreview();
    }

    /** Shows or hides the alpha slider. */
    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides a text with the chosen colour's hex value. */
    public void setHexValueEnabled(boolean enable) {
        // The hex value here is read-only text, unlike the library, where it is an editable field
        // that can also set the colour.
        hexText.setVisibility(enable ? View.VISIBLE : View.GONE);
        updatePreview();
    }

    /** Sets the listener told about the chosen colour when OK is pressed. */
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private LinearLayout addRow(LinearLayout root, String label, SeekBar bar, int value) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setMinWidth(dp(24));
        row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int currentColor() {
        return Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    /** Shows the current colour in the preview and, when turned on, as hex text. */
    private void updatePreview() {
        int color = currentColor();
        preview.setBackgroundColor(color);
        hexText.setText(String.format("#%08X", color));
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
