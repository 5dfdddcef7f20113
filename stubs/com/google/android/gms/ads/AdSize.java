/*
 * Stand-in for Google Mobile Ads' banner size: the ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
