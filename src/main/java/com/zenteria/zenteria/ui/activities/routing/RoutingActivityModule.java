package com.zenteria.zenteria.ui.activities.routing;

import android.content.Context;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

/**
 * Holds the activity it was built with. The context and delegate it provides are that same
 * activity.
 */
class RoutingActivityModule {
    private RoutingActivity routingActivity;

    RoutingActivityModule(RoutingActivity routingActivity) {
        this.routingActivity = routingActivity;
    }

    @ActivityScope
    Context providesContext() {
        return routingActivity;
    }

    @ActivityScope
    RoutingDelegate providesRoutingDelegate() {
        return new RoutingDelegate(routingActivity);
    }

    /**
     * Returns the shared AnalyticsWrapper instance, not a new one per activity.
     */
    @ActivityScope
    AnalyticsWrapper providesAnalyticsWrapper() {
        return AnalyticsWrapper.getInstance();
    }
}
