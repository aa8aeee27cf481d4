package com.zenteria.android.trucode.camera.pdf417.provider;

/**
 * Interface for registering an identity document from a value of type T.
 */

public interface IdentityRegistration<T> {

    /**
     * Starts registering an identity document built from the given value.
     */
    void register(T provider);

}
