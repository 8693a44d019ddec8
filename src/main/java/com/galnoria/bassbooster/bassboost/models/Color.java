/*
 * Holds one theme colour as an id plus an int colour value, and Gson reads and writes these two
 * fields under the keys "id" and "value". The accent and sound bar getters return fixed colours
 * that subclasses can override.
 */
package com.galnoria.bassbooster.bassboost.models;

import com.google.gson.annotations.SerializedName;

public class Color {

    @SuppressWarnings("unused")
    public Color(int value) {
        // The id comes from System.nanoTime, and nothing checks it against ids already in use.
        mId = System.nanoTime();
        mValue = value;
    }

    @SuppressWarnings("unused")
    public Color(long id, int value) {
        mId = id;
        mValue = value;
    }

    /**
     * Plain colours always use white as accent, and EnhancedColor overrides this with its own
     * accent.
     */
    public int getAccentuatedValue() {
        return android.graphics.Color.WHITE;
    }

    @SerializedName("id")
    private final long mId;
    @SerializedName("value")
    private int mValue;

    public long getId() {
        return mId;
    }

    public int getSoundbarActiveBarDefaultColor() {
        return android.graphics.Color.parseColor("#1b000000");
    }

    public int getSoundbarBackgroundDefaultColor() {
        return android.graphics.Color.parseColor("#33000000");
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
