/*
 * Builds fragment delegates by reflection, trying each declared constructor of the requested class
 * with the held activity until one returns an instance. If none do, get logs an error and returns
 * null. The activity reference lasts until destroy clears it. After that, isDestroyed returns true
 * and constructors would receive null.
 */
package com.zenteria.zenteria.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constructs delegate instances bound to a {@link BaseActivity}; {@link #destroy()} releases the
 * reference to the activity.
 */
public class DelegateProvider implements Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(DelegateProvider.class);

    @Nullable
    private BaseActivity baseActivity;

    public DelegateProvider(@NonNull BaseActivity baseActivity) {
        // Validate.notNull throws a NullPointerException for a null activity, so every provider
        // starts bound.
        this.baseActivity = Validate.notNull(baseActivity);
    }

    public DelegateProvider(@NonNull FragmentActivity fragmentActivity) {
        // The cast throws a ClassCastException when the activity is not a BaseActivity.
        this((BaseActivity) fragmentActivity);
    }

    /**
     * The first constructor that succeeds wins. Declared constructors come back in no fixed order.
     */
    public <T extends FragmentDelegate<? extends BaseActivity, T>> FragmentDelegate<? extends BaseActivity, T> get(Class<T> delegateType) {
        FragmentDelegate<? extends BaseActivity, T> object = null;

        Constructor<?>[] constructors = delegateType.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (null != (object = instantiate(constructor)))
                break;
        }

        if (object == null) {
            logger.error("Failed to create an instance of {}", delegateType.getName());
        }

        return object;
    }

    @Override
    public void destroy() {
        // Dropping the reference means the provider no longer keeps the activity alive.
        this.baseActivity = null;
    }

    @Override
    public boolean isDestroyed() {
        return (null == this.baseActivity);
    }

    @Nullable
    private <T extends FragmentDelegate<? extends BaseActivity, T>> T instantiate(Constructor<?> constructor) {
        try {
            // Makes non-public constructors callable before they are invoked with the activity as
            // the single argument.
            constructor.setAccessible(true);
            return (T)constructor.newInstance(this.baseActivity);
        }
        catch (IllegalAccessException | InstantiationException | InvocationTargetException iae) {
            // constructor not usable with an activity; the caller tries the next one
        }

        return null;
    }

}
