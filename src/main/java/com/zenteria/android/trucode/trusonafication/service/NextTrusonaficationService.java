/*
 * Fetches trusonafications from the server and passes an IN_PROGRESS one to a
 * TrusonaficationDelegate. It can fetch once, by id or as the next pending one, or it can poll
 * every few seconds. One shared instance holds the handler, credentials and service set through
 * the package-private setters, so those setters must run before either handleTrusonafication call.
 * Before a delegate receives a trusonafication, the in-progress marker, the handler and the
 * credentials are posted as sticky EventBus events, and the poller skips its request while that
 * marker is present. Polling runs on the io scheduler and is held in one Disposable, which start
 * reuses and stop disposes.
 */
package com.zenteria.android.trucode.trusonafication.service;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.services.TrusonaficationService;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationDelegate;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationFetchingException;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationNotFoundException;
import com.zenteria.android.trucode.trusonafication.handler.RejectHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class NextTrusonaficationService
{
    private static final Logger logger = LoggerFactory.getLogger(NextTrusonaficationService.class);

    // Class members
    private static final NextTrusonaficationService INSTANCE = new NextTrusonaficationService();

    /**
     * Gap between polls; start also waits 1 second before the first poll.
     */
    private static final int POLLING_INTERVAL = 3; // seconds

    /**
     * Polling subscription: null until start first runs, and disposed but not cleared by stop, so
     * isRunning checks isDisposed as well as null.
     */
    private Disposable              disposable;
    private TrusonaficationHandler  trusonaficationHandler;
    private TrusonaficationService  trusonaficationService;
    private TruCredentials          truCredentials;

    private NextTrusonaficationService()
    {
        // empty
    }

    private void cancelPolling()
    {
        logger.debug("@cancelPolling()");
        // Null if start has never run, so stop before start does nothing.
        if ( disposable != null )
            disposable.dispose();
    }

    static NextTrusonaficationService getInstance()
    {
        return INSTANCE;
    }

    /**
     * Checks for the exact marker object by removing it: removeStickyEvent(Object) returns true
     * only when that same object is the sticky event of its class. The marker is then posted again
     * so the bus is left as found, which also delivers it again to current subscribers.
     */
    private boolean inProgress()
    {
        // need to check if there is already an 'in progress' in the sticky event bus
        boolean result = EventBus.getDefault().removeStickyEvent( TruEvents.TRUSONAFICATION_IN_PROGRESS );
        if ( result )
        {
            // if we removed it, put it right back. If not, don't do anything
            EventBus.getDefault().postSticky( TruEvents.TRUSONAFICATION_IN_PROGRESS );
        }

        logger.debug( "@inProgress() => {}", result ? "Yes" : "No" );

        return result;
    }

    /**
     * Synchronized like start, so the check in start and the new subscription it creates are not
     * interleaved with another start call.
     */
    private synchronized boolean isRunning( )
    {
        boolean result = false;

        if ( disposable != null && ! disposable.isDisposed() )
            result = true;

        logger.debug( "@isRunning() => {}", result ? "Yes" : "No" );

        return result;
    }

    @SuppressLint("CheckResult")
    private void onInterval( )
    {
        // While a trusonafication is being handled, the tick makes no request, so no further one
        // is delivered on top of it.
        if ( inProgress() )
        {
            logger.debug( "inProgress; do nothing!" );
        }
        else
        {
            // Builds a service from the current credentials on each tick instead of using the
            // trusonaficationService field. Errors are only logged inside this inner subscription,
            // so one failed request does not end the interval.
            Services.get()
                    .trusonaficationService( truCredentials )
                    .next()
                    .subscribeOn( Schedulers.io() )
                    .unsubscribeOn( Schedulers.io() )
                    .observeOn( Schedulers.io() )
                    .subscribe(this::onNextTrusonafication,
                              e -> logger.warn("A request to fetch the next trusonafication has errored out.", e));
        }
    }

    /**
     * Poll result: only a successful response with an IN_PROGRESS body is acted on. An error
     * status, an empty body or another status is dropped without a callback, and the next tick
     * simply asks again. Validate.notNull throws if the handler or credentials were never set.
     */
    private void onNextTrusonafication( Response< Trusonafication > response )
    {
        logger.debug("onNextTrusonafication(Response<Trusonafication>");
        logger.trace("trusonafication response => {}", response );

        if ( response.isSuccessful() )
        {
            Trusonafication trusonafication = response.body();
            if ( trusonafication != null )
            {
                logger.debug("Trusonafication is successful");
                logger.trace("Trusonafication => {}", trusonafication);

                if (trusonafication.getStatus().equals(TrusonaficationStatus.IN_PROGRESS))
                {
                    // register sticky events
                    EventBus.getDefault().postSticky(TruEvents.TRUSONAFICATION_IN_PROGRESS);
                    EventBus.getDefault().postSticky( Validate.notNull( trusonaficationHandler ) );
                    EventBus.getDefault().postSticky( Validate.notNull( truCredentials ) );

                    // Bound to the handler rather than a fragment, as in the no-argument
                    // handleTrusonafication.
                    new TrusonaficationDelegate(trusonaficationHandler, truCredentials).onNext(trusonafication);
                }
            }
        }
    }

    /**
     * Fetches one trusonafication by id. All sticky events are cleared first, so an old
     * in-progress marker no longer blocks polling and stale handler and credentials leave the bus.
     * The result arrives on the main thread at onTrusonafication with a fragment-bound delegate,
     * and a transport error reports TrusonaficationFetchingException.
     */
    public Disposable handleTrusonafication( Fragment fragment, UUID truonaficationId )
    {
        logger.debug( "@handleTrusonafication(Fragment, UUID) => {}", truonaficationId );

        EventBus.getDefault().removeAllStickyEvents();

        return trusonaficationService.get( truonaficationId )
                                                      .subscribeOn( Schedulers.io() )
                                                      .unsubscribeOn( Schedulers.io() )
                                                      .observeOn( AndroidSchedulers.mainThread() )
                                                      .subscribe( response -> onTrusonafication( response, new TrusonaficationDelegate( fragment, truCredentials ) ),
                                                                  e -> trusonaficationHandler.onError( new TrusonaficationFetchingException() ) );
    }

    /**
     * Used for a single next() request. Here a body that is not IN_PROGRESS counts as not found.
     */
    void onSingleTrusonafication( Response< Trusonafication > response, TrusonaficationDelegate delegate )
    {
        // Stays false on an unsuccessful response or a null body as well.
        boolean hasBeenHandled = false;
        if ( response.isSuccessful() )
        {
            Trusonafication trusonafication = response.body();
            if ( trusonafication != null )
            {
                logger.debug("Trusonafication is successful");
                logger.trace("Trusonafication => {}", trusonafication);

                if ( trusonafication.getStatus().equals( TrusonaficationStatus.IN_PROGRESS ) )
                {
                    hasBeenHandled = true;

                    // register sticky events
                    EventBus.getDefault().postSticky( TruEvents.TRUSONAFICATION_IN_PROGRESS );
                    EventBus.getDefault().postSticky( Validate.notNull( trusonaficationHandler ) );
                    EventBus.getDefault().postSticky( Validate.notNull( truCredentials ) );

                    delegate.onNext( trusonafication );
                }
            }
        }

        if ( ! hasBeenHandled )
            trusonaficationHandler.onError( new TrusonaficationNotFoundException() );
    }

    /**
     * Unlike onSingleTrusonafication, any non-null body counts as found. For example, a 200
     * response whose status is not IN_PROGRESS is neither passed on nor reported. Only an
     * unsuccessful response or an empty body reports TrusonaficationNotFoundException.
     */
    void onTrusonafication( Response< Trusonafication > response, TrusonaficationDelegate delegate )
    {
        boolean hasBeenHandled = false;
        if ( response.isSuccessful() )
        {
            Trusonafication trusonafication = response.body();
            if ( trusonafication != null )
            {
                hasBeenHandled = true;

                logger.debug("Trusonafication is successful");
                logger.trace("Trusonafication => {}", trusonafication);

                if ( trusonafication.getStatus().equals( TrusonaficationStatus.IN_PROGRESS ) )
                {
                    // register sticky events
                    EventBus.getDefault().postSticky( TruEvents.TRUSONAFICATION_IN_PROGRESS );
                    EventBus.getDefault().postSticky( Validate.notNull( trusonaficationHandler ) );
                    EventBus.getDefault().postSticky( Validate.notNull( truCredentials ) );

                    delegate.onNext( trusonafication );
                }
            }
        }

        if ( ! hasBeenHandled )
            trusonaficationHandler.onError( new TrusonaficationNotFoundException() );
    }

    /**
     * Posts the handler and credentials only when no sticky event of that class is already on the
     * bus, so ones posted by an earlier IN_PROGRESS step are kept. RejectHandler is then given
     * only the id.
     */
    public void rejectTrusonafication( UUID trusonaficationId )
    {
        if ( EventBus.getDefault().getStickyEvent( TrusonaficationHandler.class ) == null )
            EventBus.getDefault().postSticky( Validate.notNull( trusonaficationHandler ) );

        if ( EventBus.getDefault().getStickyEvent( TruCredentials.class ) == null )
            EventBus.getDefault().postSticky( Validate.notNull( truCredentials ) );

        new RejectHandler().onReject( trusonaficationId );
    }

    /**
     * Also read on every polling tick to build that tick's service.
     */
    void setTruCredentials( @NonNull TruCredentials truCredentials )
    {
        this.truCredentials = truCredentials;
    }

    void setTrusonaficationHandler( @NonNull TrusonaficationHandler trusonaficationHandler )
    {
        this.trusonaficationHandler = trusonaficationHandler;
    }

    void setTrusonaficationService( TrusonaficationService trusonaficationService )
    {
        this.trusonaficationService = trusonaficationService;
    }

    /**
     * While polling is live, a repeated call returns the existing subscription instead of starting
     * a second interval. Ticks fire 1 second after subscribing and then every POLLING_INTERVAL
     * seconds, for example at 1, 4 and 7 s.
     */
    public synchronized Disposable start()
    {
        logger.debug("@start()");

        if ( isRunning() )
            return disposable;

        disposable = Observable.interval( 1, POLLING_INTERVAL, TimeUnit.SECONDS )
                               .subscribeOn( Schedulers.io() )
                               .unsubscribeOn( Schedulers.io() )
                               .observeOn( Schedulers.io() )
                               .subscribe(l -> onInterval(), e -> logger.warn("An error occurred while preparing fetch the next trusonafication", e ) );

        logger.debug("Trusonafication polling started; repeating every {} seconds", POLLING_INTERVAL );

        return disposable;
    }

    /**
     * After this, isRunning sees the subscription as disposed, so a later start creates a fresh
     * interval.
     */
    public void stop()
    {
        logger.debug("@stop()");
        cancelPolling();
    }

    /**
     * Asks once for the next pending trusonafication and delivers it on the main thread to
     * onSingleTrusonafication with a handler-bound delegate. Unlike the id variant, this one
     * leaves sticky events in place.
     */
    public Disposable handleTrusonafication( )
    {
        logger.debug( "@handleTrusonafication(Fragment)" );

        return trusonaficationService.next()
                                     .subscribeOn( Schedulers.io() )
                                     .unsubscribeOn( Schedulers.io() )
                                     .observeOn( AndroidSchedulers.mainThread() )
                                     .subscribe( response -> onSingleTrusonafication( response, new TrusonaficationDelegate( trusonaficationHandler, truCredentials ) ),
                                                 e -> trusonaficationHandler.onError( new TrusonaficationFetchingException() ) );
    }
}
