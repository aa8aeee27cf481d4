/*
 * Builds an ActivityOptions bundle that uses the fade-in and fade-out animation resources as the
 * enter and exit transitions when it is passed to an activity start.
 */
package com.zenteria.zenteria.utils.animation;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

import com.zenteria.zenteria.R;

public class AnimationBundle {

    public static Bundle getFadingAnimationBundle(final Context context) {
        return ActivityOptions.makeCustomAnimation(
            context,
            R.anim.fade_in,
            R.anim.fade_out
        ).toBundle();
    }
}
