/*
 * Holds a track's title, artist and album id, none of which change after construction; Player
 * writes these three fields into its Parcel by hand.
 */
package com.galnoria.bassbooster.player.library.logic.model;

/**
 * A track as a player reports it.
 */
public class Track {

    private final String mTrack;
    private final String mArtist;
    private final long mAlbumId;

    public Track(String track, String artist, long albumId) {
        mTrack = track;
        mArtist = artist;
        mAlbumId = albumId;
    }

    public String getTrack() {
        return mTrack;
    }

    public String getArtist() {
        return mArtist;
    }

    public long getAlbumId() {
        return mAlbumId;
    }
}
