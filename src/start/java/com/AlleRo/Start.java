/*
 * Drives the app from standard input under Robolectric. main runs the single test run() through
 * JUnit; run() launches the app's launcher activity and then, for each input line, calls step()
 * followed by settle(). step() acts on the front screen of the screens stack. settle() drains the
 * main looper, pushes each started in-app activity onto that stack, pops finished ones, grants a
 * pending permission and prints the front screen's page and state. The loop ends when the stack
 * empties or input runs out, and an exception from a step is printed rather than ending the run.
 */
package com.AlleRo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import games.GamesServer;

/**
 * The start: Robolectric plays the device. It starts the manifest's launcher activity (with the
 * extra callVal when -DcallVal is given), brings up the games server stand-in, then reads a step a
 * line from standard input and prints what the app did. Steps: a call on the front screen's
 * JavaScript bridge (NAME ARG|ARG...), back, menu TITLE, link URL, pick FILE (pick alone cancels),
 * offline (the device loses its network).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.DeviceWebView.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A device's WebView: a page load reaches the WebViewClient, and a javascript: URL runs on the page. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // A javascript: URL is what the app sends to the page, so it is printed as received
            // and goes no further; any other URL fires the WebViewClient's page-load callbacks
            // before the shadow records it, so the app's own page-start logic runs as on a device.
            boolean script = url.startsWith("javascript:");
            System.out.println((script ? "  page gets " : "  page ") + url);
            if (script)
                return;
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens the app started, front first; settle() pushes and pops them, and run() stops
     * once this is empty.
     */
    final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * The last started intent aimed at another package, kept so that a later pick step can answer
     * it as the picker's result.
     */
    Intent picker;
    /**
     * How many log entries have already been seen, so settle() prints only the new ones.
     */
    int logs = 0;
    HttpServer games;

    @Test
    public void run() throws Exception {
        games = GamesServer.start(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String sound = ReflectionHelpers.getField(source, "dataSource");
            Matcher raw = Pattern.compile("android.resource://[^/]+/(\\d+)").matcher(sound);
            if (raw.matches())
                sound = "raw/" + app.getResources().getResourceEntryName(Integer.parseInt(raw.group(1)));
            System.out.println("  sound " + sound);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // Starts the app as the launcher would; with -DcallVal=1 the extra callVal=1 is added,
        // while an empty or absent property adds nothing.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String callVal = System.getProperty("callVal", "");
        if (!callVal.isEmpty())
            launch.putExtra("callVal", callVal);
        app.startActivity(launch);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at the end of input or once no screen is left, so a step that closes the app ends
        // the run.
        for (String line; !screens.isEmpty() && (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // Threads that a step starts, such as a network request, get up to 100 waits of 50 ms
            // (5 s) to end before settle() reads the result; only the total thread count is
            // compared, so a thread that outlives the limit is not waited for further.
            int threads = Thread.activeCount();
            try {
                step(line.trim());
            } catch (Exception e) {
                // Reflection wraps a bridge method's own exception in InvocationTargetException,
                // so its cause is printed instead.
                System.out.println("  throws " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            for (int i = 0; i < 100 && Thread.activeCount() > threads; i++)
                Thread.sleep(50);
            settle();
        }
    }

    void step(String line) throws Exception {
        Activity front = screens.peek();
        WebView webView = front.findViewById(R.id.webview);
        // Only the first space splits, so the rest keeps its spaces: "menu A B" gives words[0] =
        // menu and rest = "A B".
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.equals("back")) {
            front.onBackPressed();
        } else if (line.equals("offline")) {
            // Going offline both stops the games server and clears the active network, so the app
            // sees no connection and any request to the server fails.
            games.stop(0);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        } else if (words[0].equals("menu")) {
            // The menu is built fresh for each step and every item whose title equals rest is
            // selected; a title that matches none does nothing.
            Menu menu = new RoboMenu(front);
            front.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++)
                if (menu.getItem(i).getTitle().toString().equals(rest))
                    front.onOptionsItemSelected(menu.getItem(i));
        } else if (words[0].equals("link")) {
            // As on a device, the client first gets the chance to take the link, and only when it
            // returns false does the WebView load it.
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, rest))
                webView.loadUrl(rest);
        } else if (words[0].equals("pick")) {
            // A bare pick answers the last recorded picker intent with RESULT_CANCELED and no
            // data; pick FILE answers with RESULT_OK and a file URI of its absolute path. Before
            // any picker has started, picker is null.
            Intent answer = rest.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(rest).getAbsoluteFile()));
            shadowOf(front).receiveResult(picker, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        } else {
            // Any other first word names a bridge method; splitting on '|' with limit -1 keeps
            // empty trailing parts, so "SetCallInfo Ann|555||10|2" passes five arguments, the
            // third one empty.
            call(shadowOf(webView).getJavascriptInterface("JsInterface"), words[0], rest.isEmpty() ? new String[0] : rest.split("\\|", -1));
        }
    }

    /** What the page's script does: calls a method of the bridge, with the arguments that it takes. */
    void call(Object bridge, String name, String[] args) throws Exception {
        // Takes the first public method with this name and argument count that carries
        // @JavascriptInterface, since only those are reachable from the page; overloads are told
        // apart by argument count alone.
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length || !method.isAnnotationPresent(JavascriptInterface.class))
                continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++)
                values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i].trim()) : args[i];
            Object value = method.invoke(bridge, values);
            if (method.getReturnType() != void.class)
                System.out.println("  returns " + value);
            return;
        }
        System.out.println("  the bridge has no " + name + " taking " + args.length + " arguments");
    }

    /** Runs what the app posted, brings up the screens that it started, and prints the front screen. */
    void settle() throws Exception {
        // Idling the main looper runs everything posted so far, including page loads and bridge
        // work posted back to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The subList runs from the old count to the new one, and logs is updated inside the same
        // expression, so only entries logged since the last settle are scanned; only the Ads and
        // fd tags are printed.
        for (ShadowLog.LogItem log : ShadowLog.getLogs().subList(logs, logs = ShadowLog.getLogs().size()))
            if (log.tag.equals("Ads") || log.tag.equals("fd"))
                System.out.println("  log " + log.tag + ": " + log.msg);
        // Started activities are drained one by one. Those in the app's own package are built, set
        // up and made the front screen, and the looper is idled so that their first loads run. Any
        // other intent, such as the image picker or a store link, is only printed and kept as
        // picker.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("  screen " + screen.getSimpleName());
                screens.push(Robolectric.buildActivity(screen, intent).setup().get());
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                picker = intent;
                System.out.println("  intent " + intent.toUri(0));
            }
        }
        // Finished screens are popped only from the top, so a finished screen below a live one
        // stays on the stack until every screen above it has gone.
        while (!screens.isEmpty() && screens.peek().isFinishing())
            System.out.println("  " + screens.pop().getClass().getSimpleName() + " finished");
        // A killed process closes every screen at once.
        if (ShadowProcess.wasKilled(Process.myPid()))
            screens.clear();
        if (screens.isEmpty()) {
            System.out.println("= the app is closed");
            return;
        }
        Activity front = screens.peek();
        // Only the last permission request is checked, and only its first permission; if that is
        // still not granted it is granted now, as if the user allowed it, so repeating the step
        // that asked then succeeds.
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        String permission = request == null ? null : request.requestedPermissions[0];
        if (permission != null && front.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("  asks for " + permission + ": the user allows it");
            shadowOf(app).grantPermissions(permission);
        }
        // The summary names the front screen and its webview's current URL. For MainActivity it
        // adds the banner's visibility, a playing ringtone and the file being recorded into, with
        // the recorder read from its private field by reflection.
        StringBuilder state = new StringBuilder("= " + front.getClass().getSimpleName() + " shows " + ((WebView) front.findViewById(R.id.webview)).getUrl());
        if (front instanceof MainActivity) {
            MainActivity main = (MainActivity) front;
            state.append(main.findViewById(R.id.linearLayoutAdMob).getVisibility() == View.VISIBLE ? ", banner shown" : ", banner hidden");
            if (main.ringtonPlayer != null && main.ringtonPlayer.isPlaying())
                state.append(", ringtone playing");
            MediaRecorder recorder = main.jsInterface.recordingToFile == null ? null : ReflectionHelpers.getField(main.jsInterface.recordingToFile, "recorder");
            if (recorder != null)
                state.append(", recording into ").append(shadowOf(recorder).getOutputPath());
        }
        System.out.println(state);
    }
}
