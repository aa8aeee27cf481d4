/*
 * Decides how an incoming trusonafication is handled once a fragment is available. onNext stores
 * the trusonafication and, when a handler is set and no live fragment is held, asks the handler's
 * prepare for one. It then either calls validate directly or polls every 250 ms until the fragment
 * is visible and resumed. validate fetches the user's identity documents when the trusonafication
 * asks to show one, and otherwise goes straight to processTrusonafication. Processing posts the
 * trusonafication as a sticky EventBus event and then either shows a prompt or responds at once.
 * Missing fragments or documents go to handleMissingDocument, and both outcomes end in destroy,
 * which clears this delegate's sticky state that isDestroyed reads.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorManager;

import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.core.IntervalObservable;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.hardware.SpatialSensorProvider;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.handler.DialogBuilder;
import com.zenteria.android.trucode.trusonafication.handler.TrusonaficationPromptCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@ForZenteriaUseOnly
public class TrusonaficationDelegate implements Destroyable {
    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationDelegate.class);

    /**
     * Held weakly so this delegate does not keep a fragment alive. The handler constructor leaves
     * it null until onNext fills it from prepare.
     */
    private WeakReference<Fragment> fragment;
    private Services services;
    private TruCredentials truCredentials;
    private Trusonafication trusonafication;

    /**
     * These three are set only by the handler constructor, so with the fragment constructor
     * expiration and missing-document rejection are skipped.
     */
    private ExpiredTrusonaficationDelegate expiredTrusonaficationDelegate;
    private MissingDocTrusonaficationDelegate missingDocTrusonaficationDelegate;
    private TrusonaficationHandler trusonaficationHandler;

    /**
     * Supplies the ticks used while waiting for the fragment to become ready.
     */
    private IntervalObservable intervalObservable = new IntervalObservable();

    /**
     * Used when the caller already owns the fragment; onNext then goes straight to validate.
     */
    public TrusonaficationDelegate(Fragment fragment, TruCredentials truCredentials) {
        this.fragment = new WeakReference<>(fragment);
        this.truCredentials = truCredentials;

        services = Services.get();
    }

    /**
     * Used when the fragment must be obtained from the handler's prepare during onNext.
     */
    public TrusonaficationDelegate(TrusonaficationHandler trusonaficationHandler, TruCredentials truCredentials) {
        expiredTrusonaficationDelegate = new ExpiredTrusonaficationDelegate(truCredentials);
        missingDocTrusonaficationDelegate = new MissingDocTrusonaficationDelegate(truCredentials, trusonaficationHandler);
        this.trusonaficationHandler = trusonaficationHandler;
        this.truCredentials = truCredentials;

        services = Services.get();
    }

    @SuppressLint("CheckResult")
    private void getUserIdentityDocuments() {
        // The request runs on an IO thread and the result arrives on the main thread. The returned
        // Disposable is discarded, hence the CheckResult suppression.
        services.identityDocumentService(truCredentials)
                .get()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDocumentResponse, this::onDocumentError);
    }

    /**
     * Rejects the trusonafication when a rejection delegate is set, then clears this delegate's
     * sticky state.
     */
    private void handleMissingDocument() {
        if (missingDocTrusonaficationDelegate != null) {
            missingDocTrusonaficationDelegate.handleRejection(trusonafication);
        }
        destroy();
    }

    /**
     * Constructs a SpatialSensorProvider without keeping it here, then posts
     * START_HARDWARE_SENSORS. Without a SensorManager only a warning is logged and no start event
     * is posted.
     */
    private void initSpatialSensorProvider(Context context) {
        logger.debug("@initSpatialSensorProvider(Context)");

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            new SpatialSensorProvider(sensorManager);
            EventBus.getDefault().post(TruEvents.START_HARDWARE_SENSORS);
        } else {
            logger.warn("Device did not provide a reference to the SENSOR_SERVICE");
        }
    }

    private boolean isFragmentReady() {
        Fragment fragment = this.fragment.get();
        // All four conditions must hold; any one failing keeps the poller waiting.
        return fragment != null && fragment.isVisible() && fragment.isResumed() && !fragment.isDetached();
    }

    /**
     * A failed document fetch is treated the same as having no documents.
     */
    private void onDocumentError(Throwable e) {
        logger.debug("Oops!", e);
        handleMissingDocument();
    }

    private void onDocumentResponse(Response<List<IdentityDocument>> response) {
        // Requires both a successful response and at least one document. For example, a 200
        // response with an empty list is handled as a missing document.
        boolean validDocuments =  response.isSuccessful() && response.body().size() > 0;

        if (validDocuments) {
            processTrusonafication();
        } else {
            handleMissingDocument();
        }
    }

    /**
     * Polls every 250 ms until the fragment is ready or collected. The lambda needs its own
     * Disposable, which build returns only after subscribing, so it is passed through an
     * AtomicReference. The null check covers a tick that arrives before the reference is set.
     */
    private void periodicallyCheckFragmentReadyness() {
        final AtomicReference<Disposable> subscription = new AtomicReference<>();

        subscription.set(intervalObservable.build(250L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tick -> {
                // Polling also stops once the fragment has been collected, so validate takes its
                // missing-fragment branch instead of ticking forever.
                if (isFragmentReady() || fragment.get() == null) {
                    if (subscription.get() != null) {
                        subscription.get().dispose();
                    }

                    validate();
                }
            }, exception -> logger.warn("Exception thrown while polling for trusonafications", exception)));
    }

    private void processTrusonafication() {
        // the handler may have prepared no fragment for trusonafications without an identity document
        Fragment currentFragment = fragment.get();
        if (currentFragment != null) {
            initSpatialSensorProvider(currentFragment.getContext());
        }
        // Posted sticky so that subscribers registering later, such as CancelCallback or
        // DialogBuilder, still receive it.
        EventBus.getDefault().postSticky(trusonafication);

        if (expiredTrusonaficationDelegate != null) {
            expiredTrusonaficationDelegate.handleExpiration(trusonafication);
        }

        // The prompt path hands off to a dialog. The other path responds at once through
        // ResponseDelegate, even when the fragment is null.
        if (trusonafication.isPrompt()) {
            logger.debug("Trusonafication requires a prompt");
            showTrusonaficationPrompt();
        } else {
            logger.debug("Trusonafication does *not* require a prompt");
            new ResponseDelegate(fragment.get(), trusonafication).respond(truCredentials);
        }

        // Runs right after the prompt is scheduled, not after the user answers. It clears only
        // this delegate's sticky events, not the trusonafication posted above.
        destroy();
    }

    private void showTrusonaficationPrompt() {
        if (fragment.get() != null) {
            DialogBuilder dialogBuilder = new DialogBuilder(fragment.get().getContext(), trusonaficationHandler);

            // The builder is emitted on the main thread to TrusonaficationPromptCallback, which
            // receives the fragment, the trusonafication and the credentials.
            Observable.just(dialogBuilder)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new TrusonaficationPromptCallback(fragment.get(), trusonafication, truCredentials)
                    );
        } else {
            logger.warn("doing nothing - fragment is no longer referenced");
        }
    }

    private void validate() {
        // The fragment check comes first, so a collected fragment is rejected even when no
        // identity document is needed.
        if (fragment.get() == null) {
            logger.debug("fragment is not available");
            handleMissingDocument();
        } else if (trusonafication.isShowIdentityDocument()) {
            getUserIdentityDocuments();
        } else {
            processTrusonafication();
        }
    }

    @Override
    public void destroy() {
        logger.debug("@destroy()");

        // The class form removes the sticky event of this type; the instance form removes this
        // exact object if it is what is held.
        EventBus.getDefault().removeStickyEvent(TrusonaficationDelegate.class);
        EventBus.getDefault().removeStickyEvent(this);
    }

    @Override
    public boolean isDestroyed() {
        // Reads the shared default bus, so it reports true whenever no sticky event of this class
        // is held, whichever instance posted it.
        return EventBus.getDefault().getStickyEvent(TrusonaficationDelegate.class) == null;
    }

    public void onNext(final Trusonafication trusonafication) {
        logger.debug("@onNext(Trusonafication)");
        logger.trace("@onNext(Trusonafication) => {}", trusonafication);

        // Must be set before any branch below, because every path reads this field.
        this.trusonafication = trusonafication;

        // prepare is consulted only when a handler exists and no live fragment is held; otherwise
        // validation starts immediately.
        if (trusonaficationHandler != null && (fragment == null || fragment.get() == null)) {
            fragment = new WeakReference<Fragment>(trusonaficationHandler.prepare(trusonafication));

            // When prepare returns no fragment, trusonafications that need a document are
            // rejected. All others are processed without UI.
            if (fragment.get() == null) {
                if (trusonafication.isShowIdentityDocument()) {
                    logger.error("Trusonafication rejected: Make sure your implementation of TrusonaficationHandler's prepare returns a loaded fragment if the trusonafication requires scanning an identity document.");
                    handleMissingDocument();
                } else {
                    processTrusonafication();
                }

                // Returns early so the readiness checks below never run on a null fragment.
                return;
            } else if (isFragmentReady()){
                validate();
            } else {
                // If the fragment is not yet visible and resumed, validation waits for the poller
                // instead of running now.
                periodicallyCheckFragmentReadyness();
            }
        } else {
            validate();
        }
    }
}
