package com.zenteria.zenteria.ui.activities.routing;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

/**
 * Scoped per activity: inject fills the activity's dependency fields.
 */
@ActivityScope
public interface RoutingActivityComponent {
    void inject ( RoutingActivity activity );
}
