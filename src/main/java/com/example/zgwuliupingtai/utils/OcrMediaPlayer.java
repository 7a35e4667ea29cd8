/*
 * Plays one asset sound at a time on a single MediaPlayer. Each new source releases the old player
 * first, and a failed load leaves no player behind.
 */
package com.example.zgwuliupingtai.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one voice prompt from assets at a time; a new prompt replaces the one playing.
 */
public class OcrMediaPlayer {

    /**
     * Null when nothing is loaded, and also after release or a failed load.
     */
    private MediaPlayer player;

    public void setMediaSource(Context context, String assetName, boolean looping) {
        // Releasing first means a new prompt always replaces the one still playing.
        release();
        AssetFileDescriptor fd = null;
        try {
            fd = context.getAssets().openFd(assetName);
            player = new MediaPlayer();
            // Offset and length select the asset's bytes within the descriptor's file.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(looping);
            // prepare blocks until the sound is ready, so start follows right after it.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e("OcrMediaPlayer", "cannot play " + assetName, e);
            // Frees a player created before the failure, leaving player null.
            release();
        } finally {
            // The descriptor is closed on success and on failure, and a failure to close is
            // ignored.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void stop() {
        // stop keeps the player allocated; only release frees it.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
