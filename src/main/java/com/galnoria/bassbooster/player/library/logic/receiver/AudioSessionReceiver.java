package com.galnoria.bassbooster.player.library.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

/**
 * Receives the audio-effect control sessions that music players open and close. An opened session
 * is saved; a closed one is set aside for restoreSessionIdData. Either way every ListenerManager
 * listener is told.
 */
public class AudioSessionReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    int sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
    String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
    boolean sessionOpen = AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction());

    SharedPreferencesPlayerManager sharedPreferencesPlayerManager = SharedPreferencesPlayerManager.getInstance(context);
    if(sessionOpen){
      sharedPreferencesPlayerManager.saveSessionIdData(packageName, sessionId);
    }else{
      sharedPreferencesPlayerManager.clearSessionIdData();
    }

    for(ListenerManager.OnChangeMusicListener onChangeMusicListener : ListenerManager.getInstance().getOnChangeMusicListenerList()) {
      if(onChangeMusicListener != null) {
        onChangeMusicListener.onChangeSessionIdListener(sessionId, packageName, sessionOpen);
      }
    }
  }
}
