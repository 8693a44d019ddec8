// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): see README.
package com.facebook.ads;

/**
 * Why no ad was served.
 */
public class AdError {
}
