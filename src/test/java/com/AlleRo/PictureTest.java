/*
 * Checks the caller's picture and ImageUtil with native graphics, so bitmaps hold real pixels.
 * Picking an image through the bridge must copy it and hand its path to the page. The image
 * helpers are checked on small bitmaps given pixel by pixel, and on large ones for their sizes.
 */
package com.AlleRo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The caller's picture, and ImageUtil with real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends AppCase {
    @Test
    public void pickedPictureReachesThePage() throws Exception {
        MainActivity act = start(null);
        act.jsInterface.GetImage();
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The picker result carries a file URI. The page must get changeImageCover with a path
        // whose file holds the same three bytes, and a cancelled result must load nothing new.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String call = page(act);
        assertTrue(call, call.matches("javascript:changeImageCover\\('.+'\\);"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(call.split("'")[1]).toPath()));

        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(call, page(act));
    }

    static Bitmap pixels(int width, int height, int... colors) {
        // Builds a bitmap from colours given row by row; for example, pixels(2, 1, r, b) is one
        // row, red then blue.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    static int[] pixelsOf(Bitmap bitmap) {
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads the pixels back in the same row order, so results compare with plain arrays.
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return colors;
    }

    @Test
    public void flipMirrorsBesideTheOriginalOrTurnsUpsideDown() {
        int r = Color.RED, b = Color.BLUE;
        // Without flipping upside down, a 2×1 red-blue image must become red-blue-blue-red, the
        // original beside its mirror; upside down, one column of red over blue becomes blue over
        // red. A 2000×1500 image with limit 800 must come out 1600 wide, and combineImages sets
        // two 1×1 images side by side.
        assertArrayEquals(new int[]{r, b, b, r}, pixelsOf(ImageUtil.flip(pixels(2, 1, r, b), false, 100)));
        assertArrayEquals(new int[]{b, r}, pixelsOf(ImageUtil.flip(pixels(1, 2, r, b), true, 100)));
        assertEquals(1600, ImageUtil.flip(pixels(2000, 1500, new int[2000 * 1500]), false, 800).getWidth());
        assertArrayEquals(new int[]{r, b}, pixelsOf(ImageUtil.combineImages(pixels(1, 1, r), pixels(1, 1, b), 100)));
    }

    @Test
    public void encodeToStringGivesA360PixelWideJpeg() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pixels(1080, 1920, new int[1080 * 1920]).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file form and the bitmap form must both give a JPEG data URI, and 1080×1920 must
        // shrink to 360×640, keeping the 9:16 ratio; substring(22) skips the 22-character prefix
        // data:image/jpg;base64,.
        for (String uri : new String[]{ImageUtil.encodeToString(file.getPath()), ImageUtil.encodeToString(pixels(1080, 1920, new int[1080 * 1920]))}) {
            assertTrue(uri.startsWith("data:image/jpg;base64,"));
            byte[] jpeg = Base64.decode(uri.substring(22), Base64.DEFAULT);
            Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(360, decoded.getWidth());
            assertEquals(640, decoded.getHeight());
        }
    }

    @Test
    public void saveImageWritesAJpegToPictures() {
        // The public Pictures directory is created first so that SaveImage has somewhere to write.
        // The returned path must contain the checked name and hold a readable image 3 pixels wide.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        String path = ImageUtil.SaveImage(pixels(3, 2, new int[6]), start(null));
        assertTrue(path, path.contains("Pregnancy Surgery"));
        assertEquals(3, BitmapFactory.decodeFile(path).getWidth());
    }
}
