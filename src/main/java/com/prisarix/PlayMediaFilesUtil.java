/*
 * Plays one sound, from a raw resource id or from a file path, through play(), which starts the
 * player and releases it in its completion listener.
 */
package com.prisarix;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a sound once through MediaPlayer and releases the player when it ends.
 */
public class PlayMediaFilesUtil {
    public static void playFromDrawable(Context context, int rawId) {
        play(MediaPlayer.create(context, rawId));
    }

    public static void playFromFile(Context context, String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            play(player);
        } catch (IOException e) {
            // When setDataSource or prepare fails, play() never runs, so its completion listener
            // is never set; the trace is printed and the player is released here, and no error
            // reaches the caller.
            e.printStackTrace();
            player.release();
        }
    }

    private static void play(MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
