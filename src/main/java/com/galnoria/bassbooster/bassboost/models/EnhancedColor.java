/*
 * Extends a colour with string resource ids for its name and abbreviation, an accent colour, three
 * effect colours and two sound bar colours. Everything except the inherited primary value is final
 * once constructed.
 */
package com.galnoria.bassbooster.bassboost.models;

public class EnhancedColor extends Color {

    public EnhancedColor(long id, int nameResourceId, int abbreviationResourceId, int primaryColor,
            int accentColor, int soundBarColorContainer, int soundBarActiveColor) {
        // The short form reuses the accent for all three effect colours. For example, passing
        // accent 0xFF00FF00 makes the bassboost, wave and dooper colours all 0xFF00FF00.
        this(id, nameResourceId, abbreviationResourceId, primaryColor, accentColor, accentColor,
                accentColor, accentColor, soundBarColorContainer, soundBarActiveColor);
    }

    public EnhancedColor(long id, int nameResourceId, int abbreviationResourceId, int primaryColor,
            int accentColor,
            int bassboostEffectColor, int waveEffectColor, int dooperEffectColor,
            int soundBarColorContainer, int soundBarActiveColor) {
        // The primary colour becomes the inherited value, so getValue and setValue work on the
        // primary colour, while the accent stays fixed.
        super(id, primaryColor);
        mNameResourceId = nameResourceId;
        mAbbreviationResourceId = abbreviationResourceId;
        mAccentuedColor = accentColor;
        mBassboostEffectColor = bassboostEffectColor;
        mWaveEffectColor = waveEffectColor;
        mDooperEffectColor = dooperEffectColor;
        mSoundBarColorContainer = soundBarColorContainer;
        mSoundBarActiveColor = soundBarActiveColor;
    }

    public int getAbbreviationResourceId() {
        return mAbbreviationResourceId;
    }

    /**
     * This replaces the base class's fixed white with the accent passed at construction.
     */
    @Override
    public int getAccentuatedValue() {
        return mAccentuedColor;
    }

    public int getBassboostEffectColor() {
        return mBassboostEffectColor;
    }

    public int getDooperEffectColor() {
        return mDooperEffectColor;
    }

    public int getNameResourceId() {
        return mNameResourceId;
    }

    public int getSoundBarActiveColor() {
        return mSoundBarActiveColor;
    }

    public int getSoundBarColorContainer() {
        return mSoundBarColorContainer;
    }

    public int getWaveEffectColor() {
        return mWaveEffectColor;
    }

    private final int mAccentuedColor;
    private final int mBassboostEffectColor;
    private final int mWaveEffectColor;
    private final int mDooperEffectColor;
    private final int mNameResourceId;
    private final int mAbbreviationResourceId;
    private final int mSoundBarColorContainer;
    private final int mSoundBarActiveColor;
}
