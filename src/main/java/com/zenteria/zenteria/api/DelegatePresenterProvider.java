/*
 * Creates fragment presenter delegates by reflection, passing the held presenter to the
 * constructors of the requested class. get tries each declared constructor in turn and returns the
 * first instance that one builds. If none succeeds, it logs an error and returns null. The
 * presenter is held weakly, so once it has been collected, the constructors receive null.
 */
package com.zenteria.zenteria.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegatePresenterProvider {

    private static final Logger logger = LoggerFactory.getLogger(DelegatePresenterProvider.class);

    @Nullable
    private WeakReference<BasePresenter<?>> presenter;

    public DelegatePresenterProvider(@NonNull BasePresenter<?> presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    /**
     * getDeclaredConstructors returns constructors in no fixed order. If several constructors
     * accept the presenter, which one builds the instance is not fixed.
     */
    public <T extends FragmentPresenterDelegate<? extends BasePresenter<?>, T>> FragmentPresenterDelegate<? extends BasePresenter<?>, T> get(Class<T> delegateType) {
        FragmentPresenterDelegate<? extends BasePresenter<?>, T> object = null;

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

    @Nullable
    private <T extends FragmentPresenterDelegate<? extends BasePresenter<?>, T>> T instantiate(Constructor<?> constructor) {
        try {
            constructor.setAccessible(true);
            // setAccessible above lets private or package-private delegate constructors be called.
            // The result is cast unchecked to the delegate type.
            return (T) constructor.newInstance(this.presenter.get());
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException iae) {
            // constructor not usable with a presenter; the caller tries the next one
        }

        return null;
    }

}
