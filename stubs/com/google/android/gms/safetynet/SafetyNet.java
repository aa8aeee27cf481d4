package com.google.android.gms.safetynet;

import android.content.Context;

/**
 * Stand-in for Google's SafetyNet entry point (play-services-safetynet). The real client sends the
 * attestation request to Google's on-device services and servers, which a Robolectric host can't
 * reach; see SafetyNetClient for what this one answers. Only the members that the app calls are
 * here.
 */
public final class SafetyNet {

    private SafetyNet() {}

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
