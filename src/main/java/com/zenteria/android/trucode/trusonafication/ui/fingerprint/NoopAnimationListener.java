package com.zenteria.android.trucode.trusonafication.ui.fingerprint;

import android.view.animation.Animation;

/**
 * An animation listener that ignores every callback; subclasses override the ones they need.
 */
public class NoopAnimationListener implements Animation.AnimationListener
{
    @Override
    public void onAnimationStart( Animation animation )
    {
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
}
