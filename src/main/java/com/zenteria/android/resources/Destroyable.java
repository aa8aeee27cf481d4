package com.zenteria.android.resources;

/**
 * An object that holds on to listeners, views or subscriptions until it is destroyed. After
 * destroy(), isDestroyed() is true and the object no longer acts.
 */
public interface Destroyable {

    void destroy();

    boolean isDestroyed();
}
