/*
 * Enumerates the analytics event kinds, each tied to the exact event name string sent to Firebase.
 * Because toString returns that string, code that logs an event through toString, as the analytics
 * wrapper does, sends for example "totp_action_gotIt" rather than the constant name
 * TOTP_ACTION_GOT_IT. The strings are case-sensitive, and a few mix cases, such as
 * "setup_account_upgrade_to_EX".
 */
package com.zenteria.zenteria.analytics;

import androidx.annotation.NonNull;

public enum FirebaseCustomEvent {
    DEEPLINK("deep_link"),
    APP_RESET("app_reset"),
    USER_REGISTER("user_register"),
    USER_DELETE("user_delete"),

    PERMISSIONS_CAMERA("permissions_camera"),

    TOTP_NORMAL("totp_normal"),
    TOTP_OFFLINE("totp_offline"),
    TOTP_ACTION_GOT_IT("totp_action_gotIt"),
    TOTP_ACTION_DONT_SHOW("totp_action_dontShow"),
    TOTP_ACTION_COPY("totp_action_copy"),
    TOTP_ACCOUNT_ADDED("totp_account_added"),
    TOTP_ACCOUNT_REMOVED("totp_account_removed"),
    TOTP_ACCOUNT_COUNT("totp_account_count"),

    SECURITY_ANDROID_ROOTED_DEVICE("security_android_rooted_device"),
    SECURITY_REMOVED("security_removed"),
    SECURITY_NOT_ENABLED_BEFORE_REGISTRATION("security_not_enabled_before_registration"),

    TRUSONAFICATION_ACCEPT("trusonafication_accept"),
    TRUSONAFICATION_REJECT("trusonafication_reject"),
    TRUSONAFICATION_TIMEOUT("trusonafication_timeout"),

    SESSION_TRUSONAFICATION_ACCEPT("session_trusonafication_accept"),

    TILT_TO_SCAN_ENABLED("tilt_to_scan_enabled"),
    TILT_TO_SCAN_ACTIVATED("tilt_to_scan_activated"),

    SCAN_SUCCESS("scan_success"),
    SCAN_FAIL("scan_fail"),

    SETUP_ACCOUNT_UPGRADE_TO_EX("setup_account_upgrade_to_EX"),

    SETUP_ACCOUNT_ADD_NEW_EMAIL("setup_account_add_new_email"),

    SEND_APP_LOGS_CLICKED("send_app_logs_clicked"),
    SEND_APP_LOGS_SENT("send_app_logs_sent"),

    SETUP_TERMS_AND_CONDITIONS_VIEWED("setup_terms_and_conditions_viewed"),
    SETUP_PRIVACY_POLICY_VIEWED("setup_privacy_policy_viewed"),

    SETUP_DID_NOT_RECEIVE_EMAIL("setup_did_not_receive_email");

    /**
     * The wire name for this constant. It is set once in the constructor and is package-private
     * and final.
     */
    final String name;

    FirebaseCustomEvent(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        // Replaces Enum's default, which would return the declared constant name. name() still
        // gives "SCAN_SUCCESS", while toString gives "scan_success".
        return this.name;
    }
}
