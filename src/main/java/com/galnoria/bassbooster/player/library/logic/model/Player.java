/*
 * Immutable snapshot of a player's report that can travel through a Parcel. writeToParcel writes a
 * presence flag followed by the Track's three fields, then the playing flag, package and session
 * id, and CREATOR reads them back in that same order. Track is not Parcelable itself, so its
 * fields are written inline.
 */
package com.galnoria.bassbooster.player.library.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player last reported: its track, whether it plays, its package and its audio session id
 * (0 when unknown). Parcelable so that a view can keep it in its saved state.
 */
public class Player implements Parcelable {

    private final Track mTrack;
    private final boolean mStatePlayer;
    private final String mPlayerPackageName;
    private final int mSessionId;

    public Player(Track track, boolean statePlayer, String playerPackageName) {
        // Used for broadcasts that carry no session, leaving the id at 0.
        this(track, statePlayer, playerPackageName, 0);
    }

    public Player(Track track, boolean statePlayer, String playerPackageName, int sessionId) {
        mTrack = track;
        mStatePlayer = statePlayer;
        mPlayerPackageName = playerPackageName;
        mSessionId = sessionId;
    }

    public Track getTrack() {
        return mTrack;
    }

    public boolean isStatePlayer() {
        return mStatePlayer;
    }

    public String getPlayerPackageName() {
        return mPlayerPackageName;
    }

    public int getSessionId() {
        return mSessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 1 or 0 marks whether Track fields follow, so a null track round-trips as null.
        dest.writeInt(mTrack != null ? 1 : 0);
        if (mTrack != null) {
            dest.writeString(mTrack.getTrack());
            dest.writeString(mTrack.getArtist());
            dest.writeLong(mTrack.getAlbumId());
        }
        dest.writeInt(mStatePlayer ? 1 : 0);
        dest.writeString(mPlayerPackageName);
        dest.writeInt(mSessionId);
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel source) {
            // Java evaluates constructor arguments left to right, so the two strings and the long
            // are read in their written order: title, artist, album id.
            Track track = source.readInt() == 1
                    ? new Track(source.readString(), source.readString(), source.readLong()) : null;
            // The same holds for the playing flag, package and session id; reordering the reads or
            // writes in either method shifts every later field.
            return new Player(track, source.readInt() == 1, source.readString(), source.readInt());
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
