/*
 * Plays the essential-tier reward animation once and then hands control back through the
 * EssentialRewardDelegate callback, with no user input. A hasPlayedAnimation flag decides in
 * onResume whether to play or to dismiss at once. That flag is saved in the instance state and
 * restored in onActivityCreated, so a recreated fragment does not replay the animation. Dismissal
 * comes from onAnimationEnd, which the base class's listener calls when playback finishes.
 */
package com.zenteria.zenteria.ui.fragments.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.databinding.FragmentEsRewardBinding;
import com.zenteria.zenteria.ui.activities.registration.delegates.EssentialRewardDelegate;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EssentialRewardFragment extends RewardFragment {

    private static final String HAS_PLAYED_ANIMATION_KEY = "hasPlayedAnimation";

    private static final Logger logger = LoggerFactory.getLogger(EssentialRewardFragment.class);

    FragmentDelegate<?, EssentialRewardDelegate> essentialRewardDelegate;
    /**
     * Set as soon as playback is requested, not when it ends. Any later onResume, such as after
     * returning from the background, calls onAnimationEnd directly instead of replaying.
     */
    boolean hasPlayedAnimation;

    public EssentialRewardFragment() {
        hasPlayedAnimation = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentEsRewardBinding esRewardBinding = FragmentEsRewardBinding.inflate(inflater, container, false);
        this.rewardAnimation = esRewardBinding.rewardAnimationView;
        return esRewardBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if no delegate is registered. The delegate is released again
        // in onDestroy.
        this.essentialRewardDelegate = Validate.notNull(getDelegateProvider().get(EssentialRewardDelegate.class));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HAS_PLAYED_ANIMATION_KEY, hasPlayedAnimation);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Without saved state the flag keeps its constructor value of false, so the first
            // onResume plays the animation.
            hasPlayedAnimation = savedInstanceState.getBoolean(HAS_PLAYED_ANIMATION_KEY, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasPlayedAnimation) {
            onAnimationEnd();
        } else {
            playAnimation();
            hasPlayedAnimation = true;
        }
    }

    @Override
    public void onDestroy() {
        essentialRewardDelegate.destroy();
        super.onDestroy();
    }

    @Override
    void onAnimationEnd() {
        logger.debug("Automatically redirecting to next screen");
        // Called both by the base class's listener when the animation finishes and directly from
        // onResume when the animation has already played.
        essentialRewardDelegate.callback().onRewardDismissal();
    }
}
