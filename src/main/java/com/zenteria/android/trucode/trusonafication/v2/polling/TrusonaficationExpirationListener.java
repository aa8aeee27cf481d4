/*
 * Callback fired when a watched trusonafication is reported as expired.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

public interface TrusonaficationExpirationListener {

    void onExpiredTrusonafication();
}
