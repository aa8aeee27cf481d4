/*
 * Shows the user a presence check, either a fingerprint screen or the device-credential screen,
 * and reports the outcome. TruPresenceProvider starts the nested UserPresenceActivity with the
 * trusonafication as JSON, but only while the host activity is at least STARTED; otherwise it
 * clears all sticky EventBus events and finishes the host. UserPresenceActivity restores the
 * trusonafication, registers with EventBus in onStart to receive the sticky callback or listener,
 * runs the check once from onPostCreate, and maps onActivityResult to a UserPresence value. If a
 * UserPresenceCallback was received it gets the result; otherwise a PresenceCheckResultListener
 * gets it. A fingerprint screen canceled without the reject flag falls back to the
 * device-credential screen after the crypto-object state is cleared.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.common.base.Optional;
import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.fingerprint.FingerprintProvider;
import com.zenteria.android.trucode.fingerprint.TruFingerprintProvider;
import com.zenteria.android.trucode.trusonafication.UserPresence;
import com.zenteria.android.trucode.trusonafication.UserPresenceCallback;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationPhrase;
import com.zenteria.android.trucode.trusonafication.ui.fingerprint.FingerprintVerificationActivity;
import com.zenteria.android.trucode.trusonafication.v2.listeners.PresenceCheckResultListener;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class TruPresenceProvider implements UserPresenceProvider, Destroyable {
    private static final Logger logger = LoggerFactory.getLogger(UserPresenceProvider.class);
    private KeyguardManager keyguardManager;
    private FingerprintProvider fingerprintProvider;

    /**
     * Becomes null in destroy(), and isDestroyed() checks exactly that.
     */
    @Nullable
    private FragmentActivity activity;

    /**
     * The fingerprint provider created here is owned by this instance and released in destroy(); a
     * null keyguard service makes canPromptForUserPresence() return false.
     */
    public TruPresenceProvider(@NonNull final FragmentActivity activity) {
        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintProvider = new TruFingerprintProvider(activity);
        this.activity = activity;
    }

    @Override
    public boolean canPromptForUserPresence() {
        // API 21 is where KeyguardManager.createConfirmDeviceCredentialIntent, used by the
        // activity's native prompt, became available.
        return (keyguardManager != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
    }

    @Override
    public void destroy() {
        fingerprintProvider.destroy();
        activity = null;
    }

    @Override
    public boolean isDestroyed() {
        return activity == null;
    }

    @Override
    public void promptForUserPresence(final Trusonafication trusonafication) {
        // Either route is enough to proceed. For example, with no fingerprint available on an API
        // 23 device that has a keyguard, the first test is true but the second is false, so the
        // activity is launched and falls back to the native prompt.
        if (!fingerprintProvider.isAuthenticationAvailable() && !canPromptForUserPresence()) {
            logger.warn("Intent for native authentication is *not* available and fingerprints are not enrolled.");
        } else {
            logger.debug("Able to authenticate natively or with custom ui");
            // When the host is not yet or no longer STARTED, removeAllStickyEvents also discards
            // any pending callback or listener that the activity would have picked up.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                final Intent intent = new Intent(activity, UserPresenceActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
                        .putExtra("trusonafication_key", trusonafication.toJson());

                activity.startActivity(intent);
            } else {
                logger.debug("Attempted to start user presence activity when the app is in the background: finishing activity and clearing sticky events");
                EventBus.getDefault().removeAllStickyEvents();
                activity.finish();
            }
        }
    }

    /**
     * Lets tests swap or null the keyguard to drive canPromptForUserPresence().
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setKeyguardManager(final KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    public static class UserPresenceActivity extends AppCompatActivity implements Subscriber {

        private static final Logger logger = LoggerFactory.getLogger(UserPresenceActivity.class);

        /**
         * Each prompt intent carries its code under REQUEST_CODE_KEY, so
         * startActivityForResult(Intent) can recover it and onActivityResult can tell the two
         * prompts apart.
         */
        private static final int FINGERPRINT_USER_PRESENCE_CODE = 100;
        private static final int NATIVE_USER_PRESENCE_CODE = 200;
        private static final String REQUEST_CODE_KEY = "request_code";
        private static final String PRESENCE_CHECK_KEY = "presence_check_key";

        /**
         * If this is true on a canceled fingerprint result, the user's rejection ends the check as
         * CANCELED and no device-credential fallback is offered.
         */
        public static final String REJECT_FLAG_KEY = "reject_flag";

        /**
         * Saved in onSaveInstanceState so that a recreated activity does not launch a second
         * prompt while the first is still showing.
         */
        private boolean presenceCheckRequested = false;

        /**
         * Both are filled by sticky subscribers during register() in onStart, which runs before
         * onPostCreate starts the check.
         */
        private UserPresenceCallback userPresenceCallback;
        private PresenceCheckResultListener presenceCheckResultListener;

        private Trusonafication trusonafication;
        private TrusonaficationPhrase trusonaficationPhrase;

        @Override
        public void register() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        Optional<Intent> getUserPresenceIntent() {
            final TruFingerprintProvider fingerprintProvider = new TruFingerprintProvider(this);
            final Intent intent;

            if (fingerprintProvider.isAuthenticationAvailable()) {
                intent = getFingerprintPromptIntent();
            } else {
                intent = getNativePromptIntent();
            }

            fingerprintProvider.destroy();
            return Optional.fromNullable(intent);
        }

        private Intent getFingerprintPromptIntent() {
            final Intent intent = new Intent(this, FingerprintVerificationActivity.class);

            intent.putExtra("title_key", trusonafication.getRelyingParty());
            // The relying party becomes the title and the phrase text becomes the description
            // shown on the fingerprint screen.
            intent.putExtra("description_key", trusonaficationPhrase.getForUserAuth(this));
            intent.putExtra(REQUEST_CODE_KEY, FINGERPRINT_USER_PRESENCE_CODE);

            return intent;
        }

        private Intent getNativePromptIntent() {
            final String description = trusonaficationPhrase.getForUserAuth(this);
            final String title = trusonafication.getRelyingParty();

            final Intent intent = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
                    .createConfirmDeviceCredentialIntent(title, description);

            // The request code is tagged only on a real intent, so a null result passes through
            // unchanged and becomes Optional.absent() in getUserPresenceIntent().
            if (intent != null) {
                intent.putExtra(REQUEST_CODE_KEY, NATIVE_USER_PRESENCE_CODE);
            }

            return intent;
        }

        private void startActivityForResult(@NonNull final Intent intent) {
            logger.debug("@startActivityForResult(Intent)");
            // Validate.notNull is evaluated before getIntExtra, so a null intent fails with
            // NullPointerException. An intent with no code is treated as native.
            startActivityForResult(Validate.notNull(intent), intent.getIntExtra(REQUEST_CODE_KEY, NATIVE_USER_PRESENCE_CODE));
        }

        /**
         * Delivers the result to one receiver, then unregisters and finishes the activity.
         */
        void handleUserPresence(final UserPresence userPresence) {
            logger.debug("@handleUserPresence(UserPresence) => {}", userPresence);

            if (userPresenceCallback != null) {
                // The callback runs asynchronously on an io thread, while the listener below is
                // called directly on the calling thread.
                Observable
                        .just(userPresence)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(userPresenceCallback);

                // Removing the sticky receiver keeps a later UserPresenceActivity from picking up
                // a callback that has already been answered.
                EventBus.getDefault().removeStickyEvent(userPresenceCallback);
            } else if (presenceCheckResultListener != null) {
                presenceCheckResultListener.onPresenceCheckResult(userPresence);
                EventBus.getDefault().removeStickyEvent(presenceCheckResultListener);
            }

            unregister();
            finish();
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            logger.debug("@onActivityResult(requestCode => {}, resultCode => {}, Intent)", requestCode, resultCode);

            // Result codes other than CANCELED and OK are ignored, and the activity stays open.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (requestCode == FINGERPRINT_USER_PRESENCE_CODE) {
                    if (data != null && data.getBooleanExtra(REJECT_FLAG_KEY, false)) {
                        handleUserPresence(UserPresence.CANCELED);
                    } else {
                        // The cancel was not a rejection, so the fingerprint crypto state is
                        // dropped and the user is sent to the device-credential screen instead.
                        // The posted CLEAR_CRYPTO_OBJECT makes TruResponseProvider forget its
                        // crypto object, so the presence payload is then signed with the
                        // screen-lock key.
                        final FingerprintManagerCompat.CryptoObject cryptoObject = EventBus
                                .getDefault()
                                .removeStickyEvent(FingerprintManagerCompat.CryptoObject.class);

                        EventBus.getDefault().postSticky(TruEvents.CLEAR_CRYPTO_OBJECT);

                        if (cryptoObject == null) {
                            logger.debug("No crypto object found to remove from the event bus!");
                        } else {
                            logger.debug("Successfully removed crypto object from the event bus!");
                        }

                        startActivityForResult(getNativePromptIntent());
                    }
                } else if (requestCode == NATIVE_USER_PRESENCE_CODE) {
                    handleUserPresence(UserPresence.CANCELED);
                } else {
                    // No result is delivered in this case, and the activity is not finished.
                    logger.error("Unknown request code");
                }

            } else if (resultCode == Activity.RESULT_OK) {
                // Any OK result counts as verified, whichever prompt produced it.
                handleUserPresence(UserPresence.VERIFIED);
            }
        }

        @Override
        protected void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (savedInstanceState != null) {
                // A missing key defaults to true, so a restored activity that cannot confirm its
                // state skips the check rather than prompting twice.
                presenceCheckRequested = savedInstanceState.getBoolean(PRESENCE_CHECK_KEY, true);
                logger.debug("onCreate: presenceCheckRequested = " + presenceCheckRequested);
                trusonafication = TrusonaficationParser.getFromBundle(savedInstanceState);
            } else {
                trusonafication = TrusonaficationParser.getFromIntent(getIntent());
            }

            trusonaficationPhrase = new TrusonaficationPhrase(trusonafication);

            logger.debug("trusonafication received");
            logger.trace("trusonafication: {}", trusonafication);
        }

        @Override
        protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);

            if (presenceCheckRequested) {
                logger.debug("Presence check had already been requested. Skipping performPresenceCheck()");
            } else {
                presenceCheckRequested = true;
                performPresenceCheck();
            }
        }


        /**
         * Because the subscription is sticky, a listener posted before this activity existed is
         * delivered as soon as register() runs.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onPresenceCheckResultListener(final PresenceCheckResultListener item) {
            this.presenceCheckResultListener = item;
        }

        @Override
        protected void onSaveInstanceState(final Bundle outState) {
            logger.debug("onSaveInstanceState: presenceCheckRequested = " + presenceCheckRequested);
            outState.putBoolean(PRESENCE_CHECK_KEY, presenceCheckRequested);
            // Writes the JSON under the launch key, so TrusonaficationParser.getFromBundle can
            // rebuild the trusonafication after recreation.
            outState.putSerializable("trusonafication_key", trusonafication.toJson());
            super.onSaveInstanceState(outState);
        }

        @Override
        protected void onStart() {
            logger.debug("@onStart()");
            super.onStart();
            // Registration is tied to the visible lifecycle, so sticky receivers and expiry events
            // are only handled between onStart and onStop.
            register();
        }

        @Override
        protected void onStop() {
            logger.debug("@onStop()");
            super.onStop();
            unregister();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTruEvent(final TruEvent tev) {
            // Expiry closes the activity without calling either receiver.
            if (tev.equals(TruEvents.EXPIRED_TRUSONAFICATION)) {
                logger.debug("onTruEvent(TruEvent) => {}", tev);
                finish();
            }
        }

        /**
         * Like the listener subscription, this is sticky and receives a callback posted before the
         * activity registered.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onUserPresenceCallback(final UserPresenceCallback item) {
            this.userPresenceCallback = item;
        }

        protected void performPresenceCheck() {
            logger.debug("@performPresenceCheck()");
            final Optional<Intent> intent = getUserPresenceIntent();

            if (intent.isPresent()) {
                logger.debug("UserPresence intent is available");

                // When the activity is not yet CREATED, all sticky events are cleared and
                // finishAffinity closes this activity together with the activities below it in the
                // same affinity.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    startActivityForResult(intent.get());
                } else {
                    logger.debug("Attempted to start presence check activity when the app is in the background: finishing activity and clearing sticky events");
                    EventBus.getDefault().removeAllStickyEvents();
                    finishAffinity();
                }
            } else {
                logger.warn("UserPresence intent is *not* available");
                // With no prompt available, the check ends immediately as UNAVAILABLE, and the
                // receiver still gets a result.
                handleUserPresence(UserPresence.UNAVAILABLE);
            }
        }
    }
}
