/*
 * Stand-in for Google Mobile Ads' ad request: the ad service is not rebuilt here. It carries
 * nothing, since no ad is ever requested.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
