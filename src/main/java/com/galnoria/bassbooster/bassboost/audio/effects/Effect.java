/*
 * Base for the app's audio effects: it holds the platform AudioEffect, the wanted on/off state, a
 * 0..1 strength and the session id, and leaves creation and the applying of state and strength to
 * subclasses. Turning on builds a new effect, turning off releases it, and a session change
 * rebuilds it.
 */
package com.galnoria.bassbooster.bassboost.audio.effects;

import android.content.Context;
import android.media.audiofx.AudioEffect;

import com.galnoria.bassbooster.bassboost.widget.ExampleAppWidgetProvider;

public abstract class Effect {

    // =======================================
    //  Static fields
    // =======================================
    private final static int GLOBAL_SESSION_ID = 0; 
	/**
	 * Priority every shown subclass passes when it constructs its platform effect.
	 */
	protected final static int MAX_PRIORITY = 1000;

	
    // =======================================
    //  Protected fields
    // =======================================
	protected AudioEffect mEffect;
	protected float mStrength = 0.5f; // 0.0 <= mStrength <= 1.0
	protected boolean mIsActive; // true-active ; false-inactive 
    protected int mSessionId = GLOBAL_SESSION_ID;
	protected final EffectType mEffectType;
	protected final String mIdProduct;
	protected final Context mContext;

    // =======================================
    //  Constructors
    // =======================================
	public Effect(Context context, EffectType effectType) {
        mContext = context;
        mEffectType = effectType;
        mIdProduct  = mEffectType.getProductId();
	}

    // =======================================
    //  Public methods
    // =======================================
	public AudioEffect getEffect() {
		return mEffect;
	}

    public String getIdProduct() {
        return mIdProduct;
    }

	public float getStrength() {
		return mStrength;
	}

	public boolean isActive() {
		return mIsActive;
	}

	/**
	 * Disables before releasing, then nulls the field, so a second call does nothing.
	 */
	public void release() {
		if (mEffect != null) {
			mEffect.setEnabled(false);
			mEffect.release();
            mEffect = null;
		}
	}

	public void setActive(boolean active) {
		// Stored before initializeEffect because subclasses read mIsActive while applying state.
		mIsActive = active;
		if (active) {
			initializeEffect();
		} else {
			release();
		}
		
		// The widget is refreshed after every toggle when a context was supplied.
		if(mContext!=null){
			ExampleAppWidgetProvider.updateWidget(mContext);
		}
	}

	public void setEffect(AudioEffect effect) {
		mEffect = effect;
	}

	public void setStrength(float strength) {
		// Not clamped here; subclasses read the value directly when mapping it to platform units.
		mStrength = strength;
		updateEffectStrength();
	}

	public void update() {
		update(GLOBAL_SESSION_ID);
	}

	public void update(int newSessionId) {
		// Rebuilds only on a real change; since mSessionId starts at 0, update() on a fresh object
		// does nothing.
		if (newSessionId != mSessionId) {
			mSessionId = newSessionId;
            initializeEffect();
		}
	}

    // =======================================
    //  Protected methods
    // =======================================
	protected abstract void initializeEffect();

	protected abstract void updateEffectState();

	protected abstract void updateEffectStrength();
}
