/*
 * Turns Walkman broadcasts into a Player snapshot. The action alone decides the play state, except
 * that a skip reuses the state last persisted by SharedPreferencesPlayerManager. Artist, title and
 * album id come from the extras and replace the inherited current track when present. Unlike the
 * Spotify receiver, the stored session id is restored and listeners are notified only when playing
 * and the stored id is 0, which is the value clearSessionIdData leaves behind.
 */
package com.galnoria.bassbooster.player.library.logic.receiver.player;

import android.os.Bundle;
import android.util.Log;

import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.model.Player;
import com.galnoria.bassbooster.player.library.logic.model.Track;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

public class WalkmanReceiver extends AbstractPlayerReceiver {

  public static final String PACKAGE_NAME = "com.sonyericsson.music";
  public static final String PLAYER_NAME = "Walkman Sony Player";

  public static final String ACTION_TRACK_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";
  public static final String ACTION_PAUSED = "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED";
  public static final String ACTION_SKIPPED = "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED";
  public static final String ACTION_TRACK_COMPLETED = "com.sonyericsson.music.TRACK_COMPLETED";

  public WalkmanReceiver(){
    super(PACKAGE_NAME,PLAYER_NAME);
  }

  @Override
  protected Player parseMusic(String action, Bundle dataBundle) {

    Log.d(PLAYER_NAME, "Will read data from intent");

    boolean statePlayer;
    String artist;
    String track;
    int albumId;

    // Started means playing; paused, completed and any unrecognised action mean stopped.
    switch (action){
      case ACTION_TRACK_STARTED:
        statePlayer = true;
        break;
      case ACTION_PAUSED:
        statePlayer = false;
        break;
      case ACTION_TRACK_COMPLETED:
        statePlayer = false;
        break;
      case ACTION_SKIPPED: {
        Player playerData = SharedPreferencesPlayerManager.getInstance(mContext).getPlayerData();
        // A skip carries no play state, so the persisted one is reused; with nothing stored,
        // getPlayerData returns null and the state falls back to false.
        statePlayer = playerData != null && playerData.isStatePlayer();
        break;
      }
      default:
        statePlayer = false;
        break;
    }

    artist = dataBundle.getString("ARTIST_NAME");
    track = dataBundle.getString("TRACK_NAME");
    // getInt yields 0 when the extra is absent, so a track without an album id gets album id 0.
    albumId = dataBundle.getInt("ALBUM_ID");

    // If both names are missing, the previous track is kept along with its older album id.
    if(artist != null || track != null){
      mCurrentTrack = new Track(track, artist, albumId);
    }

    // While playing without a session id, restore the previous session id data and notify the listeners
    if(statePlayer && SharedPreferencesPlayerManager.getInstance(mContext).getSessionId() == 0){
      // Restoring copies the OLD_ values back, so listeners get whatever clearSessionIdData last
      // set aside; if nothing was set aside they get 0 and null.
      SharedPreferencesPlayerManager sharedPreferencesPlayerManager = SharedPreferencesPlayerManager.getInstance(mContext);
      sharedPreferencesPlayerManager.restoreSessionIdData();

      for(ListenerManager.OnChangeMusicListener onChangeMusicListener : ListenerManager.getInstance().getOnChangeMusicListenerList()) {
        if(onChangeMusicListener != null) {
          onChangeMusicListener.onChangeSessionIdListener(sharedPreferencesPlayerManager.getSessionId(), sharedPreferencesPlayerManager.getSessionIdPackageName(), true);
        }
      }
    }

    // Unlike Spotify, the state comes from this broadcast's action and is not kept in a field.
    return new Player(mCurrentTrack, statePlayer, mPlayerPackageName);
  }
}
