/*
 * Lists the three effects; each ordinal (0, 1, 2) is also the index into EffectUtils' support
 * flags, so constant order matters.
 */
package com.galnoria.bassbooster.bassboost.audio.effects;

public enum EffectType {
		BASSBOOST	 (),
		EQUALIZER	 (),
		VIRTUALIZER  ();
	
		public static EffectType valueOf(int i) {
			// Returns null for an out-of-range ordinal instead of throwing.
			return i >= 0 && i < EffectType.values().length ?
					EffectType.values()[i] : null;
		}

	
	public String getProductId(){
		String productId="";
		switch (EffectType.valueOf(this.ordinal())) {
	    case VIRTUALIZER:
	    	productId="productIdVirtualizer";
	        break;
	    case EQUALIZER:
	    	productId="productIdEqualizer";
	        break;
	    case BASSBOOST:
	    	productId="productIdBassboost";
	        break;
	    }
		
		return productId;
	}
}
