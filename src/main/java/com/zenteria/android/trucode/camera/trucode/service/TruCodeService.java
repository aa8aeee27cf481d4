/*
 * Links a parent fragment to the TruCode camera scanner and to deep-link handling, and listens on
 * the default EventBus for events that unload the scanner or shut the service down. The
 * constructor registers on the bus at once, and the builder then fills in handler, credentials,
 * identifier provider and gradient flag through package-private setters, so these must be set
 * before any scan or deep link call. Each entry point posts the credentials as a sticky event and
 * builds a new TruCodeResultDelegate from the same values. destroy unregisters and drops the
 * parent fragment, which is the state isDestroyed reads.
 */
package com.zenteria.android.trucode.camera.trucode.service;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.trucode.TruCodeResultDelegate;
import com.zenteria.android.trucode.camera.trucode.deeplink.TruCodeDeepLink;
import com.zenteria.android.trucode.camera.trucode.deeplink.TruCodeDeepLinkHandler;
import com.zenteria.android.trucode.camera.ui.CameraBuilder;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.android.trucode.camera.ui.LayoutConstants;
import com.zenteria.android.trucode.camera.ui.ZenteriaScanner;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A gateway for sending/receiving {@link TruCode} data to/from different layers of application activity.
 */
public class TruCodeService implements Destroyable, Subscriber
{
    private static final Logger logger = LoggerFactory.getLogger(TruCodeService.class);

    private IdentifierProvider identifierProvider;

    private TruCredentials truCredentials;

    private TruCodeHandler truCodeHandler;

    private boolean withGradient;

    /**
     * Null once destroy has run; isDestroyed tests exactly this.
     */
    private @Nullable Fragment parentFragment;

    /**
     * Set by loadTruCodeAsChildFragment and cleared by unloading or destroy; unloadTruCodeFragment
     * acts only while it is true.
     */
    private boolean loadedFragment;

    TruCodeService(@NonNull Fragment parentFragment)
    {
        this.parentFragment = parentFragment;
        loadedFragment = false;
        // Because onTruEvent is a sticky subscriber, a sticky TruEvent already on the bus is
        // delivered during this call, before the builder's setters have run.
        register();
    }

    private Optional<Fragment> getLoadedTruCodeFragment()
    {
        // The camera fragment is found by the tag CameraFragment's class name in the child
        // fragment manager; absent if nothing was added under that tag.
        return Optional.fromNullable(parentFragment.getChildFragmentManager().findFragmentByTag(CameraFragment.class.getName()));
    }

    private void unloadTruCodeFragment()
    {
        logger.debug("@unloadTruCodeFragment()");

        if(loadedFragment)
        {
            final Optional<Fragment> fragment = getLoadedTruCodeFragment();

            if(fragment.isPresent())
            {
                // commitAllowingStateLoss lets the removal go through even after the parent's
                // state has been saved, where a plain commit would throw.
                parentFragment.getChildFragmentManager().beginTransaction().remove(fragment.get()).commitAllowingStateLoss();

                logger.debug("fragment unloaded");
            }
            else
            {
                logger.debug("fragment not found; or is not attached!");
            }

            // Cleared even when no fragment was found, so a second unload request only logs.
            loadedFragment = false;
        }
        else
        {
            logger.debug("Fragment was not previously marked as loaded");
        }
    }

    @Override
    public void destroy()
    {
        logger.debug("@destroy()");

        // After these steps isDestroyed returns true and no further TruEvents reach this instance.
        loadedFragment = false;
        unregister();
        parentFragment = null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    @Nullable Fragment getParentFragment()
    {
        return parentFragment;
    }

    public CameraFragment getTruCodeFragment(final boolean withGradient)
    {
        // Sticky posting keeps the credentials on the bus, so subscribers that register later
        // still receive them.
        EventBus.getDefault().postSticky(truCredentials);

        // The scanner is posted for the fragment, which the caller adds to its own layout.
        return buildScanner(withGradient).prepareScan();
    }

    public void handleTruCodeDeepLink(final Uri data)
    {
        EventBus.getDefault().postSticky(truCredentials);

        // The delegate pairs the identifier provider, handler and the credentials' domain
        // settings, the same trio the camera path uses.
        final TruCodeDeepLink truCodeDeepLink = new TruCodeDeepLinkHandler(new TruCodeResultDelegate(identifierProvider, truCodeHandler, truCredentials.getDomainSettings()));

        truCodeDeepLink.handleData(data);
    }

    /**
     * Gets whether or not this service is no longer needed.
     *
     * @return boolean
     */
    @Override
    public boolean isDestroyed()
    {
        return parentFragment == null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    boolean isLoadedFragment()
    {
        return loadedFragment;
    }

    public void loadTruCodeAsChildFragment(@NonNull final Fragment parentFragment)
    {
        // Replaces the fragment given at construction, so the scanner is built over this one.
        this.parentFragment = Validate.notNull(parentFragment);

        EventBus.getDefault().postSticky(truCredentials);

        // Uses the stored gradient flag from the builder, whereas getTruCodeFragment takes the
        // flag from its caller.
        buildScanner(withGradient).startScan();

        loadedFragment = true;
    }

    /**
     * A QR code scanner over the parent fragment that pairs what it reads and reports to the
     * handler. Layout flags are 8 with a gradient and 16 without, always OR'd with 2. For example,
     * true gives 10 and false gives 18.
     */
    private ZenteriaScanner buildScanner(final boolean withGradient)
    {
        // truCodeHandler serves both as the camera handler and inside the result delegate, so scan
        // results and errors reach the same handler.
        final CameraBuilder cameraBuilder = new CameraBuilder()

                .withCameraHandler(truCodeHandler)

                .withParentFragment(parentFragment)

                .withCameraResultDelegate(new TruCodeResultDelegate(identifierProvider, truCodeHandler, truCredentials.getDomainSettings()))

                .withLayoutFlags((withGradient ? LayoutConstants.WITH_GRADIENT : LayoutConstants.WITHOUT_GRADIENT) | LayoutConstants.QR_CODE_LAYOUT);

        cameraBuilder

                .withActivity(parentFragment.getActivity())

                .withEnableAutoFocus()

                .withOnlyQRCodeScanning();

        return cameraBuilder.build();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTruEvent(TruEvent event)
    {
        // Events are matched by equals; any other TruEvent is ignored. ThreadMode.MAIN means the
        // fragment removal runs on the main thread.
        if(event.equals(TruEvents.UNLOAD_TRUCODE_FRAGMENT))
        {
            logger.debug("@onTruEvent(TruEvent) => {}", event);

            unloadTruCodeFragment();
        }
        else if(event.equals(TruEvents.DESTROY_TRUCODE_SERVICE))
        {
            logger.debug("@onTruEvent(TruEvent) => {}", event);

            destroy();
        }
    }

    @Override
    public void register()
    {
        EventBus.getDefault().register(this);
    }

    void setIdentifierProvider(final IdentifierProvider identifierProvider)
    {
        this.identifierProvider = identifierProvider;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setLoadedFragment(final boolean loadedFragment)
    {
        this.loadedFragment = loadedFragment;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setParentFragment(@Nullable final Fragment parentFragment)
    {
        this.parentFragment = parentFragment;
    }

    void setTruCodeHandler(final TruCodeHandler truCodeHandler)
    {
        this.truCodeHandler = truCodeHandler;
    }

    void setTruCredentials(final TruCredentials truCredentials)
    {
        this.truCredentials = truCredentials;
    }

    void setWithGradient(final boolean withGradient)
    {
        this.withGradient = withGradient;
    }

    @Override
    public void unregister()
    {
        EventBus.getDefault().unregister(this);
    }
}
