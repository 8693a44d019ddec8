// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): see README.
package com.facebook.ads;

/**
 * An ad, as the listener callbacks name it.
 */
public interface Ad {
}
