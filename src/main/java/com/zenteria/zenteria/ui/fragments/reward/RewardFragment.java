/*
 * Base for reward screens that play a Lottie animation held in rewardAnimation. Each subclass must
 * bind that view in onCreateView before initViews registers the shared listener. The listener,
 * RewardAnimationAdapter, plays a reward sound and marks the animation as started when it begins,
 * then clears the mark and calls the subclass's onAnimationEnd when it finishes. onStop pauses a
 * running animation and detaches the listener, and onStart reattaches it and resumes only while
 * the mark is set. As a result, an animation interrupted by leaving the screen continues where it
 * stopped.
 */
package com.zenteria.zenteria.ui.fragments.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.sound.SoundPlayer;
import com.zenteria.zenteria.ui.annotations.RewardFragmentType;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RewardFragment extends BaseFragment {

    private static final Logger logger = LoggerFactory.getLogger(RewardFragment.class);

    /**
     * Package-visible so subclasses can assign it from their view binding.
     */
    LottieAnimationView rewardAnimation;
    private AnimatorListenerAdapter animatorListenerAdapter;
    /**
     * True from animation start until its end. onStart reads it to decide whether to resume.
     */
    private boolean animationStarted;

    public static RewardFragment newInstance(int rewardType) {
        // EX_REWARD yields ExecutiveRewardFragment, ES_REWARD EssentialRewardFragment; any other
        // value returns null.
        return rewardType == RewardFragmentType.EX_REWARD ?
                new ExecutiveRewardFragment() :
                rewardType == RewardFragmentType.ES_REWARD ? new EssentialRewardFragment() : null;
    }

    @Override
    protected void initViews() {
        // Kept in a field so the same instance can be removed in onStop and re-added in onStart.
        this.animatorListenerAdapter = new RewardAnimationAdapter(this);
        this.rewardAnimation.addAnimatorListener(animatorListenerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animationStarted) {
            // Re-adds the listener removed in onStop before resuming, so the end callback still
            // reaches the subclass.
            rewardAnimation.addAnimatorListener(animatorListenerAdapter);
            rewardAnimation.resumeAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a running animation is paused. A finished or never-started one keeps its listener.
        if (rewardAnimation.isAnimating()) {
            rewardAnimation.removeAnimatorListener(animatorListenerAdapter);
            rewardAnimation.pauseAnimation();
        }
    }

    void playAnimation() {
        logger.debug("@playAnimation()");
        rewardAnimation.playAnimation();
    }

    void setAnimationStarted(final boolean animationStarted) {
        this.animationStarted = animationStarted;
    }

    abstract void onAnimationEnd();

    static class RewardAnimationAdapter extends AnimatorListenerAdapter {

        /**
         * The weak reference keeps the listener from holding the fragment alive. The callbacks
         * call get() without a null check, so they need the fragment still reachable.
         */
        private WeakReference<RewardFragment> rewardFragment;
        private SoundPlayer soundPlayer;

        RewardAnimationAdapter(RewardFragment rewardFragment) {
            this.rewardFragment = new WeakReference<>(rewardFragment);
            this.soundPlayer = new SoundPlayer();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            logger.debug("@onAnimationStart(Animator)");
            // The started mark is set before the sound plays, and onStart reads it to decide
            // whether to resume.
            rewardFragment.get().setAnimationStarted(true);
            soundPlayer.play(rewardFragment.get().getBaseActivity(), R.raw.rewarding);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Cleared before the subclass hook, so a later onStart does not resume a finished
            // animation.
            rewardFragment.get().setAnimationStarted(false);
            logger.debug("@onAnimationEnd(Animator)");
            rewardFragment.get().onAnimationEnd();
        }
    }

}
