/*
 * Lazily created singleton holding the listeners that the player and audio-session receivers loop
 * over when a broadcast arrives; it keeps no other state.
 */
package com.galnoria.bassbooster.player.library.logic.listener;

import com.galnoria.bassbooster.player.library.logic.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton list of the listeners told about the players' broadcasts.
 */
public class ListenerManager {

    public interface OnChangeMusicListener {
        void onChangeMusicListener(Player player);

        void onChangeSessionIdListener(int sessionId, String applicationLabel, boolean sessionOpen);
    }

    private static ListenerManager mInstance = null;

    private final List<OnChangeMusicListener> mOnChangeMusicListenerList = new ArrayList<OnChangeMusicListener>();

    public static ListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ListenerManager();
        }
        return mInstance;
    }

    public void addOnChangeMusicListener(OnChangeMusicListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per broadcast.
        if (!mOnChangeMusicListenerList.contains(listener)) {
            mOnChangeMusicListenerList.add(listener);
        }
    }

    public void removeOnChangeMusicListener(OnChangeMusicListener listener) {
        mOnChangeMusicListenerList.remove(listener);
    }

    public List<OnChangeMusicListener> getOnChangeMusicListenerList() {
        // Returns the live list rather than a copy, so receivers iterate exactly what is
        // registered at that moment.
        return mOnChangeMusicListenerList;
    }
}
