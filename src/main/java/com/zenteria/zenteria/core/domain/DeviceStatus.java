/*
 * Device states whose toString gives the lowercase wire form, so PENDING prints "pending". name()
 * still returns "PENDING".
 */
package com.zenteria.zenteria.core.domain;

import androidx.annotation.NonNull;

public enum DeviceStatus {

    ACTIVE("active"), PENDING("pending"), INACTIVE("inactive");

    final String status;

    private DeviceStatus(String status) {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        return status;
    }
}
