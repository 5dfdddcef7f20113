/*
 * Stand-in for Google Mobile Ads' banner view: the ad service is not rebuilt here. It is an empty
 * View that never receives an ad, so its listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is served here: the request is dropped and no callback follows. */
    public void loadAd(AdRequest request) {
    }
}
