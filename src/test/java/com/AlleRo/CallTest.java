/*
 * Checks the fake call through the bridge. The tests cover storing call details and ringing,
 * stopping the ringtone, choosing voices from the saved setting, recording a voice once the
 * permission is granted, and dismissing back to the map page. Sounds are compared with the list
 * that AppCase records.
 */
package com.AlleRo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The fake call: setting it up, the ringtone, the caller's voices, recording and dismissing. */
public class CallTest extends AppCase {
    @Test
    public void setCallInfoStoresTheCallAndRings() {
        MainActivity act = start(null);
        act.jsInterface.SetCallInfo("Ann", "555 0100", "/pic", "10", "2");
        assertEquals(act.callUrl, page(act));
        assertTrue(act.ringtonPlayer.isPlaying());
        // The second call's details replace the first ones in the stored preferences, which a new
        // activity reads back; the voice 0 given with it must not replace the stored 2.
        act.jsInterface.SetCallInfo("Bo", "555 0101", "/pic2", "20", "0");

        JsInterface again = start(null).jsInterface;
        String[] stored = {"name", "Bo", "number", "555 0101", "filePath", "/pic2", "time", "20", "voice", "2"};
        for (int i = 0; i < stored.length; i += 2)
            assertEquals(stored[i + 1], again.Load_pref(stored[i]));
    }

    @Test
    public void stopMusicStopsTheRingtone() {
        MainActivity act = start("1");
        assertEquals(act.callUrl, page(act));
        assertTrue(act.ringtonPlayer.isPlaying());
        act.jsInterface.StopMusic();
        assertFalse(act.ringtonPlayer.isPlaying());
    }

    @Test
    public void voicesFollowTheSavedSetting() {
        JsInterface bridge = start(null).jsInterface;
        bridge.Save_pref("voice", "3");
        // With voice 3 saved, the plain and -1 forms both play hello3, an explicit 6 plays hello7
        // and playTooVoice plays to1; saved voices 0 and x add no sound, and a saved path is
        // played as a file.
        bridge.playFakeVoice();
        bridge.playFakeVoice(-1);
        bridge.playFakeVoice(6);
        bridge.playTooVoice();
        for (String notANumber : new String[]{"0", "x"}) {
            bridge.Save_pref("voice", notANumber);
            bridge.playFakeVoice(-1);
        }
        bridge.Save_pref("voice", "/rec.3gp");
        bridge.playFakeVoice();
        assertEquals(java.util.List.of(raw(R.raw.hello3), raw(R.raw.hello3), raw(R.raw.hello7), raw(R.raw.to1), "/rec.3gp"), sounds);
    }

    @Test
    public void recordingBecomesTheVoice() {
        MainActivity act = start(null);
        act.jsInterface.StartRecord();
        // Without the permission, StartRecord only asks for RECORD_AUDIO and stores an empty
        // voice; once it is granted, the stored voice is the recorder's output path and the
        // recorder is recording.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", act.jsInterface.Load_pref("voice"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        act.jsInterface.StartRecord();
        MediaRecorder recorder = ReflectionHelpers.getField(act.jsInterface.recordingToFile, "recorder");
        String path = act.jsInterface.Load_pref("voice");
        assertEquals(path, shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Stopping releases the recorder, a second StopRecord must not throw, and the recording
        // then plays as the voice.
        act.jsInterface.StopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        act.jsInterface.StopRecord();
        act.jsInterface.playFakeVoice();
        assertEquals(java.util.List.of(path), sounds);
    }

    @Test
    public void dismissStopsTheRingtoneAndShowsTheSetup() {
        MainActivity act = start("1");
        // Dismissing a ringing call must stop the ringtone and load mapUrl.
        act.jsInterface.DissmissCall();
        assertEquals(act.mapUrl, page(act));
        assertFalse(act.ringtonPlayer.isPlaying());
    }
}
