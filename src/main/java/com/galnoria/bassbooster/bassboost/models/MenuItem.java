/*
 * Pairs a menu label's string resource id with an optional icon resource id.
 */
package com.galnoria.bassbooster.bassboost.models;

public class MenuItem {

    public MenuItem(int textResourceId) {
        // This passes 0 as the icon id, which Android never assigns to a resource, so callers can
        // treat it as "no icon".
        this(0, textResourceId);
    }

    public MenuItem(int iconResourceId, int textResourceId) {
        this.mIconResourceId = iconResourceId;
        this.mTextResourceId = textResourceId;
    }

    public int getIconResourceId() {
        return mIconResourceId;
    }

    public int getTextResourceId() {
        return mTextResourceId;
    }

    protected final int mIconResourceId;
    protected final int mTextResourceId;
}
