package com.galnoria.bassbooster.bassboost.ui.pages;

import android.content.Context;
import android.util.AttributeSet;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.EnhancedColor;
import com.galnoria.bassbooster.bassboostcomponent.library.views.BassboostButton;

/**
 * Equalizer counterpart of the bassboost page: it passes the equalizer logo and effect, and themes
 * the controls with the wave effect color.
 */
public class EqualizerPage extends AbstractEffectPage {

    public static final BassboostButton.Logo LOGO_BUTTON = BassboostButton.Logo.EQUALIZER;
    public static final EffectType ID_EFFECT = EffectType.EQUALIZER;

    /**
     * Like each of the other constructors, this one hands the fixed logo and effect to the base
     * and then builds the views.
     */
    public EqualizerPage(Context context) {
        super(context, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public EqualizerPage(Context context, AttributeSet attrs) {
        super(context, attrs, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public EqualizerPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public EqualizerPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    @Override
    protected void applyThemeColor(Color newColor) {
        // EnhancedColor themes provide a wave color and sound bar colors, while plain colors fall
        // back to the accentuated value and defaults.
        if ( newColor instanceof  EnhancedColor) {

            EnhancedColor enhancedColor = (EnhancedColor) newColor;

            mCircularProgressBar.setIndicatorTextActiveColor(enhancedColor.getWaveEffectColor());
            mCircularProgressBar.setProgressBarActiveColor(enhancedColor.getWaveEffectColor());
            mCircularProgressBar.setThumbColor(enhancedColor.getWaveEffectColor());
            mCircularProgressBar.setCurrentBackgroundColor(enhancedColor.getValue());

            mMultiSoundBar.setCurrentBackgroundColor(enhancedColor.getSoundBarColorContainer());
            mMultiSoundBar.setActiveColor(enhancedColor.getSoundBarActiveColor());

            mBassboostButton.setLogoColor(enhancedColor.getWaveEffectColor());
            mBassboostButton.setCurrentBackgroundColor(enhancedColor.getValue());

            // Records the applied colors so getEffectColor returns the wave color shown on screen.
            mEffectColor = enhancedColor.getWaveEffectColor();
            mBackgroundColor = enhancedColor.getValue();
        } else {
            mCircularProgressBar.setIndicatorTextActiveColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setProgressBarActiveColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setThumbColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setCurrentBackgroundColor(newColor.getValue());

            mMultiSoundBar.setCurrentBackgroundColor(newColor.getSoundbarBackgroundDefaultColor());
            mMultiSoundBar.setActiveColor(newColor.getSoundbarActiveBarDefaultColor());

            mBassboostButton.setLogoColor(newColor.getAccentuatedValue());
            mBassboostButton.setCurrentBackgroundColor(newColor.getValue());

            // In the fallback branch the stored effect color is the accentuated value, not a
            // wave-specific one.
            mEffectColor = newColor.getAccentuatedValue();
            mBackgroundColor = newColor.getValue();
        }
    }

    @Override
    protected void initView(Context context) {
        // The equalizer page starts with the wave resource color until a theme color is applied.
        setEffectColor(context.getResources().getColor(R.color.effect_color_wave));

        // The base initView runs after the color is set, so the layout and listeners are created
        // last.
        super.initView(context);
    }
}
