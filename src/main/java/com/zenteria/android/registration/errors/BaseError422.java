package com.zenteria.android.registration.errors;

/**
 * The error of a request that the server could not process (HTTP 422), which marks the device as
 * invalid. The code stays 422 unless the body names another.
 */
public class BaseError422 extends BaseError {
    private static final long serialVersionUID = -6100775227095418297L;

    public BaseError422() {
        setCode(422);
    }
}
