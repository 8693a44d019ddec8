/*
 * Page for the bassboost effect: it fixes the button logo and effect type and colors the shared
 * page controls from the theme. EnhancedColor themes supply a dedicated bassboost color and their
 * own sound bar colors. A plain Color uses its accentuated value and the sound bar default colors.
 * The chosen effect color and background are stored in the base fields, so getEffectColor matches
 * what is drawn.
 */
package com.galnoria.bassbooster.bassboost.ui.pages;

import android.content.Context;
import android.util.AttributeSet;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.EnhancedColor;
import com.galnoria.bassbooster.bassboostcomponent.library.views.BassboostButton;

public class BassboostPage extends AbstractEffectPage {

    /**
     * Both constants are passed by every constructor, so every instance has the same logo and
     * effect.
     */
    public static final BassboostButton.Logo LOGO_BUTTON = BassboostButton.Logo.BASSBOOST;
    public static final EffectType ID_EFFECT = EffectType.BASSBOOST;
    public BassboostPage(Context context) {
        super(context, LOGO_BUTTON, ID_EFFECT);
        // Builds the views here because the base constructors only store the logo and effect.
        initView(context);
    }

    public BassboostPage(Context context, AttributeSet attrs) {
        super(context, attrs, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public BassboostPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public BassboostPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    @Override
    protected void applyThemeColor(Color newColor) {

        // An EnhancedColor is checked first; any other Color takes the fallback branch.
        if ( newColor instanceof  EnhancedColor) {

            EnhancedColor enhancedColor = (EnhancedColor) newColor;

            mCircularProgressBar.setIndicatorTextActiveColor(enhancedColor.getBassboostEffectColor());
            mCircularProgressBar.setProgressBarActiveColor(enhancedColor.getBassboostEffectColor());
            mCircularProgressBar.setThumbColor(enhancedColor.getBassboostEffectColor());
            mCircularProgressBar.setCurrentBackgroundColor(enhancedColor.getValue());

            mMultiSoundBar.setCurrentBackgroundColor(enhancedColor.getSoundBarColorContainer());
            mMultiSoundBar.setActiveColor(enhancedColor.getSoundBarActiveColor());

            mBassboostButton.setLogoColor(enhancedColor.getBassboostEffectColor());
            mBassboostButton.setCurrentBackgroundColor(enhancedColor.getValue());

            // Keeps getEffectColor in step with the color just applied to the controls.
            mEffectColor = enhancedColor.getBassboostEffectColor();
            mBackgroundColor = enhancedColor.getValue();
        } else {
            // Without an EnhancedColor, the accentuated value plays the role of the effect color.
            mCircularProgressBar.setIndicatorTextActiveColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setProgressBarActiveColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setThumbColor(newColor.getAccentuatedValue());
            mCircularProgressBar.setCurrentBackgroundColor(newColor.getValue());

            mMultiSoundBar.setCurrentBackgroundColor(newColor.getSoundbarBackgroundDefaultColor());
            mMultiSoundBar.setActiveColor(newColor.getSoundbarActiveBarDefaultColor());

            mBassboostButton.setLogoColor(newColor.getAccentuatedValue());
            mBassboostButton.setCurrentBackgroundColor(newColor.getValue());

            mEffectColor = newColor.getAccentuatedValue();
            mBackgroundColor = newColor.getValue();
        }
    }

    @Override
    protected void initView(Context context) {
        // The resource color is set before the layout is inflated, and the theme applied on attach
        // replaces it.
        setEffectColor(context.getResources().getColor(R.color.effect_color_bassboost));

        super.initView(context);
    }
}
