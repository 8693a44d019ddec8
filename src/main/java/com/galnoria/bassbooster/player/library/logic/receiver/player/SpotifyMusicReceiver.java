/*
 * Turns Spotify broadcasts into a Player snapshot. Metadata actions replace the inherited current
 * track, and play-state actions update a static playing flag. Whenever that flag is true after
 * parsing, the saved session id is restored from preferences and each registered music listener is
 * notified. The method then returns a Player built from the track, the flag and the package name.
 */
package com.galnoria.bassbooster.player.library.logic.receiver.player;

import android.os.Bundle;
import android.util.Log;

import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.model.Player;
import com.galnoria.bassbooster.player.library.logic.model.Track;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

public class SpotifyMusicReceiver extends AbstractPlayerReceiver {

  public static final String PACKAGE_NAME = "com.spotify.music";
  public static final String PLAYER_NAME = "Spotify Player";

  public static final String ACTION_METACHANGED = "com.spotify.music.metadatachanged";
  public static final String ACTION_PLAYSTATECHANGED = "com.spotify.music.playbackstatechanged";

  /**
   * Static, so it is shared by every instance and survives between broadcasts; a metadata-only
   * broadcast reports the last play state that was seen.
   */
  private static boolean mStatePlayer = false;

  public SpotifyMusicReceiver(){
    super(PACKAGE_NAME,PLAYER_NAME);
  }

  @Override
  protected Player parseMusic(String action, Bundle dataBundle) {
    String artist = null;
    String track = null;
    Log.d(PLAYER_NAME, "Will read data from intent");

    if(ACTION_METACHANGED.equals(action)){
      artist = dataBundle.getString("artist");
      track = dataBundle.getString("track");

      // When both extras are missing the previous track is kept; the album id is always 0 because
      // Spotify's extras are not read for one.
      if(artist != null || track != null){
        mCurrentTrack = new Track(track, artist, 0L);
      }
    }else if(ACTION_PLAYSTATECHANGED.equals(action)){
      // A missing "playing" extra reads as false, which stops the restore and notification below.
      mStatePlayer = dataBundle.getBoolean("playing");
    }

    // While playing, restore the previous session id data and notify the listeners
    if(mStatePlayer){
      SharedPreferencesPlayerManager sharedPreferencesPlayerManager = SharedPreferencesPlayerManager.getInstance(mContext);
      sharedPreferencesPlayerManager.restoreSessionIdData();

      for(ListenerManager.OnChangeMusicListener onChangeMusicListener : ListenerManager.getInstance().getOnChangeMusicListenerList()) {
        if(onChangeMusicListener != null) {
          onChangeMusicListener.onChangeSessionIdListener(sharedPreferencesPlayerManager.getSessionId(), sharedPreferencesPlayerManager.getSessionIdPackageName(), true);
        }
      }
    }

    // The state is the static flag, not a value from this broadcast, so it may come from an
    // earlier play-state action.
    return new Player(mCurrentTrack, mStatePlayer, mPlayerPackageName);
  }

}
