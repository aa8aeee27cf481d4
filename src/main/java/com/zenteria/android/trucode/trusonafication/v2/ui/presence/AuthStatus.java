/*
 * Declares three constants, SUCCEEDED, CANCELED and REJECTED, in that ordinal order.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.presence;

public enum AuthStatus {
    SUCCEEDED,
    CANCELED,
    REJECTED,
}
