// Stand-in for the ad service's listener, which is not rebuilt here: a() is a finished load,
// b() a closed ad.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void b() {
    }
}
