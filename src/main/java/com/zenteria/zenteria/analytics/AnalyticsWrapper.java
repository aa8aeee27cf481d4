package com.zenteria.zenteria.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsWrapper {

    private static final AnalyticsWrapper INSTANCE = new AnalyticsWrapper();

    private FirebaseAnalytics firebaseAnalytics;

    public static AnalyticsWrapper getInstance() {
        return INSTANCE;
    }

    private AnalyticsWrapper() {
    }

    /**
     * Must run before any other method here; until then the Firebase handle is null and
     * setZenteriaId or logEvent would throw a NullPointerException.
     */
    public void initialize(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setZenteriaId(String zenteriaId) {
        firebaseAnalytics.setUserId(zenteriaId);
    }

    public void logEvent(FirebaseCustomEvent firebaseCustomEvent) {
        logEvent(firebaseCustomEvent, null);
    }

    public void logEvent(FirebaseCustomEvent firebaseCustomEvent, Bundle params) {
        // The enum's toString supplies the event name sent to Firebase.
        firebaseAnalytics.logEvent(firebaseCustomEvent.toString(), params);
    }

}
