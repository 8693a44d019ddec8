/*
 * Callbacks the receiver fires when an audio output device connects or disconnects.
 */
package com.galnoria.bassbooster.bassboost.audio.utils;

public interface AudioInOutChangeListener {
    void onDevicePlugged();
    void onDeviceUnplugged();
}
