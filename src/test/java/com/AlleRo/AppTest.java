/*
 * Checks the main screen from start to finish. Each test starts MainActivity through AppCase and
 * drives it through its WebViewClient, bridge, back key or menu. It then asserts on the page
 * loaded, the banner, the intents started, the logs and the process state. The house page test
 * also runs the games server and fetches from it over HTTP.
 */
package com.AlleRo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import games.GamesServer;

/** The app's start, its screens, ads, back key, links and menu, and the games server. */
public class AppTest extends AppCase {
    @Test
    public void startsPlainAndAsACall() {
        // Started once without callVal and once with callVal=1: both starts must wire the webview,
        // an AdView inside the banner layout and the bridge, and only the call start opens callUrl
        // instead of curUrl.
        for (String callVal : new String[]{null, "1"}) {
            MainActivity act = start(callVal);
            assertSame(act.webView, act.findViewById(R.id.webview));
            assertTrue(((ViewGroup) act.findViewById(R.id.linearLayoutAdMob)).getChildAt(0) instanceof AdView);
            assertSame(act.jsInterface, shadowOf(act.webView).getJavascriptInterface("JsInterface"));
            assertEquals(callVal == null ? act.curUrl : act.callUrl, page(act));
        }
    }

    @Test
    public void bannerLeavesRoomByScreenHeight() {
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The webview's bottom margin leaves room for the banner: 60 dp on the default screen and
        // 110 dp once the height qualifier is 800 dp; at density 2.0 that is 120 and 220 pixels.
        assertEquals((int) (60 * density), ((ViewGroup.MarginLayoutParams) start(null).webView.getLayoutParams()).bottomMargin);
        RuntimeEnvironment.setQualifiers("+h800dp");
        assertEquals((int) (110 * density), ((ViewGroup.MarginLayoutParams) start(null).webView.getLayoutParams()).bottomMargin);
    }

    @Test
    public void bannerIsHiddenOnTheStartAndHousePagesAndOffline() {
        MainActivity act = start(null);
        WebViewClient client = shadowOf(act.webView).getWebViewClient();
        View banner = act.findViewById(R.id.linearLayoutAdMob);
        // onPageStarted is called directly. The banner must be gone on the index and house pages
        // and visible on the others, and once the network is removed it must be gone even on
        // gameMap.
        String[] pages = {"index.html", "house.html", "gameMap.html", "call.html"};
        int[] shown = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < pages.length; i++) {
            client.onPageStarted(act.webView, ASSETS + pages[i], null);
            assertEquals(pages[i], shown[i], banner.getVisibility());
        }
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(act.webView, ASSETS + "gameMap.html", null);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void waitingScreenShowsTheInterstitialOnlyWhenOneIsLoaded() {
        // With no interstitial loaded, dismissing a call must start no waiting screen; the test
        // then relies on a fresh start having loaded one, so the next dismiss does open
        // ActivityWait.
        InterstitialAdmob.interstitial = null;
        start("1").jsInterface.DissmissCall();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        start(null).jsInterface.DissmissCall();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wait = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWait.class.getName(), wait.getComponent().getClassName());
        ActivityWait screen = Robolectric.buildActivity(ActivityWait.class, wait).setup().get();
        assertEquals(ASSETS + "wait.html", page(screen));
        ((JsInterfaceActWait) shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("JsInterface")).StartAd();
        // Once posted work runs, StartAd must have finished the waiting screen, written one Ads
        // log entry and left a new interstitial loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertTrue(InterstitialAdmob.IsLoaded());
    }

    @Test
    public void backGoesFromPageToPageAndClosesOnTheHousePage() {
        MainActivity act = start(null);
        // Each pair is the page loaded and the page that back must lead to: index goes to house,
        // gameMap to index and call to gameMap; only on the house page does back finish the
        // activity.
        String[][] steps = {{"index.html", "house.html"}, {"gameMap.html", "index.html"}, {"call.html", "gameMap.html"}};
        for (String[] step : steps) {
            act.webView.loadUrl(ASSETS + step[0]);
            act.onBackPressed();
            assertEquals(ASSETS + step[1], page(act));
        }
        assertFalse(act.isFinishing());
        act.webView.loadUrl(ASSETS + "house.html");
        act.onBackPressed();
        assertTrue(act.isFinishing());

        // On a call start, back must both stop the ringtone and finish the activity at once.
        MainActivity call = start("1");
        call.onBackPressed();
        assertFalse(call.ringtonPlayer.isPlaying());
        assertTrue(call.isFinishing());
    }

    @Test
    public void storeLinksOpenTheStoreAndOtherLinksStay() {
        MainActivity act = start(null);
        WebViewClient client = shadowOf(act.webView).getWebViewClient();
        // An ordinary link returns false and starts nothing, so the webview loads it; market:
        // links and play.google.com links are taken and start an intent with the same data.
        assertFalse(client.shouldOverrideUrlLoading(act.webView, "https://example.org/"));
        assertNull(shadowOf(act).getNextStartedActivity());
        String[] links = {"market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b"};
        for (String link : links) {
            assertTrue(client.shouldOverrideUrlLoading(act.webView, link));
            assertEquals(link, shadowOf(act).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void openMarketFallsBackToTheWebPage() {
        MainActivity act = start(null);
        assertEquals("com.AlleRo", act.jsInterface.getPackName());
        act.jsInterface.openMarket("a.b");
        assertEquals("market://details?id=a.b", shadowOf(act).getNextStartedActivity().getDataString());

        // A browser is registered for the http store page, and checkActivities makes intents that
        // nothing resolves fail; openMarket must then fall back to that web page.
        String web = "http://play.google.com/store/apps/details?id=a.b";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        act.jsInterface.openMarket("a.b");
        assertEquals(web, shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeEndsTheApp() {
        MainActivity act = start(null);
        Menu menu = new RoboMenu(act);
        act.onCreateOptionsMenu(menu);
        // The first menu item must kill the process, not only finish the activity.
        act.onOptionsItemSelected(menu.getItem(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void housePageShowsTheNewestOtherGameAndGoesOnWithoutTheServer() throws Exception {
        MainActivity act = start(null);
        HttpServer server = GamesServer.start(0);
        try {
            // The request runs off the main thread, so the test polls up to 100 times, 50 ms
            // apart, for the javascript: call to arrive.
            act.jsInterface.GetImageNameFromURL();
            for (int i = 0; i < 100 && !page(act).startsWith("javascript:"); i++)
                Thread.sleep(50);
            // The image URL, title and package arrive as JSON strings, so their slashes are
            // escaped as \/.
            assertEquals("javascript:setImageAndHtml(\"http:\\/\\/games.example\\/games\\/images\\/nightracer.png\",\"Night Racer\",\"com.AlleRo.nightracer\")", page(act));
            act.webView.loadUrl(ASSETS + "house.html");
            // With the server stopped, GetUrlOfNew must leave the house page as it is.
            server.stop(0);
            new MyWebRequest().GetUrlOfNew(act);
            assertEquals(ASSETS + "house.html", page(act));
        } finally {
            // Stopping the server again in finally covers a failure before the first stop; the
            // proxy properties are cleared so that no later test inherits them.
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
