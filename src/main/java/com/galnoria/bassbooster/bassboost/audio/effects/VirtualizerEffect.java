/*
 * Drives a platform Virtualizer on the current session: each rebuild releases the old instance,
 * creates a new one, applies the enable state and then the strength, and records in EffectUtils
 * whether creation and strength changes worked.
 */
package com.galnoria.bassbooster.bassboost.audio.effects;

import android.content.Context;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;

public class VirtualizerEffect extends Effect {

    // =======================================
    //  Static fields
    // =======================================
    
    private static final short STRENGTH_MIN = 0;
	/**
	 * Platform strength scale that the 0..1 mStrength is mapped onto.
	 */
	private static final short STRENGTH_MAX = 1000;
    
    // =======================================
    //  Constructors
    // =======================================
    
    
	public VirtualizerEffect(Context context) {
		super(context, EffectType.VIRTUALIZER);
	}
    
    // =======================================
    //  Protected methods
    // =======================================

	@Override
	protected void initializeEffect() {
		// Releases any previous instance before re-creating on the current mSessionId.
		if(mEffect != null) {
			release();
		}

		try {
			mEffect = new Virtualizer(MAX_PRIORITY, mSessionId);
			// Errors from construction or enabling fall to the catch and mark the effect
			// unsupported.
			updateEffectState();
			updateEffectStrength();
			EffectUtils.getInstance().setSupportedAudioEffect(mEffectType.ordinal(),true);
		} catch (Exception e) {
			Log.i("VirEffect-createEffect",
				  "Unsupported audio effect",
				  e);
			EffectUtils.getInstance().setSupportedAudioEffect(mEffectType.ordinal(),false);
		}
	}

    @Override
    protected void updateEffectState() {
        if(mEffect != null) {
            mEffect.setEnabled(mIsActive);
        }
    }

    @Override
    protected void updateEffectStrength() {
        if(mEffect != null) {
            Virtualizer virtualizer = (Virtualizer) mEffect;
            // 0.25 gives 250.0, cast to 250; fractional parts are truncated.
            float tempStrength = STRENGTH_MIN + mStrength * (STRENGTH_MAX - STRENGTH_MIN);           
            short roundStrength = (short) tempStrength;
            try {
                virtualizer.setStrength(roundStrength);
                EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),true);
            } catch (UnsupportedOperationException e) {
                Log.i("VirEffect-updateEffect",
                      "Unsupported modification audio effect",
                      e);
                EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),false);
            }
        }
    }



}
