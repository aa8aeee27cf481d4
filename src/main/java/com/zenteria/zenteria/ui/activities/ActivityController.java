/*
 * Builds and launches activity intents through a fluent builder whose settings stay on the
 * instance between launches. The with methods and finishActivity record the target class, extras,
 * data, flags and whether to finish the caller; reset restores the defaults. start validates, then
 * hops to the main thread to call startActivity with a fade animation bundle and optionally finish
 * the caller. startForResult launches synchronously through startActivityForResult and adds none
 * of the stored flags.
 */
package com.zenteria.zenteria.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.utils.animation.AnimationBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityController {

    private static final Logger logger = LoggerFactory.getLogger(ActivityController.class);

    /**
     * Together these bring an existing instance of the target forward and drop activities above it
     * instead of stacking a duplicate.
     */
    private static final int DEFAULT_FLAGS =
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    private Class<? extends BaseActivity> activityClass;

    private Bundle extras;

    private Uri data;

    /**
     * withFlags replaces rather than combines: withFlags(0) leaves no flags at all, not the
     * defaults.
     */
    private int flags = DEFAULT_FLAGS;

    private boolean finishIt = false;

    public ActivityController withActivityClass(Class<? extends BaseActivity> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public ActivityController withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public ActivityController withData(Uri data) {
        this.data = data;
        return this;
    }

    public ActivityController withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public ActivityController finishActivity() {
        finishIt = true;
        return this;
    }


    public ActivityController withDefaultFlags() {
        return withFlags(DEFAULT_FLAGS);
    }

    /**
     * Every setter writes to fields, so a reused controller carries extras, data and the finish
     * request from the previous launch until this is called.
     */
    public ActivityController reset() {
        finishIt = false;
        return withActivityClass(null) //
                .withExtras(null) //
                .withData(null) //
                .withDefaultFlags();
    }

    @SuppressLint("CheckResult")
    public void start(Context context) {
        if (context != null) {
            logger.debug("@start(Context) => {}", context.getClass().getCanonicalName());
            // Checked before scheduling so a misconfiguration throws on the caller's thread, not
            // inside the subscription, where subscribe is given no error consumer.
            if (finishIt && !(context instanceof AppCompatActivity)) {
                throw new IllegalStateException("To finish(), we expect a sub-class of AppCompatActivity");
            }
            if (activityClass == null) {
                throw new IllegalStateException("Expected activityClass is null");
            }
            // The context is emitted on an io thread and observed on the main thread, so the
            // launch happens after start returns and reads the fields as they are at that later
            // moment.
            Observable.just(context) //
                    .subscribeOn(Schedulers.io()) //
                    .unsubscribeOn(Schedulers.io()) //
                    .observeOn(AndroidSchedulers.mainThread()) //
                    .subscribe(this::internalStart);
        } else {
            logger.warn("context is null - doing nothing!");
        }
    }


    @SuppressLint("CheckResult")
    public void startForResult(AppCompatActivity activity, final int requestCode) {
        if (activity != null) {
            logger.debug("@startForResult(Activity) => {}", activity.getClass().getCanonicalName());
            if (activityClass == null) {
                throw new IllegalStateException("Expected activityClass is null");
            }
            // Unlike start, this launches at once on the calling thread; no finish check is needed
            // since the parameter is already an AppCompatActivity.
            internalStartForResult(activity, requestCode);
        } else {
            logger.warn("activity is null - doing nothing!");
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    Class<? extends BaseActivity> getActivityClass() {
        return activityClass;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    boolean finished() {
        return finishIt;
    }

    private Intent buildIntent(Context context) {
        logger.debug("@buildIntent(context)");
        logger.trace("@buildIntent(context); extras => {}; data => {}", extras, data);
        final Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setData(null) leaves the intent without a Uri when none was given; addFlags ORs the
        // stored flags onto the intent.
        return intent.setData(data) //
                .addFlags(flags);
    }


    private Intent buildIntentForResult(Context context) {
        logger.debug("@buildIntentForResult(context)");
        logger.trace("@buildIntentForResult(context); extras => {}; data => {}", extras, data);
        final Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // No flags are added here; with FLAG_ACTIVITY_NEW_TASK from the defaults, Android would
        // deliver a cancelled result immediately.
        return intent.setData(data);
    }

    private void internalStart(Context context) {
        logger.debug("@internalStart(Context); Starting => {}", activityClass.getCanonicalName());
        context.startActivity(buildIntent(context), AnimationBundle.getFadingAnimationBundle(context));
        // The cast relies on start having rejected a non-AppCompatActivity context while finishIt
        // was set.
        if (finishIt) {
            logger.debug("Finishing activity {}", context.getClass().getName());
            ((AppCompatActivity) context).finish();
        }
    }


    private void internalStartForResult(AppCompatActivity activity, final int requestCode) {
        logger.debug("@internalStartForResult(activity); Starting => {}", activityClass.getCanonicalName());
        activity.startActivityForResult(buildIntentForResult(activity), requestCode,
                AnimationBundle.getFadingAnimationBundle(activity));
        if (finishIt) {
            logger.debug("Finishing activity {}", activity.getClass().getName());
            activity.finish();
        }
    }
}
