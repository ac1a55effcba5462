package com.AlleRo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The waiting screen that comes up after a call: its page says that an ad is coming, then calls
 * StartAd() on JsInterfaceActWait, which shows the interstitial and closes this screen.
 */
public class ActivityWait extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prisarix.R.layout.activity_interstital);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterfaceActWait(this), "JsInterface");
        webView.loadUrl("file:///android_asset/wait.html");
    }
}
