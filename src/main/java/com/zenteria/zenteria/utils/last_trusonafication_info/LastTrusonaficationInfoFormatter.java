/*
 * Turns a last-trusonafication snapshot into a localized sentence naming its state, relying party
 * and resource, plus how long ago it was updated. All phrase templates and state labels are read
 * from string resources once, in the constructor. getFormattedInfo measures elapsed time against
 * the current clock and picks the coarsest unit that is non-zero. It then hands the matching
 * template to getFormatterInfo, which fills in the state, relying party, resource and a time value
 * in that order.
 */
package com.zenteria.zenteria.utils.last_trusonafication_info;

import android.content.Context;

import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.zenteria.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LastTrusonaficationInfoFormatter {

    private static final Logger logger = LoggerFactory.getLogger(LastTrusonaficationInfoFormatter.class);
    /**
     * US-locale pattern with a 12-hour clock and an AM/PM marker, used only for updates a day or
     * more old.
     */
    private static final String MESSAGE_DATE_FORMAT = "MMM dd, yyyy hh:mm a";

    private String longDatePhrase;
    private String justNowPhrase;
    private String hoursAgoPhrase;
    private String hourAgoPhrase;
    private String minutesAgoPhrase;
    private String minuteAgoPhrase;
    private String trusonaficationStateInProgress;
    private String trusonaficationStateAccepted;
    private String trusonaficationStateRejected;
    private String trusonaficationStateTimedOut;
    private String trusonaficationStateCanceled;

    public LastTrusonaficationInfoFormatter(Context context) {
        this.longDatePhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_long_date_label);
        this.justNowPhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_just_label);
        this.hoursAgoPhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_hours_label);
        this.hourAgoPhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_hour_label);
        this.minutesAgoPhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_minutes_label);
        this.minuteAgoPhrase = context.getString(R.string.home_fragment_last_trusonafication_processed_minute_label);
        this.trusonaficationStateInProgress = context.getString(R.string.trusonafication_state_in_progress);
        this.trusonaficationStateAccepted = context.getString(R.string.trusonafication_state_accepted);
        this.trusonaficationStateRejected = context.getString(R.string.trusonafication_state_rejected);
        this.trusonaficationStateTimedOut = context.getString(R.string.trusonafication_state_timed_out);
        this.trusonaficationStateCanceled = context.getString(R.string.trusonafication_state_canceled);
    }

    public String getFormattedInfo(LastTrusonaficationInfo lastTrusonaficationInfo) {
        logger.debug("getMessage(LastTrusonaficationInfo) => {}", lastTrusonaficationInfo);

        // Elapsed milliseconds. An update time in the future gives a negative value, which fails
        // every check below and falls through to the just-now phrase.
        final long diff = new Date().getTime() - lastTrusonaficationInfo.getUpdatedAt().getTime();

        String phrase;

        // TimeUnit conversions truncate. For example, 90 minutes (5,400,000 ms) gives 0 days and 1
        // hour, so it lands in the hour branch.
        if (TimeUnit.MILLISECONDS.toDays(diff) > 0) {
            phrase = getPhraseForOldDate(lastTrusonaficationInfo);

        } else if (TimeUnit.MILLISECONDS.toHours(diff) > 0) {
            phrase = getPhraseForHoursAgo(diff, lastTrusonaficationInfo);
        } else if (TimeUnit.MILLISECONDS.toMinutes(diff) > 0) {
            phrase = getPhraseForMinutesAgo(diff, lastTrusonaficationInfo);
        } else {
            // The just-now template receives only three arguments, with no time value.
            phrase = String.format(justNowPhrase, getTrusonaficationState(lastTrusonaficationInfo.getStatus()),
                    lastTrusonaficationInfo.getRelyingParty(),
                    lastTrusonaficationInfo.getResource());
        }
        return phrase;
    }

    /**
     * Maps a status to its label. Any status not listed, in progress included, gets the
     * in-progress label, and a null status throws a NullPointerException at the switch.
     */
    private String getTrusonaficationState(TrusonaficationStatus status) {
        String state;
        switch (status) {
            case REJECTED:
                state = trusonaficationStateRejected;
                break;
            case ACCEPTED:
                state = trusonaficationStateAccepted;
                break;
            case EXPIRED:
                state = trusonaficationStateTimedOut;
                break;
            case CANCELED:
                state = trusonaficationStateCanceled;
                break;
            default:
                state = trusonaficationStateInProgress;
        }
        return state;
    }

    private String getPhraseForOldDate(LastTrusonaficationInfo lastTrusonaficationInfo) {
        // A new formatter is created per call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat formatter = new SimpleDateFormat(MESSAGE_DATE_FORMAT, Locale.US);
        return getFormatterInfo(longDatePhrase, lastTrusonaficationInfo, formatter.format(lastTrusonaficationInfo.getUpdatedAt()));
    }

    private String getPhraseForHoursAgo(long diffMillis, LastTrusonaficationInfo lastTrusonaficationInfo) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(diffMillis);

        // Exactly one hour picks the singular template, and 2 through 23 hours use the plural one;
        // for example, 150 minutes truncates to 2.
        if (hours == 1) {
            return getFormatterInfo(hourAgoPhrase, lastTrusonaficationInfo, String.valueOf(hours));
        } else {
            return getFormatterInfo(hoursAgoPhrase, lastTrusonaficationInfo, String.valueOf(hours));
        }
    }

    private String getPhraseForMinutesAgo(long diffMillis, LastTrusonaficationInfo lastTrusonaficationInfo) {
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(diffMillis);

        // The same singular/plural split applies to 1 through 59 minutes.
        if (minutes == 1) {
            return getFormatterInfo(minuteAgoPhrase, lastTrusonaficationInfo, String.valueOf(minutes));
        } else {
            return getFormatterInfo(minutesAgoPhrase, lastTrusonaficationInfo, String.valueOf(minutes));
        }
    }

    /**
     * The argument order is fixed: state label, relying party, resource, then the time text. Every
     * template passed in must use these positions.
     */
    private String getFormatterInfo(String phrase, LastTrusonaficationInfo lastTrusonaficationInfo, String formatInfo) {
        return String.format(phrase, getTrusonaficationState(lastTrusonaficationInfo.getStatus()),
                lastTrusonaficationInfo.getRelyingParty(),
                lastTrusonaficationInfo.getResource(),
                formatInfo);
    }
}
