// Stand-in for the ad service's interstitial ad, which is not rebuilt here: a load succeeds at
// once, and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** No ad is fetched, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** There is nothing to show. */
    public void show() {
    }

    /** A shown ad is never closed here, so the listener is not kept. */
    public void setAdListener(AdListener listener) {
    }
}
