// Stand-in for the ad service's interstitial: there is no ad server here, so every load reports
// an error to the listener and no ad is ever shown. Only what the game calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    /**
     * Ignores both arguments, which the library keeps for loading.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onError at once with no network request, where the library answers asynchronously.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad server is reachable: this build has no ad service."));
        }
    }

    public boolean show() {
        return false;
    }
}
