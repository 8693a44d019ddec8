/*
 * Tracks wired headset and Bluetooth connection broadcasts, keeps plugged flags and animation
 * flags, and forwards changes to one optional listener. A single shared instance comes from
 * getInstance, and the animation flags are read and reset through the accessors. Wired events are
 * forwarded only when the state actually flips and the current effect is not marked open in
 * EffectUtilsManager's map.
 */
package com.galnoria.bassbooster.bassboost.audio.utils;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.config.EffectUtilsManager;

public class AudioInOutChangeReceiver extends BroadcastReceiver {

    // =======================================
    //  Static fields
    // =======================================
	private static AudioInOutChangeReceiver INSTANCE = null;
	
    // =======================================
    //  Private fields
    // =======================================
	private boolean audioDevicePlugged = false;
	private boolean audioDeviceBluetoothPlugged = false;
	/**
	 * Set when a connect or a wired change should play an animation; only the setter clears it.
	 */
	private boolean shouldDisplayAnimation = false;
	/**
	 * Set true on unplug or disconnect events and false on plug or connect events.
	 */
	private boolean animationIn = false;
	private AudioInOutChangeListener listener = null;
	
	
    // =======================================
    //  Constructors
    // =======================================
	
	// getInstance method
	public static AudioInOutChangeReceiver getInstance(){
		if(INSTANCE == null){
			INSTANCE = new AudioInOutChangeReceiver();
		}
		return INSTANCE;
	}
	
	
    // =======================================
    //  Public methods
    // =======================================
	public boolean getShouldDisplayAnimation(){
		return shouldDisplayAnimation;
	}
	
	public boolean isAnimationIn(){
		return animationIn;
	}
	
	public boolean isAudioDeviceBluetoothConnected(){
		return audioDeviceBluetoothPlugged;
	}
	
	public boolean isAudioDevicePluggedIn(){
		return audioDevicePlugged;
	}
		
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Log.d("AudioInOutReceiver", "action is " + action);
		
		if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// The headset broadcast's state extra is 0 on unplug and nonzero otherwise.
			int state = intent.getExtras().getInt("state");
			if (state == 0) {
				Log.d("AudioInOutReceiver", "Wired unplugged");
				// The listener and animation fire only on a plugged-to-unplugged change while the
				// current effect's entry in the open-effect map is false; repeated unplug
				// broadcasts are ignored.
				if(audioDevicePlugged &&
				   !EffectUtilsManager.getInstance().getOpenEffectMap()
				   .get(EffectUtilsManager.getInstance().getCurrentEffect())){
					audioDevicePlugged = false;
					if(listener!= null) listener.onDeviceUnplugged();
					animationIn = true;
					shouldDisplayAnimation = true;
				}
				// Recorded as unplugged regardless, so the flag follows the hardware even when no
				// notice is sent.
				audioDevicePlugged = false;
			} else {
				Log.d("AudioInOutReceiver", "Wired plugged");
				if(!audioDevicePlugged &&
				   !EffectUtilsManager.getInstance().getOpenEffectMap()
				   .get(EffectUtilsManager.getInstance().getCurrentEffect())){
					if(listener!= null) listener.onDevicePlugged();
					animationIn = false;
					shouldDisplayAnimation = true;
				}
				audioDevicePlugged = true;
			}
		}
		
		// Bluetooth connects always notify, with no prior-state or open-effect check.
		if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
			Log.d("AudioInOutReceiver", "Received: Bluetooth Connected");
			audioDeviceBluetoothPlugged = true;
			shouldDisplayAnimation = true;
			animationIn = false;
			if(listener!= null) listener.onDevicePlugged();
        }
		
		if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) ||
		   action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
			Log.d("AudioInOutReceiver", "Received: Bluetooth Disconnected");
			// Only a connected-to-disconnected change notifies; shouldDisplayAnimation is left
			// untouched here.
			if(audioDeviceBluetoothPlugged){
				animationIn = true;
				audioDeviceBluetoothPlugged = false;
				if(listener!= null)	listener.onDeviceUnplugged();
			}
			audioDeviceBluetoothPlugged = false;
        }
	}


	public void removeListener(){
		this.listener = null;
	}
	
	
	public void setAnimationIn(boolean animationIn){
		this.animationIn = animationIn;
	}
	
	
	public void setListener(AudioInOutChangeListener listener){
		this.listener = listener;
	}

	
	public void setShouldDisplayAnimation(boolean shouldDisplayAnimation){
		this.shouldDisplayAnimation = shouldDisplayAnimation;
	}
	
}
