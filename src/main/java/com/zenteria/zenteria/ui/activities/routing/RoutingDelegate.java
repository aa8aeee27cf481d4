/*
 * Performs the two navigations away from the routing screen, to splash and to welcome, through one
 * reused ActivityController. It holds the activity reference until destroy clears it. Each
 * navigation resets the controller, sets the target, extras and flags, requests finishActivity and
 * starts from the held activity.
 */
package com.zenteria.zenteria.ui.activities.routing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.ActivityController;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RoutingDelegate implements Destroyable {
    private static final Logger logger = LoggerFactory.getLogger ( RoutingDelegate.class );
    private ActivityController activityController = new ActivityController ();
    @Nullable
    private RoutingActivity    routingActivity;

    RoutingDelegate(@NonNull RoutingActivity routingActivity) {
        this.routingActivity = routingActivity;
    }

    void goToSplashActivity(Bundle extras) {
        logger.debug ( "@goToSplashActivity(Bundle)" );
        // These three flags start splash in a new task and clear the existing one, so splash
        // becomes the root of the task and back does not return here.
        activityController
                .reset ()
                .withActivityClass(SplashActivity.class)
                .withExtras(extras)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .finishActivity()
                .start(routingActivity);
    }

    void goToWelcomeActivity(@NonNull Bundle extras, @Nullable Uri data, boolean deepLinkError) {
        logger.debug ( "@goToWelcomeActivity(Bundle, Uri, boolean)" );
        logger.trace ( "@goToWelcomeActivity(Bundle, Uri, boolean) => {} {} {}", extras, data, deepLinkError );

        // Extras are copied into a new bundle before deep_link_error is added, so the caller's
        // bundle is never written to; callers often pass the immutable Bundle.EMPTY.
        Bundle bundle = new Bundle();
        bundle.putAll(extras);
        bundle.putBoolean("deep_link_error", deepLinkError);

        activityController
                .reset ()
                .withActivityClass(WelcomeActivity.class)
                .withExtras(bundle)
                .withDefaultFlags()
                .finishActivity()
                .withData(data)
                .start(routingActivity);
    }

    @Override
    public void destroy() {
        // Dropping the reference is what makes isDestroyed report true.
        routingActivity = null;
    }

    @Override
    public boolean isDestroyed() {
        return routingActivity == null;
    }
}
