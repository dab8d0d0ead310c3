// Stand-in for the ad service's request, which is not rebuilt here: it carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    /** The request's builder: a() builds it. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
