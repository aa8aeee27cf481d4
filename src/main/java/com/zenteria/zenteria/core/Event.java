package com.zenteria.zenteria.core;

/**
 * These values are posted directly on the default EventBus, as ReportingObserver does.
 */
public enum Event {

    /**
     * EventBus Key Constants; make no mistake, typos kill, so keep all EventBus keys as constants here
     */

    REPORTING_CALLBACK_COMPLETED,
    REPORTING_CALLBACK_ERRORED,
    FAILED_SAFETYNET_CONNECTION,
    STOP_EMAIL_POLLING,
    RESUME_TRUSONAFICATION_POLLING,
    NEWLY_ACTIVATED_DEVICE,
    UPDATE_USER_INFO,
    SHOW_PROGRESS_BAR,
    HIDE_PROGRESS_BAR

}
