package com.prisarix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file in the app's own storage.
 */
public class RecordingUtil {
    private final Activity activity;
    private MediaRecorder recorder = null;

    public RecordingUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts recording into name.3gp and returns that file's path. Where RECORD_AUDIO is not granted,
     * it asks for it and records nothing: the path is then empty, as it is when the recorder fails.
     */
    public String startRecording(String name) {
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return "";
        }
        String path = new File(activity.getFilesDir(), name + ".3gp").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return "";
        }
        recorder.start();
        return path;
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }
}
