/*
 * Collects dialog settings through chained setters, then inflates a themed layout and fills it in
 * create(). Each part of the layout (title, message, the three buttons, the custom view container)
 * is filled only if its value was set, and is otherwise set to GONE. Button clicks go to listener
 * objects built with this builder and the new dialog. The three listener fields are left
 * package-visible, within reach of those objects. show() is create() followed by displaying the
 * dialog.
 */
package com.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogBuilder {
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private View customView;
    /**
     * Boxed so that null means "not set", in which case create() leaves the dialog's own cancel
     * behaviour alone.
     */
    private Boolean cancelable;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;


    public DialogBuilder(Context main) {
        context = main;
    }

    /**
     * Each call builds a new dialog and a new layout from the current settings, so one builder can
     * produce several dialogs. A view can have only one parent, so a custom view must not already
     * be attached when this runs.
     */
    public ThemedDialog create(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Style, layout, ids and drawables are all looked up by name at run time through
        // ResourceLookup, not through generated R constants.
        final ThemedDialog dialog = new ThemedDialog(context, ResourceLookup.findStyle(context, "ffigeb_eede"));
        View layout = inflater.inflate(ResourceLookup.findLayout(context, "fedah_gagjdkd"),null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = (TextView)layout.findViewById(ResourceLookup.findId(context,"mccmdi_lilabhgj")); // title view
        if(title != null) {
            titleView.setText(title);
        }else{
            // With no title, the title view is removed and the content wrapper's background is
            // swapped for a different drawable.
            titleView.setVisibility(View.GONE);
            LinearLayout contentWrapper = (LinearLayout)layout.findViewById(ResourceLookup.findId(context,"dd_fcadf")); // content wrapper view
            contentWrapper.setBackgroundResource(ResourceLookup.findDrawable(context, "fb_fcaa"));
        }

        Button positiveButton = (Button)layout.findViewById(ResourceLookup.findId(context,"hjke_nelhiahan")); // positive button
        if(positiveText != null) {
            positiveButton.setText(positiveText);
            // Only a button with text gets a click listener: a listener passed with null text is
            // never wired up, because the button is hidden.
            positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
        }else{
            positiveButton.setVisibility(View.GONE);
        }

        Button negativeButton = (Button)layout.findViewById(ResourceLookup.findId(context,"fcc_ddffh")); // negative button
        if(negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
        }else{
            negativeButton.setVisibility(View.GONE);
        }

        Button neutralButton = (Button)layout.findViewById(ResourceLookup.findId(context,"cd_cce")); // neutral button
        if(neutralText != null) {
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new NeutralButtonListener(this, dialog));
        }else{
            neutralButton.setVisibility(View.GONE);
        }

        TextView messageView = (TextView)layout.findViewById(ResourceLookup.findId(context,"egdeckg_addf")); // message view
        if(message != null){
            messageView.setText(message);
        }else{
            messageView.setVisibility(View.GONE);
        }

        LinearLayout customLayout = (LinearLayout)layout.findViewById(ResourceLookup.findId(context,"hllnhccca_ijje")); // custom view
        if(customView != null){
            // Added at full width and wrapped height inside the container, which stays visible
            // only in this case.
            customLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            customLayout.setVisibility(View.GONE);
        }

        // Applied only when setCancelable was called, so a null leaves the dialog's default.
        if(cancelable!=null){
            dialog.setCancelable(cancelable);
        }

        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Each setter only stores its value and returns this for chaining; nothing takes effect until
     * create() runs.
     */
    public DialogBuilder setCustomView(View customView){
        this.customView = customView;
        return this;
    }

    public DialogBuilder setCancelable(Boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message){
        this.message = message;
        return this;
    }

    /**
     * Text and listener are stored together; null text hides the button even if a listener is
     * supplied.
     */
    public DialogBuilder setPositiveButton(CharSequence name,DialogInterface.OnClickListener listener){
        this.positiveText = name;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Returns the dialog already showing, so callers can still dismiss it or change it.
     */
    public ThemedDialog show(){
        ThemedDialog dialog = this.create();
        dialog.show();
        return dialog;
    }

    public DialogBuilder setTitle(CharSequence title){
        this.title = title;
        return this;
    }

    public DialogBuilder setNeutralButton(CharSequence name,DialogInterface.OnClickListener listener){
        this.neutralText = name;
        this.neutralListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence name,DialogInterface.OnClickListener listener){
        this.negativeText = name;
        this.negativeListener = listener;
        return this;
    }
}
