/*
 * Shapes a platform Equalizer as a linear tilt across its bands, driven by the 0..1 strength: 0.5
 * is flat and the two ends tilt in opposite directions. Creation applies state, which pushes the
 * tilt only while active, and release first returns every band to the midpoint of the level range
 * before handing off to the base release.
 */
package com.galnoria.bassbooster.bassboost.audio.effects;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;

public class EqualizerEffect extends Effect {

    // =======================================
    //  Private fields
    // =======================================
	private int numberBand = 0;
	/**
	 * Band count and level range are re-read from the effect on each update and release.
	 */
	private short[] bandLevelRange = null;
	
    // =======================================
    //  Constructors
    // =======================================
	public EqualizerEffect(Context context) {
		super(context, EffectType.EQUALIZER);
	}

    // =======================================
    //  Methods
    // =======================================

	@Override
	protected void initializeEffect() {
		if(mEffect != null) {
			release();
		}

		try {
			mEffect = new Equalizer(MAX_PRIORITY, mSessionId);
			updateEffectState();
			EffectUtils.getInstance().setSupportedAudioEffect(mEffectType.ordinal(),true);
		} catch (Exception e) {
			Log.i("EqEffect-createEffect",
                  "Unsupported audio effect",
                  e);
			EffectUtils.getInstance().setSupportedAudioEffect(mEffectType.ordinal(),false);
		}
	}
	
	@Override
	public  void release(){
		if(mEffect!= null){
			Equalizer eqEffect = (Equalizer) mEffect;
			numberBand= eqEffect.getNumberOfBands();
			bandLevelRange = eqEffect.getBandLevelRange();
			// Midpoint of the reported range, e.g. -1500 and 1500 give 0.
			short mid=  (short) (0.5f * (bandLevelRange[0] + bandLevelRange[1]));

			try {
				for (short i = 0; i < numberBand; i++) {
					eqEffect.setBandLevel(i, mid);
				}
			} catch (RuntimeException e) {
				Log.i("EqEffect-releaseEffect",
					  "Unsupported modification audio effect",
					  e);
			}
	
			// Runs after the band reset because the base release nulls mEffect.
			super.release();
		}
	}
	

	@Override
	protected void updateEffectState() {
		if(mEffect != null) {
			mEffect.setEnabled(mIsActive);
			if (mIsActive) {
				updateEffectStrength();
			}
			
		}
	}

	@Override
	protected void updateEffectStrength() {
		if(mEffect!= null && mIsActive){
			Equalizer eqEffect = (Equalizer) mEffect;
			numberBand= eqEffect.getNumberOfBands();
			bandLevelRange = eqEffect.getBandLevelRange();
			// Integer division happens before widening, so 5 bands give a pivot of 2.0.
			float pivotBand=numberBand/2;
			// slope of a linear tilt across the bands, centred on the middle band
			float k = 2 * (0.5f - this.mStrength) * (bandLevelRange[1]-bandLevelRange[0])/(numberBand);
			
			try {
				for (short i = 0; i < numberBand; i++) {
					// Example with 5 bands, range -1500..1500 and strength 0: k = 600, bands read
					// -1200, -600, 0, 600, 1200 after clamping, then halve to -600, -300, 0, 300,
					// 600; strength 1 mirrors this.
					float tempStrength   = Math.min(bandLevelRange[1], i*k-pivotBand*k);
					tempStrength   = Math.max(tempStrength, bandLevelRange[0]);
					short roundStrength =(short) tempStrength;
					roundStrength /= 2;
					
					eqEffect.setBandLevel(i, roundStrength);
				}
				
				EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),true);
			} catch (RuntimeException e) {
				Log.i("EqEffect-updateEffect",
                      "Unsupported modification audio effect",
                      e);
				EffectUtils.getInstance().setSupportedModificationAudioEffect(mEffectType.ordinal(),false);
			} 
		}
	}

}
