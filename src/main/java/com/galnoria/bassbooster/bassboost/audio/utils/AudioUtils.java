/*
 * Static helpers that ask the system AudioManager whether music is playing and whether the
 * speakerphone is on.
 */
package com.galnoria.bassbooster.bassboost.audio.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
	
	public static boolean isPlayerActive(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.isMusicActive();
	}
	
	public static boolean isSpeakerActive(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.isSpeakerphoneOn();
	}

}
