/*
 * Hosts a WebView that shows bundled asset pages in one of two modes, chosen by whether the
 * launching intent carries a "callVal" extra. With the extra, onCreate shows the call layout,
 * loads call.html and plays the default ringtone; without it, it shows the main layout, starts an
 * interstitial load and opens index.html. onCreate also sets up the JsInterface bridge and a
 * banner row, and the page-start callback shows or hides that row for each URL. Back presses stop
 * the sound and then either finish the activity in call mode or move between the index, setup and
 * game map pages.
 */
package com.AlleRo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisarix.InterstitalHouseAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MainActivity extends Activity {


    JsInterface jsInterface;
    public WebView webView;


    /**
     * Start page. onPageStarted hides the ad row for any URL containing it, and pressing back on
     * the game map returns here.
     */
    public String curUrl = "file:///android_asset/index.html";
    public String callUrl = "file:///android_asset/call.html";
    protected String mapUrl = "file:///android_asset/gameMap.html";
    public boolean closeApp = false;
    public Activity curActivity = this;
    AdView adView = null;
    boolean isBanner = false;
    public MediaPlayer ringtonPlayer = null;
    public Ringtone defaultRingtone = null;
    /**
     * An empty string means a normal launch. Any non-empty value turns on call mode in onCreate
     * and makes back finish the activity. It is never null once onCreate has run.
     */
    String isCall = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try
        {
            // getExtras() returns null when the intent has no extras, so this throws and the catch
            // falls back to normal mode.
            isCall = this.getIntent().getExtras().getString("callVal");
            if (isCall == null) isCall = "";
        }
        catch (Exception ex)
        {
            isCall = "";
        }

     // If inflating the call layout throws, the main layout is used instead, and the interstitial
     // load is skipped on that path.
     try
        {
         if (isCall.length() > 0)
         {
             setContentView(R.layout.activity_call);
         }
         else
         {
             setContentView(R.layout.activity_main);
             InterstitialAdmob.LoadInt(this);
         }

        }
     catch (Exception ex)
        {
            setContentView(R.layout.activity_main);

        }
        CookieManager.getInstance().setAcceptCookie(true);


        // Looked up only after setContentView. Every later step, including AddAdMob's margin code,
        // dereferences it.
        webView = findViewById(R.id.webview);


        // Failures are swallowed so the page still loads, just without a banner.
        try {
            AddAdMob();
        } catch (Exception ex) {
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient());

        webView.setClickable(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        jsInterface = new JsInterface(this);
        // Page scripts reach jsInterface under the name JsInterface. It is registered before the
        // first loadUrl below.
        webView.addJavascriptInterface(jsInterface, "JsInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

        });
        // Replaces the plain client set above, so only this one takes effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Asset URLs are loaded into the view directly, and GoToByURL's result still
                // decides whether WebView also handles the URL itself.
                if (url.contains("file:///android_asset")) {
                    view.loadUrl(url);
                }

                return InterstitalHouseAds.GoToByURL(url, view, curActivity);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LinearLayout linearLayoutAdMob = findViewById(R.id.linearLayoutAdMob);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The ad row is hidden on the start page, when offline, or for URLs IsInURL
                // matches. For example, gameMap.html opened while online shows it.
                if (url.contains(curUrl) || !isNetworkAvailable() || InterstitalHouseAds.IsInURL(url)) {
                    linearLayoutAdMob.setVisibility(View.GONE);
                } else {
                    linearLayoutAdMob.setVisibility(View.VISIBLE);
                }

            }

        });

        try {
            if (isCall.length() > 0) {
                webView.loadUrl(callUrl);
                StartMusic();
            } else {
                webView.loadUrl(curUrl);
            }
        } catch (Exception ex) {
            webView.loadUrl(curUrl);
        }


    }

    /**
     * Releasing the previous player means repeated calls never hold two players.
     * MediaPlayer.create returns null on failure, so start() then throws and the Ringtone path
     * below is tried instead.
     */
    public void StartMusic()
    {
        try
        {
            if (ringtonPlayer != null) ringtonPlayer.release();
            ringtonPlayer = MediaPlayer.create(MainActivity.this, Settings.System.DEFAULT_RINGTONE_URI);
            ringtonPlayer.start();
            }
        catch (Exception e)
        {
            try {

                Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                this.defaultRingtone = RingtoneManager.getRingtone(getApplicationContext(), ringUri);
                defaultRingtone.play();


            } catch (Exception e2) {

            }
        }
    }

    /**
     * Each stop has its own try, so a player or ringtone that was never created does not block
     * stopping the other.
     */
    public void StopMusic()
    {
        try { ringtonPlayer.stop(); } catch (Exception ex) {}
        try { defaultRingtone.stop(); } catch (Exception ex) {}
    }

    /**
     * Must run after webView is found, because setMarignBottom reads its layout params and sets
     * the ad size before loadAd is called.
     */
    private void AddAdMob() {

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        try {

            setMarignBottom();
        } catch (Exception ex) {

        }
        LinearLayout linearLayoutAdMob = findViewById(R.id.linearLayoutAdMob);
        linearLayoutAdMob.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Reserves space under the WebView for the banner. With density 2.0 the threshold is 1000 px:
     * a 900 px screen gets BANNER and a 120 px margin, while a 1920 px screen gets LARGE_BANNER
     * and a 220 px margin.
     */
    private void setMarignBottom() {
        int height =  getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        if (height < 500.0f * displayMetrics.density) {
            adView.setAdSize(AdSize.BANNER);
            mlp.setMargins(0, 0, 0, (int) (60.0f * displayMetrics.density));
        }
        else {
            mlp.setMargins(0, 0, 0, (int) (110.0f * displayMetrics.density)); // left, top, right, bottom
            adView.setAdSize(AdSize.LARGE_BANNER);
        }
        webView.setLayoutParams(mlp);

    }

    /**
     * Reports only that the system knows of an active network, not that the network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null);
    }





    /**
     * Static, so the last camera bitmap outlives this activity instance.
     */
    static Bitmap workImage;
    static Bitmap workImageToSave;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {


            super.onActivityResult(requestCode, resultCode, data);
            Bitmap mBitmap = null;
            // Request 80 reads the thumbnail bitmap from the "data" extra. Any other code passes a
            // file path to the page's changeImageCover, and workImage is then set to null.
            if (requestCode == 80) {
                mBitmap = (Bitmap) data.getExtras().get("data");

            } else {
                String path = GetImageFromDevice.onActivityResult(requestCode, resultCode, data, this);
                File f = new File(path);


                webView.loadUrl("javascript:changeImageCover('" + f.getAbsolutePath() + "');");

            }
            workImage = mBitmap;
        } catch (Exception ex) {
            Log.d("fd", ex.getMessage());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Matched by title text, so the check depends on the menu item being titled "Close".
        String name = item.getTitle().toString();
        if (name.equals("Close")) {
            closeApp = true;
            android.os.Process.killProcess(android.os.Process.myPid());

        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {

        super.onResume();


    }

    @Override
    public void onBackPressed() {

        // The sound stops first, so leaving the call screen or navigating never leaves the
        // ringtone playing.
        StopMusic();
        if (isCall.length() > 0) {
            finish();
            return;

        }
        // In normal mode the current URL decides the route: index goes to SetHousePage, setup goes
        // to the map, gameMap goes to the start page, and anything else goes to the map.
        InterstitalHouseAds.ExitIfHousePage(webView, curActivity);

        if (webView.getUrl().contains("/index")) {
            InterstitalHouseAds.SetHousePage(webView, this);


        } else if (webView.getUrl().contains("/setup")) {
            webView.loadUrl(mapUrl);
        }
        else if (webView.getUrl().contains("/gameMap")) {
            webView.loadUrl(curUrl);
        }


        else {
            webView.loadUrl(mapUrl);
        }


    }








    /**
     * getPreferences uses a file private to this activity. A missing key returns "".
     */
    public String Load_pref(String id) {
        SharedPreferences sharedPref =
                getPreferences(MODE_PRIVATE);
        return sharedPref.getString(id, "");

    }

    public void Save_pref(String id, String val) {
        SharedPreferences sharedPref =
                getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(id, val);
        // commit() writes synchronously and returns whether it succeeded. That result is not
        // checked.
        editor.commit();

    }
    private boolean mIntentInProgress;

}
