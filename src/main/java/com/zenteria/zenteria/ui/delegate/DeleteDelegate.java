/*
 * Wipes account state on this device in a fixed order: the SDK device registration is reset first,
 * then the presenter's secure device, key pairs and local preferences, then the shared
 * TemporaryData and DeepLinkData singletons and the Sentry tag data. The presenter is held weakly,
 * so deleteAccount must be called while the presenter is still reachable.
 */
package com.zenteria.zenteria.ui.delegate;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteDelegate {

    private static final Logger logger = LoggerFactory.getLogger(DeleteDelegate.class);

    /**
     * Weak reference so this delegate does not keep the presenter from being collected.
     */
    private WeakReference<BasePresenter<?>> basePresenter;
    private TemporaryData temporaryData;
    private DeepLinkData deepLinkData;
    private TruRegistration registration;

    public DeleteDelegate(@NonNull BasePresenter<?> basePresenter) {
        this.basePresenter = new WeakReference<>(Validate.notNull(basePresenter));
        this.temporaryData = TemporaryData.getInstance();
        this.deepLinkData = DeepLinkData.getInstance();
        this.registration = TruRegistration.get();
    }

    public void deleteAccount() {
        // A failing SDK reset is only logged, so the local data below is still cleared.
        try {
            registration.resetDevice();
        } catch (Exception ex) {
            logger.warn("Failed to reset SDK device", ex);
        }
        basePresenter.get().getSecureDevice().clear();
        logger.debug("secure-device cleared");
        basePresenter.get().getKeyPairs().reset();
        logger.debug("key-pairs reset");
        basePresenter.get().getLocalPreferences().clear();
        logger.debug("Preferences cleared");
        temporaryData.clear();
        logger.debug("TemporaryData cleared");
        deepLinkData.clear();
        logger.debug("DeepLinkData cleared");
        SentryWrapper.getInstance().clear();
        logger.debug("Sentry Tag Data cleared");
    }
}
