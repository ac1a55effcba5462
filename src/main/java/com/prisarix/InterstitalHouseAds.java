package com.prisarix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * The house page, a page of the maker's own apps that the back key shows before the app closes,
 * and the store links that pages follow.
 */
public class InterstitalHouseAds {
    static final String HOUSE_PAGE = "file:///android_asset/house.html";

    public static void SetHousePage(WebView webView, Activity activity) {
        webView.loadUrl(HOUSE_PAGE);
    }

    public static void ExitIfHousePage(WebView webView, Activity activity) {
        if (IsInURL(webView.getUrl()))
            activity.finish();
    }

    public static boolean IsInURL(String url) {
        return url != null && url.startsWith(HOUSE_PAGE);
    }

    /** Opens a store link in the store app and returns true; the WebView loads any other URL itself. */
    public static boolean GoToByURL(String url, WebView view, Activity activity) {
        if (url.startsWith("market://") || url.contains("play.google.com")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }
}
