/*
 * Supplies activity-scoped bindings from the RoutingActivity passed in: the activity itself as a
 * Context, a RoutingDelegate bound to it, and the AnalyticsWrapper singleton. Each method is
 * called through its factory class, which rejects a null result.
 */
package com.zenteria.zenteria.ui.activities.routing;

import android.content.Context;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
class RoutingActivityModule {
    private RoutingActivity routingActivity;

    RoutingActivityModule(RoutingActivity routingActivity) {
        this.routingActivity = routingActivity;
    }

    @Provides
    @ActivityScope
    Context providesContext() {
        return routingActivity;
    }

    @Provides
    @ActivityScope
    RoutingDelegate providesRoutingDelegate() {
        return new RoutingDelegate(routingActivity);
    }

    @Provides
    @ActivityScope
    AnalyticsWrapper providesAnalyticsWrapper() {
        return AnalyticsWrapper.getInstance();
    }
}
