/*
 * Drives a platform BassBoost on the current audio session: each rebuild releases the old
 * instance, creates a new one, applies the on/off state and then the strength, and records in
 * EffectUtils, under this type's ordinal, whether creation and strength changes worked.
 */
package com.galnoria.bassbooster.bassboost.audio.effects;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;

public class BassBoostEffect extends Effect {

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
	public BassBoostEffect(Context context) {
		super(context, EffectType.BASSBOOST);	
	}

    // =======================================
    //  Protected methods
    // =======================================

	@Override
	protected void initializeEffect() {
		// Releases any previous instance before building one on the current mSessionId.
		if(mEffect != null) {
			release();
		}

		try {
			mEffect = new BassBoost(MAX_PRIORITY, mSessionId);
			// Errors from construction or enabling fall to the catch below and mark the effect
			// unsupported.
			updateEffectState();
			updateEffectStrength();
			EffectUtils.getInstance().setSupportedAudioEffect(mEffectType.ordinal(),true);
		} catch (Exception e) {
			Log.i("BBEffect-createEffect",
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
			BassBoost bassBoost = (BassBoost) mEffect;
			// Linear map: mStrength 0.5 gives 0 + 0.5 * 1000 = 500.0, and the cast truncates, so
			// 0.7537 becomes 753.
			float tempStrength = STRENGTH_MIN + mStrength * (STRENGTH_MAX - STRENGTH_MIN);			
			short roundStrength = (short) tempStrength;
            
			try {
				bassBoost.setStrength(roundStrength);
				EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),true);
			} catch (RuntimeException e) {
				Log.i("BBEffect-updateStrength",
                      "Unsupported modification audio effect",
                      e);
				EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),false);
			}
		}
	}

}
