package com.AlleRo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial ad at a time: loaded when the app starts, shown from the waiting screen, and the
 * next one loaded as soon as it has been shown.
 */
public class InterstitialAdmob {
    static InterstitialAd interstitial = null;

    public static void LoadInt(Activity act) {
        interstitial = new InterstitialAd(act);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public static boolean IsLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    public static void ShowInt(Activity act) {
        if (IsLoaded())
            interstitial.show();
        LoadInt(act);
    }
}
