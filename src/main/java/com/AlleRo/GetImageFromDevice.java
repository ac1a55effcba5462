package com.AlleRo;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Picks the caller's picture with the system's image picker.
 */
public class GetImageFromDevice {
    static final int PICK_IMAGE = 1;

    public static void getImageInterface(MainActivity act) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        act.startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Copies the picked image into the app's own storage, where the page can show it, and returns
     * that file's path. A cancelled pick throws, so the page gets no call.
     */
    public static String onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) throws IOException {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            throw new IOException("No image picked");
        File file = new File(activity.getFilesDir(), "callerImage");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }
}
