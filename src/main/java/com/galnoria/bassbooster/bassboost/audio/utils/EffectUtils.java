/*
 * Shared record of which effects the device supports, kept as two flag arrays indexed by
 * EffectType ordinal: whether the effect could be created and whether its settings could be
 * changed. Effect subclasses write the flags after each attempt, and every accessor rejects an
 * index outside 0..2 with IllegalArgumentException.
 */
package com.galnoria.bassbooster.bassboost.audio.utils;

public class EffectUtils {

	// =======================================
    //  Private fields
    // =======================================
	private boolean[] supportedAudioEffects                = {true,true,true};
	/**
	 * All flags start true, so an effect counts as supported until an attempt fails; the three
	 * entries match the three EffectType constants.
	 */
	private boolean[] supportedModificationAudioEffects    = {true,true,true};
	private static EffectUtils instance                    = null;
	
	
    // =======================================
    //  Constructors
    // =======================================
	// non public constructor
	private EffectUtils() {
 
	}

	
	// getInstance method
	public static EffectUtils getInstance() {
		if(instance == null) {
			// Created on first request; later calls return the same object.
			instance = new EffectUtils();
		}
		return instance;
	}

	
    // =======================================
    //  Public methods
    // =======================================
	
	public boolean isSupportedAudioEffect(int index){
		if (index < 0 || index >= supportedAudioEffects.length) {
			throw new IllegalArgumentException("The effect id is incorrect.");
		}
		else{
			return supportedAudioEffects[index];
		}
	}

	
	public boolean isSupportedModificationAudioEffect(int index){
		if (index < 0 || index >= supportedModificationAudioEffects.length) {
			throw new IllegalArgumentException("The effect id is incorrect.");
		}
		else{
			return supportedModificationAudioEffects[index];
		}
	}
	
	
	public void setSupportedAudioEffect(int index,boolean check){
		if (index < 0 || index >= supportedAudioEffects.length) {
			throw new IllegalArgumentException("The effect id is incorrect.");
		}
		else{
			supportedAudioEffects[index]=check;
		}
	}
	
	public void setSupportedModificationAudioEffect(int index,boolean check){
		if (index < 0 || index >= supportedModificationAudioEffects.length) {
			throw new IllegalArgumentException("The effect id is incorrect.");
		}
		else{
			supportedModificationAudioEffects[index]=check;
		}
	}

}
