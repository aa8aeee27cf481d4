/*
 * Finishes a trusonafication once user presence is settled, either by loading the identity
 * document scanner into a fragment or by sending an accept response right away. The constructors
 * register the instance on the default EventBus, so a sticky TrusonaficationHandler that is
 * already posted reaches onTrusonaficationHandler during construction. handleIdentityDocument then
 * uses that handler and unregisters. The handler field stays null if no such sticky event was
 * posted.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.pdf417.PDF417ExecutiveHandler;
import com.zenteria.android.trucode.camera.pdf417.service.PDF417ServiceBuilder;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.trusonafication.ExecutiveTrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.handler.AcceptCallback;
import com.zenteria.android.trucode.trusonafication.provider.TruResponseProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentityDocumentDelegate implements Subscriber
{
    private static final Logger logger = LoggerFactory.getLogger(IdentityDocumentDelegate.class);
    private TruCredentials truCredentials;
    private Trusonafication trusonafication;
    private TrusonaficationHandler trusonaficationHandler;

    /**
     * Leaves truCredentials null, and that null is what gets passed on to the scanner handler or
     * the response service.
     */
    public IdentityDocumentDelegate(Trusonafication trusonafication)
    {
        this.trusonafication = trusonafication;
        register();
    }

    public IdentityDocumentDelegate(TruCredentials truCredentials, Trusonafication trusonafication)
    {
        this.truCredentials = truCredentials;
        this.trusonafication = trusonafication;
        register();
    }

    /**
     * fragment may be null only when no identity document is to be shown, since the scanner
     * attaches to it.
     */
    public void handleIdentityDocument(@Nullable Fragment fragment)
    {
        logger.debug("handleIdentityDocument(Fragment) => {}", fragment == null ? null : fragment.getClass());

        if(trusonafication.isShowIdentityDocument())
        {
            logger.debug("trusonafication requires showing an identity document");

            // Only executive handlers get the pre-scan call; a null handler fails the instanceof
            // test and skips it.
            if(trusonaficationHandler instanceof ExecutiveTrusonaficationHandler)
            {
                ((ExecutiveTrusonaficationHandler) trusonaficationHandler).prepareForDocummentScan();
            }

            // Loads the scanner as a child of fragment, with the handler, trusonafication and
            // credentials; this branch sends no response itself.
            PDF417ServiceBuilder.newBuilder()
                                .withPDFHandler(PDF417ExecutiveHandler.instance(trusonaficationHandler, trusonafication, truCredentials))
                                .withoutGradient()
                                .build()
                                .loadPDF417ScannerAsChildFragment(fragment);
        }
        else
        {
            logger.debug("trusonafication does *not* require showing an identity document");

            TruResponseProvider truResponseProvider = new TruResponseProvider();

            // TruResponseProvider builds the accept body from the trusonafication; the result
            // reaches AcceptCallback on the main thread along with the handler and the
            // trusonafication id.
            Services.get().trusonaficationResponseService(truCredentials)
                    .accept(truResponseProvider.getTrusonaficationResponse(trusonafication))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AcceptCallback(trusonaficationHandler, truCredentials, trusonafication.getId()));
        }

        // Runs in both branches, right after the asynchronous work starts rather than after it
        // finishes, so later sticky handler posts no longer reach this instance.
        unregister();
    }

    /**
     * Sticky, so a handler posted before this delegate was built is still delivered on register; a
     * later post replaces the field.
     */
    @Subscribe(sticky = true)
    public void onTrusonaficationHandler(TrusonaficationHandler trusonaficationHandler)
    {
        logger.debug("@onPdf417Handler(Pdf417Handler)");

        this.trusonaficationHandler = trusonaficationHandler;
    }

    @Override
    public void register()
    {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister()
    {
        EventBus.getDefault().unregister(this);
    }
}
