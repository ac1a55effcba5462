/*
 * Bridge whose annotated methods let page JavaScript in the main activity's WebView store call
 * details, play built-in or recorded voices, record audio, open store pages and switch pages.
 * Settings persist as strings in the activity's private preferences, where "voice" holds either a
 * 1-based built-in index or a recording path. Bridge calls arrive off the UI thread, so page loads
 * and activity starts are posted to it.
 */
package com.AlleRo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.prisarix.PlayMediaFilesUtil;
import com.prisarix.RecordingUtil;

@SuppressWarnings("ALL")
public class JsInterface {
    private int[] voiceList = new int[]{R.raw.hello1, R.raw.hello2, R.raw.hello3, R.raw.hello4, R.raw.hello5, R.raw.hello6, R.raw.hello7};
    private int tooVoice = R.raw.to1;
    RecordingUtil recordingToFile = null;
    MainActivity act;

    public JsInterface(MainActivity mainActivity) {
        act = mainActivity;
    }

    @JavascriptInterface
    public void GetImage() {
        GetImageFromDevice.getImageInterface(act);
    }

    @JavascriptInterface
    public void StopMusic() {
        act.StopMusic();
    }

    /**
     * Stops the music, opens the wait screen only if an interstitial is loaded, then loads the map
     * page on the WebView's thread.
     */
    @JavascriptInterface
    public void DissmissCall() {
        StopMusic();
        StartWaitingAct();
        act.webView.post(new Runnable() {
            @Override
            public void run() {
                act.webView.loadUrl(act.mapUrl);
            }
        });
    }

    public void StartWaitingAct() {
        act.runOnUiThread(new Runnable() {
            public void run() {
                if (InterstitialAdmob.IsLoaded()) {
                    Intent intent = new Intent(act, ActivityWait.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                }
            }
        });
    }


    /**
     * A stored "3" plays the third built-in clip; a value that does not parse as an integer, such
     * as a recording path, throws and is played as a file, and an empty value plays nothing.
     */
    @JavascriptInterface
    public void playFakeVoice() {
        try {
            int settingVoice = Integer.parseInt(Load_pref("voice")) - 1;
            PlayMediaFilesUtil.playFromDrawable(act, voiceList[settingVoice]);
        } catch (Exception ex) {
            // not a built-in voice index, so treat it as a recorded file path
            String voicePath = Load_pref("voice");
            if (voicePath.length() > 0)
                PlayMediaFilesUtil.playFromFile(act, voicePath);
        }
    }

    @JavascriptInterface
    public void playTooVoice() {
        PlayMediaFilesUtil.playFromDrawable(act, tooVoice);
    }

    /**
     * A negative argument means use the stored voice, shifted from 1-based to 0-based, and a
     * stored 0 or non-numeric value plays nothing; a non-negative argument is used directly as a
     * 0-based index.
     */
    @JavascriptInterface
    public void playFakeVoice(int settingVoice) {
        if (settingVoice < 0) {
            try {
                settingVoice = Integer.parseInt(Load_pref("voice"));
            } catch (Exception ex) {
                return;
            }
            if (settingVoice == 0)
                return;
            settingVoice -= 1;
        }
        PlayMediaFilesUtil.playFromDrawable(act, voiceList[settingVoice]);
    }

    @JavascriptInterface
    public void StartRecord() {
        recordingToFile = new RecordingUtil(act);
        // The recording path replaces the stored voice, so playFakeVoice() later plays this
        // recording.
        String voicePath = recordingToFile.startRecording("tempRectCallReal");
        Save_pref("voice", voicePath);
    }

    @JavascriptInterface
    public void StopRecord() {
        // A stop without a start does nothing, and clearing the field makes a second stop a no-op.
        if (recordingToFile != null) {
            recordingToFile.stopRecording();
            recordingToFile = null;
        }
    }

    @JavascriptInterface
    public void openMarket(String packageName) {
        StopMusic();
        try {
            // The store app's market scheme is tried first, with the web page as fallback when no
            // activity handles it.
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @JavascriptInterface
    public void SetCallInfo(String name, String number, String imagePath, String Time, String voice) {
        Save_pref("name", name);
        Save_pref("number", number);
        Save_pref("filePath", imagePath);
        Save_pref("time", Time);
        // Only a positive voice number is saved, so 0 keeps the earlier value, such as a recording
        // path.
        int setVoice = Integer.parseInt(voice);
        if (setVoice > 0)
            Save_pref("voice", voice);
        act.webView.post(new Runnable() {
            @Override
            public void run() {
                act.webView.loadUrl(act.callUrl);
                act.StartMusic();
            }
        });
    }

    @JavascriptInterface
    public String getPackName() {
        return act.getPackageName();
    }

    @JavascriptInterface
    public void GetImageNameFromURL() {
        new Thread() {
            public void run() {
                // Runs the request on a new thread so the bridge call returns at once.
                new MyWebRequest().GetUrlOfNew(act);
            }
        }.start();
    }

    @JavascriptInterface
    public String Load_pref(String Tag) {
        SharedPreferences sharedPref = act.getPreferences(Context.MODE_PRIVATE);
        String defaultValue = "";
        return sharedPref.getString(Tag, defaultValue);
    }

    @JavascriptInterface
    public void Save_pref(String pref, String Value) {
        SharedPreferences sharedPref = act.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(pref, Value);
        editor.commit();
    }
}
