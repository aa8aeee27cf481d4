/*
 * Plays raw sound resources once at half volume and releases each MediaPlayer after it stops.
 * After start, a subscription to the IntervalObservable built with 250 ms calls release on an io
 * thread for each emitted item. release leaves a still-playing player alone; once playback is over
 * it disposes that subscription and frees the player. The player-to-subscription map is shared
 * between play and those background calls, hence a ConcurrentHashMap.
 */
package com.zenteria.zenteria.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.ui.Disposer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundPlayer {

    private static final Logger logger = LoggerFactory.getLogger(SoundPlayer.class);

    private final Map<MediaPlayer, Disposable> disposables = new ConcurrentHashMap<>();

    private IntervalObservable intervalObservable = new IntervalObservable();

    @SuppressLint("ResourceType")
    public void play(Context context, @RawRes int resId) {
        logger.debug("@play(Context, int)");
        // MediaPlayer.create returns null when the player cannot be created; the overload below
        // only logs that case.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        play(mediaPlayer);
    }

    @VisibleForTesting
    void play(MediaPlayer mediaPlayer) {
        logger.debug("@play(MediaPlayer)");
        if (mediaPlayer != null) {
            // 0.5f applies to both left and right channels; looping is off so isPlaying eventually
            // turns false and release can free the player.
            mediaPlayer.setVolume(0.5f, 0.5f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            Disposable disposable = intervalObservable //
                    .build(250L, TimeUnit.MILLISECONDS) //
                    .subscribeOn(Schedulers.io()) //
                    .unsubscribeOn(Schedulers.io()) //
                    .observeOn(Schedulers.io()). //
                            subscribe(tick -> release(mediaPlayer), this::error);
            // Keyed by player so release can find and dispose this exact subscription.
            disposables.put(mediaPlayer, disposable);
        } else {
            logger.warn("mediaPlayer is null");
        }
    }

    @VisibleForTesting
    void release(MediaPlayer mediaPlayer) {
        logger.debug("@release(MediaPlayer)");
        // Still playing: return and let the next emission check again.
        if (mediaPlayer.isPlaying()) {
            logger.debug("MediaPlayer is still playing; doing nothing");
        } else {
            logger.debug("MediaPlayer has completed playing; releasing resources");
            // Disposing first stops further emissions, so release is not called again on a freed
            // player; Disposer ignores a null from remove.
            Disposer.dispose(disposables.remove(mediaPlayer));
            mediaPlayer.release();
        }
    }

    @VisibleForTesting
    void error(Throwable t) {
        logger.debug("@error(Throwable)", t);
    }
}
