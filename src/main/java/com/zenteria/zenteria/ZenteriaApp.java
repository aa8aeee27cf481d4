/*
 * Sets up process-wide services for the app. When the class loads, a static block starts a metrics
 * timer and creates the class logger. onCreate then reloads the logging configuration, initializes
 * the Sentry and analytics wrappers with the application context, and routes RxJava's undelivered
 * errors to Sentry. Finally it starts Branch and writes one block of device and version
 * information to the log.
 */
package com.zenteria.zenteria;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.branch.referral.Branch;
import io.reactivex.plugins.RxJavaPlugins;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenteriaApp extends Application {

    /**
     * Created when the class loads, before onCreate runs, so it exists even while logging is still
     * unconfigured.
     */
    private static final Logger logger;

    static {
        // Start the metrics timer as soon as the application class is loaded
        Timer.getInstance().start(ZenteriaApp.class);
        logger = LoggerFactory.getLogger(ZenteriaApp.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so that logging during the later steps, including the device info block, goes
        // through the reloaded configuration.
        initLogging();
        SentryWrapper.getInstance().initialize(getApplicationContext());
        AnalyticsWrapper.getInstance().initialize(getApplicationContext());

        initRxJavaGlobalErrorHandler();
        initBranch();
        logAppAndDeviceInfo();
    }

    /**
     * Reads the logging configuration (assets/logback.xml) again now that the app has its files
     * directory, where the log file goes: the first logger, made as this class loaded, came before
     * the app.
     */
    private void initLogging() {
        final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Clears the appenders and loggers set up earlier, so autoConfig installs one fresh
        // configuration instead of adding to the old one.
        loggerContext.reset();
        try {
            new ContextInitializer(loggerContext).autoConfig();
        } catch (JoranException e) {
            // Uses Android's own Log because SLF4J output may be unusable when its configuration
            // has just failed.
            Log.e(ZenteriaApp.class.getSimpleName(), "Logging is not configured", e);
        }
    }

    private static void logGlobalErrorHandlerException(Throwable throwable) throws Exception {
        logger.warn("Exception caught by GlobalErrorHandler", throwable);
    }

    private void initRxJavaGlobalErrorHandler() {
        // Replaces RxJava's default handling, which passes undeliverable errors to the thread's
        // uncaught-exception handler. Here such errors are only reported to Sentry and do not end
        // the process.
        RxJavaPlugins.setErrorHandler(throwable -> SentryWrapper.getInstance().capture(throwable));
    }

    private void logAppAndDeviceInfo() {
        logger.info("================== Device and App Info ============================");
        logger.info("Android API Level: {}", Build.VERSION.SDK_INT);
        logger.info("Android Release: {}", Build.VERSION.RELEASE);
        logger.info("Device Brand: {}", Build.BRAND);
        logger.info("Device Manufacturer: {}", Build.MANUFACTURER);
        logger.info("Device Model: {}", Build.MODEL);
        logger.info("App Version: {}", com.zenteria.zenteria.BuildConfig.VERSION_NAME);
        logger.info("===================================================================");
    }

    private void initBranch() {
        Branch.enableLogging();
        // Passing the Application sets up Branch's shared instance for the whole process; logging
        // is enabled before this call so that startup is also logged.
        Branch.getAutoInstance(this);
    }
}
