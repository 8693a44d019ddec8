/*
 * Persists the last known player snapshot and the audio session id in one private preferences
 * file, through a lazily created singleton. The session id is kept as a current pair and an OLD_
 * pair of package name and id. clearSessionIdData moves the current pair into the OLD_ pair and
 * blanks the current one, and restoreSessionIdData copies it back. For example, id 42 for package
 * A becomes OLD 42/A with current 0/absent, then 42/A again. getPlayerData rebuilds a Player from
 * both groups, preferring the session package name over the plain player package name.
 */
package com.galnoria.bassbooster.player.library.logic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnoria.bassbooster.player.library.logic.model.Player;
import com.galnoria.bassbooster.player.library.logic.model.Track;

public class SharedPreferencesPlayerManager {

  private static SharedPreferencesPlayerManager mInstance = null;
  private SharedPreferences mSharedPreferences;

  /**
   * A different file from SharedPreferencesSessionIdManager's, so the identical session key names
   * there do not share values with these.
   */
  private static final String MY_PREFERENCES_NAME = "djit.player.library.sharedPreferences";
  private static final String PLAYER_PACKAGE_NAME_KEY = "PlayerPackageName";
  private static final String SESSION_ID_PACKAGE_NAME_KEY = "PlayerPackageNameSessionId";
  private static final String OLD_SESSION_ID_PACKAGE_NAME_KEY = "OLD_PlayerPackageNameSessionId";
  private static final String SESSION_ID_KEY = "PlayerSessionId";
  private static final String OLD_SESSION_ID_KEY = "OLD_PlayerSessionId";
  private static final String STATE_PLAYER_KEY = "StatePlayer";
  private static final String PLAYER_TRACK_TITLE_KEY = "TrackTitle";
  private static final String PLAYER_TRACK_ARTIST_KEY = "TrackArtist";
  private static final String PLAYER_TRACK_ALBUM_ID_KEY = "TrackAlbumId";

  private SharedPreferencesPlayerManager(Context context){
    mSharedPreferences = context.getSharedPreferences(MY_PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Built on the first call with that call's context; contexts passed later are ignored.
   */
  public static SharedPreferencesPlayerManager getInstance(Context context){
    if(mInstance == null){
      mInstance = new SharedPreferencesPlayerManager(context);
    }

    return mInstance;
  }

  /**
   * Clear the player data
   */
  public void clearPlayerData(){
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    // Removes every key, including the OLD_ pair, so a later restoreSessionIdData yields null and
    // 0.
    editor.clear();
    editor.commit();
  }

  /**
   * Save in the OLD fields the old session Id Data.
   * Clear the field value containing session Id Data
   */
  public void clearSessionIdData(){
    // Defaults of null and 0 mean that clearing twice overwrites a saved OLD_ pair with empty
    // values.
    String oldSessionIdPackageName = mSharedPreferences.getString(SESSION_ID_PACKAGE_NAME_KEY, null);
    int oldSessionId = mSharedPreferences.getInt(SESSION_ID_KEY,0);

    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(OLD_SESSION_ID_PACKAGE_NAME_KEY, oldSessionIdPackageName);
    editor.putInt(OLD_SESSION_ID_KEY, oldSessionId);
    // Putting null removes the key, so contains() in getPlayerData no longer sees a session
    // package name.
    editor.putString(SESSION_ID_PACKAGE_NAME_KEY, null);
    editor.putInt(SESSION_ID_KEY, 0);
    editor.commit();
  }

  /**
   * Get the params to build a Player
   * @return the Player instance or null if no params stored
   */
  public Player getPlayerData(){
    Player player = null;
    boolean statePlayer;
    Track currentTrack = null;

    // A player exists only if some package name was stored; session data alone is enough.
    if(mSharedPreferences.contains(PLAYER_PACKAGE_NAME_KEY) || mSharedPreferences.contains(SESSION_ID_PACKAGE_NAME_KEY)) {
      int sessionId = mSharedPreferences.getInt(SESSION_ID_KEY, 0);
      String playerPackageName = mSharedPreferences.getString(SESSION_ID_PACKAGE_NAME_KEY, null);

      //if there's no session id package name, we get the name of the classic player
      if(playerPackageName == null){
        playerPackageName = mSharedPreferences.getString(PLAYER_PACKAGE_NAME_KEY, null);
      }

      statePlayer = mSharedPreferences.getBoolean(STATE_PLAYER_KEY, false);

      String trackTitle = mSharedPreferences.getString(PLAYER_TRACK_TITLE_KEY, null);
      String trackArtist = mSharedPreferences.getString(PLAYER_TRACK_ARTIST_KEY, null);
      // Read with getLong to match the putLong in savePlayerData.
      long trackAlbumId = mSharedPreferences.getLong(PLAYER_TRACK_ALBUM_ID_KEY,0);

      // With neither title nor artist stored the Player carries a null track.
      if(trackTitle !=  null || trackArtist != null){
        currentTrack = new Track(trackTitle, trackArtist, trackAlbumId);
      }

      player = new Player(currentTrack, statePlayer, playerPackageName, sessionId);
    }

    return player;
  }

  public int getSessionId(){
    return mSharedPreferences.getInt(SESSION_ID_KEY, 0);
  }

  public String getSessionIdPackageName(){
    return mSharedPreferences.getString(SESSION_ID_PACKAGE_NAME_KEY, null);
  }

  /**
   * Restore the field SESSION_ID data
   */
  public void restoreSessionIdData(){
    // If the OLD_ pair was never written this reads null and 0, which removes the current package
    // key and zeroes the id.
    String oldSessionIdPackageName = mSharedPreferences.getString(OLD_SESSION_ID_PACKAGE_NAME_KEY, null);
    int oldSessionId = mSharedPreferences.getInt(OLD_SESSION_ID_KEY,0);

    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(SESSION_ID_PACKAGE_NAME_KEY, oldSessionIdPackageName);
    editor.putInt(SESSION_ID_KEY, oldSessionId);
    editor.commit();
  }

  /**
   * Persist the player data
   * @param player the Player data to persist
   */
  public void savePlayerData(Player player){
    // A null player wipes the whole file, session id data included.
    if(player == null){
      clearPlayerData();
    }else{
      SharedPreferences.Editor editor = mSharedPreferences.edit();
      editor.putString(PLAYER_PACKAGE_NAME_KEY, player.getPlayerPackageName());
      editor.putBoolean(STATE_PLAYER_KEY, player.isStatePlayer());

      Track track = player.getTrack();
      // A null track writes nothing, so the previously stored track keys stay and getPlayerData
      // returns that older track.
      if(track != null){
        editor.putString(PLAYER_TRACK_TITLE_KEY, track.getTrack());
        editor.putString(PLAYER_TRACK_ARTIST_KEY, track.getArtist());
        editor.putLong(PLAYER_TRACK_ALBUM_ID_KEY, track.getAlbumId());
      }

      editor.commit();
    }
  }

  /**
   * Overwrites only the current pair; the OLD_ pair is left as it was.
   */
  public void saveSessionIdData(String packageName, int sessionId){
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(SESSION_ID_PACKAGE_NAME_KEY, packageName);
    editor.putInt(SESSION_ID_KEY, sessionId);
    editor.commit();
  }
}
