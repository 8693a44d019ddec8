/*
 * Base for per-player broadcast receivers. onReceive restores this player's last track from
 * storage, parseMusic turns the broadcast extras into a Player, and the result is saved and then
 * handed to every registered listener. The current track is carried across broadcasts through
 * SharedPreferencesPlayerManager, so a broadcast that carries only a play state still yields a
 * Player with the last track.
 */
package com.galnoria.bassbooster.player.library.logic.receiver.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.model.Player;
import com.galnoria.bassbooster.player.library.logic.model.Track;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

/**
 * Receives one music player's broadcasts: each is parsed into a Player, saved, and handed to every
 * ListenerManager listener.
 */
public abstract class AbstractPlayerReceiver extends BroadcastReceiver {

    protected Context mContext;
    protected Track mCurrentTrack;
    protected final String mPlayerPackageName;
    protected final String mPlayerName;

    public AbstractPlayerReceiver(String playerPackageName, String playerName) {
        mPlayerPackageName = playerPackageName;
        mPlayerName = playerName;
    }

    /**
     * Reads the extras that most players send with their metadata and play-state broadcasts.
     */
    protected Player parseMusic(String action, Bundle dataBundle) {
        String artist = dataBundle.getString("artist");
        String track = dataBundle.getString("track");
        // A broadcast with neither extra, such as a bare play-state change, keeps the previous
        // track, so the Player still names it.
        if (artist != null || track != null) {
            // A missing albumId reads as 0.
            mCurrentTrack = new Track(track, artist, dataBundle.getLong("albumId"));
        }
        // A missing playing extra reads as false, and this constructor leaves the session id at 0.
        return new Player(mCurrentTrack, dataBundle.getBoolean("playing"), mPlayerPackageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        SharedPreferencesPlayerManager playerManager = SharedPreferencesPlayerManager.getInstance(context);

        // A receiver lives for one broadcast, so this player's previous track comes from storage.
        Player savedPlayer = playerManager.getPlayerData();
        // Only a saved player from this same package supplies its track, so a switch between
        // players never carries one player's song over to another.
        if (mCurrentTrack == null && savedPlayer != null && mPlayerPackageName.equals(savedPlayer.getPlayerPackageName())) {
            mCurrentTrack = savedPlayer.getTrack();
        }

        Bundle extras = intent.getExtras();
        // An intent without extras gets an empty Bundle, so parseMusic's reads return null or
        // defaults instead of failing.
        Player player = parseMusic(intent.getAction(), extras != null ? extras : new Bundle());
        // Saved before the listeners are called.
        playerManager.savePlayerData(player);

        for (ListenerManager.OnChangeMusicListener listener : ListenerManager.getInstance().getOnChangeMusicListenerList()) {
            listener.onChangeMusicListener(player);
        }
    }
}
