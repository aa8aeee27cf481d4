package com.zenteria.zenteria.code;

import java.util.concurrent.TimeUnit;

/**
 * One generated time-based code with what a screen shows beside it: its period, issuer and user.
 */
public class ZenteriaCode {
    private final String code;
    private final int periodInSeconds;
    private final String issuer;
    private final String user;

    public ZenteriaCode(String code, int periodInSeconds, String issuer, String user) {
        this.code = code;
        this.periodInSeconds = periodInSeconds;
        this.issuer = issuer;
        this.user = user;
    }

    public String getCode() {
        return code;
    }

    public int getPeriodInSeconds() {
        return periodInSeconds;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getUser() {
        return user;
    }

    /**
     * Seconds until the current period ends, from 1 to the period, so a caller that waits this
     * long lands in the next period. Periods start at whole multiples of the period since the epoch.
     */
    public int remainingSeconds() {
        long epochSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return remainingSeconds((int) (epochSeconds % periodInSeconds));
    }

    /**
     * The same count for a given second: 30-second codes at second 45 have 15 seconds left.
     */
    public int remainingSeconds(int second) {
        return periodInSeconds - second % periodInSeconds;
    }
}
