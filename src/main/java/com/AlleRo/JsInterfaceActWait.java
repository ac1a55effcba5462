/*
 * Bridge letting the wait screen's page show an interstitial ad and then close that activity, both
 * on the UI thread.
 */
package com.AlleRo;

import android.app.Activity;
import android.webkit.JavascriptInterface;

@SuppressWarnings("ALL")
public class JsInterfaceActWait {
    Activity act;

    public JsInterfaceActWait(Activity mainActivity) {
        act = mainActivity;
    }

    @JavascriptInterface
    public void StartAd() {
        act.runOnUiThread(new Runnable() {
            public void run() {
                InterstitialAdmob.ShowInt(act);
                act.finish();
            }
        });
    }
}
