/*
 * Every finder passes its own type string to find, which asks getIdentifier within the context's
 * own package. A name that exists under one type, say a layout, still gives 0 from findId. Nothing
 * is cached, so each call repeats the lookup.
 */
package com.app.ui;

import android.content.Context;

/**
 * Finds resource ids by name in the context's package. Each method returns 0 when no resource of
 * that name and type exists.
 */
public class ResourceLookup {

    public static int findId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int findLayout(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int findStyle(Context context, String name) {
        return find(context, name, "style");
    }

    public static int findDrawable(Context context, String name) {
        return find(context, name, "drawable");
    }

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
