// Stand-in for Google Mobile Ads' interstitial, which no registry here serves and an ad service is
// not rebuilt: it is loaded as soon as it is asked to load (no network), and showing it shows
// nothing but a log line (tag "Ads").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "interstitial shown");
    }
}
