/*
 * Starts other activities from a BaseActivity that is held only weakly, building every launch
 * through one reused ActivityController. Each method first resets the controller, then sets the
 * target class, the extras, empty Uri data and either the default or caller-given flags. When
 * finishActivity is true it also adds finishActivity() before starting. It then calls start() or
 * startForResult() with the activity currently held.
 */
package com.zenteria.zenteria.ui.navigation;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.ui.activities.ActivityController;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;

class ActivityNavigation {

    /**
     * Also passed by AppNavigation.gotoSplashActivity().
     */
    static final int DEFAULT_FLAGS = 872448000;

    /**
     * Shared builder state, which is why every method calls reset() before configuring the next
     * launch.
     */
    private ActivityController activityController;
    /**
     * A weak reference, so this helper does not keep the activity alive after the system destroys
     * it.
     */
    private WeakReference<BaseActivity> activityReference;

    ActivityNavigation(@NonNull BaseActivity activity) {
        this.activityReference = new WeakReference<>(Validate.notNull(activity));
        this.activityController = new ActivityController();
    }

    /**
     * Uses the controller's own default flags through withDefaultFlags(). The two branches differ
     * only in the finishActivity() step.
     */
    void gotoActivity(Class<? extends BaseActivity> activityClass, Bundle extras, boolean finishActivity) {
        if (finishActivity) {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withData(Uri.EMPTY).withDefaultFlags().finishActivity().start(getActivity());
        } else {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withDefaultFlags().withData(Uri.EMPTY).start(getActivity());
        }
    }

    /**
     * Builds the launch the same way as gotoActivity with default flags, but hands requestCode to
     * startForResult().
     */
    void startActivityForResult(Class<? extends BaseActivity> activityClass, Bundle extras, boolean finishActivity, int requestCode) {
        if (finishActivity) {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withData(Uri.EMPTY).withDefaultFlags().finishActivity().startForResult(getActivity(), requestCode);
        } else {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withDefaultFlags().withData(Uri.EMPTY).startForResult(getActivity(), requestCode);
        }
    }

    /**
     * The caller's flags replace the default ones; AppNavigation.gotoSplashActivity(int, boolean)
     * reaches this overload.
     */
    void gotoActivity(Class<? extends BaseActivity> activityClass, Bundle extras, int flags, boolean finishActivity) {
        if (finishActivity) {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withData(Uri.EMPTY).withFlags(flags).finishActivity().start(getActivity());
        } else {
            activityController.reset().withActivityClass(activityClass).withExtras(extras).withFlags(flags).withData(Uri.EMPTY).start(getActivity());
        }
    }

    /**
     * Without extras this sends Bundle.EMPTY and passes DEFAULT_FLAGS through withFlags() instead
     * of calling withDefaultFlags().
     */
    void gotoActivity(Class<? extends BaseActivity> activityClass, boolean finishActivity) {
        if (finishActivity) {
            activityController.reset().withActivityClass(activityClass).withExtras(Bundle.EMPTY).withData(Uri.EMPTY).withFlags(DEFAULT_FLAGS).finishActivity().start(getActivity());
        } else {
            activityController.reset().withActivityClass(activityClass).withExtras(Bundle.EMPTY).withFlags(DEFAULT_FLAGS).withData(Uri.EMPTY).start(getActivity());
        }
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    private BaseActivity getActivity() {
        return activityReference.get();
    }
}
