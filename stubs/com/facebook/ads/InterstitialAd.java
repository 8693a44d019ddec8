// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): see README.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. This stand-in reaches no ad service: every load reports through the
 * listener's onError that no ad was served, and nothing is ever shown.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onError(this, new AdError());
        }
    }

    public boolean show() {
        return false;
    }
}
