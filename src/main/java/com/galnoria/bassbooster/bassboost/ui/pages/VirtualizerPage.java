package com.galnoria.bassbooster.bassboost.ui.pages;

import android.content.Context;
import android.util.AttributeSet;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.EnhancedColor;
import com.galnoria.bassbooster.bassboostcomponent.library.views.BassboostButton;

/**
 * Virtualizer effect page. Every constructor passes the same logo and effect type to the base
 * class, then runs initView.
 */
public class VirtualizerPage extends AbstractEffectPage {

    public static final BassboostButton.Logo LOGO_BUTTON = BassboostButton.Logo.VIRTUALIZER;
    public static final EffectType ID_EFFECT = EffectType.VIRTUALIZER;

    public VirtualizerPage(Context context) {
        super(context, LOGO_BUTTON, ID_EFFECT);
        initView(context);
    }

    public VirtualizerPage(final Context context, final AttributeSet attrs) {
        super(context, attrs, LOGO_BUTTON, ID_EFFECT);
        this.initView(context);
    }

    public VirtualizerPage(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr, LOGO_BUTTON, ID_EFFECT);
        this.initView(context);
    }

    public VirtualizerPage(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes, LOGO_BUTTON, ID_EFFECT);
        this.initView(context);
    }

    /**
     * EnhancedColor paints the progress bar, thumb and logo with the dooper effect color. A plain
     * Color uses its accent and the default soundbar colors. Both branches finish by storing the
     * effect and background colors to match the widgets.
     */
    @Override
    protected void applyThemeColor(Color color) {
        if (color instanceof EnhancedColor) {
            final EnhancedColor enhancedColor = (EnhancedColor) color;
            this.mCircularProgressBar.setIndicatorTextActiveColor(enhancedColor.getDooperEffectColor());
            this.mCircularProgressBar.setProgressBarActiveColor(enhancedColor.getDooperEffectColor());
            this.mCircularProgressBar.setThumbColor(enhancedColor.getDooperEffectColor());
            this.mCircularProgressBar.setCurrentBackgroundColor(enhancedColor.getValue());

            this.mMultiSoundBar.setCurrentBackgroundColor(enhancedColor.getSoundBarColorContainer());
            this.mMultiSoundBar.setActiveColor(enhancedColor.getSoundBarActiveColor());

            this.mBassboostButton.setLogoColor(enhancedColor.getDooperEffectColor());
            this.mBassboostButton.setCurrentBackgroundColor(enhancedColor.getValue());

            this.mEffectColor = enhancedColor.getDooperEffectColor();
            this.mBackgroundColor = enhancedColor.getValue();
            return;
        }
        this.mCircularProgressBar.setIndicatorTextActiveColor(color.getAccentuatedValue());
        this.mCircularProgressBar.setProgressBarActiveColor(color.getAccentuatedValue());
        this.mCircularProgressBar.setThumbColor(color.getAccentuatedValue());
        this.mCircularProgressBar.setCurrentBackgroundColor(color.getValue());

        this.mMultiSoundBar.setCurrentBackgroundColor(color.getSoundbarBackgroundDefaultColor());
        this.mMultiSoundBar.setActiveColor(color.getSoundbarActiveBarDefaultColor());

        this.mBassboostButton.setLogoColor(color.getAccentuatedValue());
        this.mBassboostButton.setCurrentBackgroundColor(color.getValue());

        this.mEffectColor = color.getAccentuatedValue();
        this.mBackgroundColor = color.getValue();
    }

    /**
     * The default dooper color is set before the base initView runs, so it is in place until a
     * theme color replaces it.
     */
    protected void initView(Context context) {
        super.setEffectColor(context.getResources().getColor(R.color.effect_color_dooper));
        super.initView(context);
    }

}
