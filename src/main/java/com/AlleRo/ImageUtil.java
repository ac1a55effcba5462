/*
 * Image helpers for saving a bitmap as a JPEG in the public Pictures folder, building a
 * side-by-side mirrored copy of a bitmap, and turning a bitmap or image file into a 360-pixel-wide
 * JPEG data URI. flip scales its input and, when isHorizontal is false, passes the scaled and
 * mirrored pair to combineImages. Both resize methods call themselves again at 100 pixels smaller
 * when bitmap work throws.
 */
package com.AlleRo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ALL")
public class ImageUtil {
    /**
     * Returns the saved file's path, or an empty string on failure. After an IOException the
     * created file is deleted.
     */
    public static String SaveImage(Bitmap finalBitmap, Activity activity) {

        String timeStamp = new SimpleDateFormat("yyyyy-MM-dd-hh-mm-ss").format(new Date());
        String fileName = "Pregnancy - " + timeStamp;
        File file = null;
        try {
            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pregnancy Surgery");
            // The result of mkdir is ignored; if the folder cannot be made, file creation throws
            // and the empty string is returned.
            myDir.mkdir();
            file = new File(myDir, fileName + ".jpg");
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapData = bos.toByteArray();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapData);
            }

            // The broadcast asks the media scanner to index the new file so gallery apps can show
            // it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
            Toast.makeText(activity.getApplicationContext(), "Image saved in gallery!", Toast.LENGTH_SHORT).show();
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) file.delete();
            return "";
        }
    }

    /**
     * With isHorizontal false the matrix mirrors left-to-right (x scaled by -1), otherwise
     * top-to-bottom. The source is first shrunk to at most maxSize wide with its ratio kept:
     * 2000x1000 with maxSize 1500 becomes 1500x750. In the left-to-right case the result is the
     * scaled image with its mirror to its right.
     */
    public static Bitmap flip(Bitmap src, boolean isHorizontal, int maxSize) {
        Matrix matrix = new Matrix();
        if (!isHorizontal)
            matrix.preScale(-1.0f, 1.0f);
        else
            matrix.preScale(1.0f, -1.0f);
        // recreate the new Bitmap and set it back
        Bitmap bmpOut = null;
        Bitmap scaled = null;
        try {
            int w, h;
            if (maxSize < src.getWidth()) {
                w = maxSize;
                h = (int) ((float) src.getHeight() / src.getWidth() * maxSize);
            } else {
                w = src.getWidth();
                h = src.getHeight();
                // Resetting maxSize to the real width makes a retry shrink from the actual size,
                // so a 600-wide image retries at 500.
                maxSize = w;
            }
            scaled = Bitmap.createScaledBitmap(src, w, h, false);

            bmpOut = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, false);
            if (!isHorizontal)
                bmpOut = combineImages(scaled, bmpOut, 1000);
            return bmpOut;

        } catch (Exception e) {
            // retry with a smaller size
            if (maxSize > 100)
                bmpOut = flip(scaled, isHorizontal, maxSize - 100);
            // After any exception the method retries at 100 fewer pixels while maxSize is above
            // 100; otherwise bmpOut is returned as it stands.
            return bmpOut;
        }
    }

    /**
     * Scales both bitmaps to the size derived from c (width capped at maxSize, ratio kept) and
     * draws c at the left and s right after it on one RGB_565 canvas, which has no alpha. A
     * 1200x800 c with maxSize 1000 gives two 1000x666 halves on a 2000x666 canvas.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s, int maxSize) {
        int w, h;
        if (maxSize < c.getWidth()) {
            w = maxSize;
            h = (int) ((float) c.getHeight() / c.getWidth() * maxSize);
        } else {
            w = c.getWidth();
            h = c.getHeight();
            maxSize = w;
        }
        Bitmap cs = null;
        Bitmap scaledC = null;
        Bitmap scaledS = null;
        try {
            int width;
            scaledC = Bitmap.createScaledBitmap(c, w, h, false);
            scaledS = Bitmap.createScaledBitmap(s, w, h, false);

            if (scaledC.getWidth() > scaledS.getWidth()) {
                width = scaledC.getWidth() + scaledS.getWidth();
                h = scaledC.getHeight();
            } else {
                width = scaledS.getWidth() + scaledS.getWidth();
                h = scaledC.getHeight();
            }

            cs = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(scaledC, 0f, 0f, null);
            comboImage.drawBitmap(scaledS, scaledC.getWidth(), 0f, null);
            return cs;
        } catch (Exception e) {
            // retry with a smaller size
            if (maxSize > 100)
                cs = combineImages(scaledC, scaledS, maxSize - 100);
            // A failure retries at 100 pixels smaller from the already scaled bitmaps while
            // maxSize stays above 100.
            return cs;
        }
    }

    /**
     * Decodes the file and returns a data URI holding a full-quality JPEG 360 pixels wide, height
     * in proportion.
     */
    public static String encodeToString(String filePath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);

        double imageHeight = bm.getHeight();
        double imageWidth = bm.getWidth();
        double ratio = imageWidth / imageHeight;

        imageHeight = 360d;
        // 360 becomes the width and this value the height: for a 1080x720 image the ratio is 1.5,
        // giving 360x240.
        imageWidth = (int) (imageHeight / ratio);

        bm = Bitmap.createScaledBitmap(bm, (int) imageHeight, (int) imageWidth, false);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return "data:image/jpg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Same scaling and encoding as the file overload, for an already decoded bitmap.
     */
    public static String encodeToString(Bitmap bm) {

        double imageHeight = bm.getHeight();
        double imageWidth = bm.getWidth();
        double ratio = imageWidth / imageHeight;

        imageHeight = 360d;
        imageWidth = (int) (imageHeight / ratio);

        bm = Bitmap.createScaledBitmap(bm, (int) imageHeight, (int) imageWidth, false);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return "data:image/jpg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
