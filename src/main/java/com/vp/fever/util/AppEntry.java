/*
 * Stores a name, description, icon and checked flag, all set once in the constructor and exposed
 * only through getters, and orders entries by name.
 */
package com.vp.fever.util;

import android.graphics.drawable.Drawable;

//holds a named entry with description, icon and checked state
public final class AppEntry implements Comparable
{

    private String name;
    private Drawable icon;
    private boolean checked;
    private String description;

    public AppEntry(String name, String description, Drawable icon, boolean checked) {
        this.name = name;
        this.icon = icon;
        this.checked = checked;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    @Override
    public int compareTo(Object o)
    {
        // The cast throws ClassCastException for any argument that is not an AppEntry, and a null
        // argument throws NullPointerException when its name is read.
        AppEntry otherObject = (AppEntry) o;
        // Ordering is String.compareTo on the names: case-sensitive and by character code, so "B"
        // sorts before "a".
        if (name != null)
        {
            return name.compareTo(otherObject.name);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    public boolean isChecked() {
        return checked;
    }

}
