/*
 * Holds one app entry for the list: label, package name, icon and the checked, visible, pinned,
 * locked and enabled flags. Every field except icon carries @Expose. Equality and hashing use only
 * the package name, so entries for the same package match in sets, maps and list lookups whatever
 * their other fields hold.
 */
package com.norronia.applist.interactive.objects;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PInfo implements Serializable {
    @Expose
    public String label = "";
    @Expose
    public String packageName = "";
    public Drawable icon;
    @Expose
    public boolean checked = false;
    @Expose
    public boolean visible = true;
    @Expose
    public boolean pinned = false;
    @Expose
    public boolean locked = false;
    @Expose
    public boolean enabled = true;

    @Override
    public boolean equals(Object o) {
        // The exact class check means a subclass instance never equals a PInfo.
        if (o == null || o.getClass() != PInfo.class) {
            return false;
        } else {
            PInfo info = (PInfo) o;
            return info.packageName.equals(this.packageName);
        }
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
