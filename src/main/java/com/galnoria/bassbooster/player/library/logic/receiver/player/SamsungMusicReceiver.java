/*
 * Registers the com.samsung.music package and its display name with the base receiver, adding no
 * parsing of its own.
 */
package com.galnoria.bassbooster.player.library.logic.receiver.player;

public class SamsungMusicReceiver extends AbstractPlayerReceiver {

  public static final String PACKAGE_NAME = "com.samsung.music";
  public static final String PLAYER_NAME = "Samsung Player";

  public SamsungMusicReceiver(){
    super(PACKAGE_NAME, PLAYER_NAME);
  }
}
