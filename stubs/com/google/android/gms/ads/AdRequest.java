/*
 * Stand-in for AdMob's ad request; no ad service is asked here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
