/*
 * Plays a Lottie animation once with an optional sound and then runs a follow-up action. play
 * registers this object as the animator listener, shows the view and starts it. onAnimationStart
 * plays the twinkle sound for REWARD, the buzz sound for BUZZ and nothing for REJECT. A normal end
 * removes the listener, hides the view and runs the Runnable. Registered as a lifecycle observer,
 * it cancels a running animation in onStop, and the cancel callback clears the shared
 * DeepLinkData.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.trusonafication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.sound.SoundPlayer;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationAnimation extends AnimatorListenerAdapter implements DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationAnimation.class);

    private LottieAnimationView lottieAnimationView;
    /**
     * Not validated like the other arguments, but onAnimationStart switches on it and a switch on
     * a null enum throws, so callers must pass a value.
     */
    private AnimationEffect animationEffect;
    private Runnable runnable;
    private SoundPlayer soundPlayer;
    private DeepLinkData deepLinkData;

    public TrusonaficationAnimation(@NonNull final LottieAnimationView lottieAnimationView,
                                    final AnimationEffect animationEffect,
                                    @NonNull final Runnable runnable) {
        this.lottieAnimationView = Validate.notNull(lottieAnimationView);
        this.animationEffect = animationEffect;
        this.runnable = Validate.notNull(runnable);
        this.soundPlayer = new SoundPlayer();
        this.deepLinkData = DeepLinkData.getInstance();
    }

    public void play() {
        logger.debug("@play(Runnable)");

        lottieAnimationView.addAnimatorListener(this);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        logger.debug("@onAnimationStart(Animator)");
        switch (animationEffect) {
            case REWARD:
                soundPlayer.play(lottieAnimationView.getContext(), R.raw.twinkle);
                break;
            // REJECT has no case and falls out of the switch, so that effect plays silently.
            case BUZZ:
                soundPlayer.play(lottieAnimationView.getContext(), R.raw.buzz);
                break;
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        logger.debug("@onAnimationEnd(Animator)");
        postAnimation();
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        logger.debug("@onAnimationCancel(Animator)");
        deepLinkData.clear();
    }

    private void postAnimation() {
        logger.debug("@postAnimation()");
        // The listener is removed before the Runnable runs, so a later play on the same view
        // registers it afresh.
        lottieAnimationView.removeAnimatorListener(this);
        lottieAnimationView.setVisibility(View.GONE);
        runnable.run();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setAnimationEffect(final AnimationEffect animationEffect) {
        this.animationEffect = animationEffect;
    }

    public enum AnimationEffect {
        REWARD, BUZZ, REJECT
    }

    @Override
    public void onStop(final @NonNull LifecycleOwner owner) {
        // Only acts while the animation is running; a finished animation is left alone when the
        // owner stops.
        if (lottieAnimationView.isAnimating()) lottieAnimationView.cancelAnimation();
    }
}
