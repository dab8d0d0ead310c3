// Stand-in for the ad service's interstitial ad, which is not rebuilt here: a load succeeds at
// once, and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    private boolean loaded;

    public g(Context context) {
    }

    /** Sets the ad unit id: no ad is fetched, so it is not kept. */
    public void a(String adUnitId) {
    }

    /** Loads the request. */
    public void a(c_2 request) {
        loaded = true;
    }

    /** Whether a load has finished. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad: there is nothing to show. */
    public void b() {
    }

    /** Sets the listener: a shown ad is never closed here, so it is not kept. */
    public void a(a_2 listener) {
    }
}
