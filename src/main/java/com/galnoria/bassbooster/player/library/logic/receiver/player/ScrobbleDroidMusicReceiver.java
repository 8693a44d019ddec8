/*
 * Registers the ScrobbleDroid package and its display name with the base receiver, adding no
 * parsing of its own.
 */
package com.galnoria.bassbooster.player.library.logic.receiver.player;

public class ScrobbleDroidMusicReceiver extends AbstractPlayerReceiver {

  public static final String PACKAGE_NAME = "net.jjc1138.android.scrobbler";
  public static final String PLAYER_NAME = "ScrobbleDroid Player";

  public ScrobbleDroidMusicReceiver(){
    super(PACKAGE_NAME,PLAYER_NAME);
  }
}
