/*
 * Base for the app's Robolectric tests. Before each test, every data source a MediaPlayer prepares
 * is recorded in sounds, in the order of play. The helpers start MainActivity with or without
 * callVal, read the URL a screen's webview last loaded once posted work has run, and build the URI
 * a raw resource plays from.
 */
package com.AlleRo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the app started as Android starts it, and the sounds that it plays. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    static final String ASSETS = "file:///android_asset/";
    final List<String> sounds = new ArrayList<>();

    @Before
    public void playAnySound() {
        // The list is a field, so each test starts with it empty; every sound reports a 1000 ms
        // duration so that players can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    static MainActivity start(String callVal) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (callVal != null)
            intent.putExtra("callVal", callVal);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String page(Activity act) {
        // Idling first lets posted loads, such as javascript: calls sent from other threads, land
        // before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) act.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static String raw(int id) {
        return "android.resource://com.AlleRo/" + id;
    }
}
