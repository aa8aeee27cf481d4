/*
 * Step builder that configures and returns the shared NextTrusonaficationService. Its interfaces
 * require credentials to be chosen first, then the handler, then build. Steps implements all three
 * steps on one object, so each call records a value and returns the same object. build writes only
 * the values that were supplied, so a skipped step leaves the value from an earlier build on the
 * shared instance.
 */
package com.zenteria.android.trucode.trusonafication.service;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;

public final class NextTrusonaficationServiceBuilder
{
    private NextTrusonaficationServiceBuilder()
    {
        // cannot instantiate this class
    }

    public static TruCredentialStep newBuilder()
    {
        return new Steps();
    }


    // *********************************************************************************************
    // @groups

    private static class Steps implements TruCredentialStep, TrusonaficationHandlerStep, BuildStep
    {
        // members
        private TrusonaficationHandler trusonaficationHandler;
        private TruCredentials         truCredentials;

        // *****************************************************************************************
        // @overrides BuildStep | TruCredentialStep | TrusonaficationHandlerStep

        @Override
        public NextTrusonaficationService build()
        {
            // The same object on every build, so the settings below change it for every holder.
            NextTrusonaficationService service = NextTrusonaficationService.getInstance();

            if ( trusonaficationHandler != null )
                service.setTrusonaficationHandler( trusonaficationHandler );

            if ( truCredentials != null )
            {
                service.setTruCredentials( truCredentials );
                // The service is rebuilt only when new credentials are set, which keeps it matched
                // to the credentials stored on the line above.
                service.setTrusonaficationService( Services.get().trusonaficationService( truCredentials ) );
            }

            return service;
        }

        @Override
        public TrusonaficationHandlerStep withExistingRelyingPartyTruCredentials()
        {
            // Reuses credentials already on the bus as a sticky event, such as those posted by the
            // service. Validate throws NullPointerException if none are there.
            truCredentials = Validate.notNull( EventBus.getDefault().getStickyEvent( TruCredentials.class ) );
            return this;
        }

        @Override
        public TrusonaficationHandlerStep withRelyingPartyTruCredentials( @NonNull TruCredentials truCredentials )
        {
            // Caller-supplied credentials are stored only after passing through
            // CredentialsProvider.transform.
            this.truCredentials = new CredentialsProvider().transform( truCredentials );
            return this;
        }

        @Override
        public BuildStep withTrusonaficationHandler( TrusonaficationHandler trusonaficationHandler )
        {
            this.trusonaficationHandler = Validate.notNull( trusonaficationHandler );
            return this;
        }

        /**
         * Leaves truCredentials null, so build keeps the credentials and service the shared
         * instance already has.
         */
        @Override
        public TrusonaficationHandlerStep withoutTruCredentials()
        {
            return this;
        }

        @Override
        public BuildStep withoutTrusonaficationHandler()
        {
            return this;
        }
    }

    public interface BuildStep
    {
        NextTrusonaficationService build();
    }

    public interface TrusonaficationHandlerStep
    {
        BuildStep withoutTrusonaficationHandler();
        BuildStep withTrusonaficationHandler( TrusonaficationHandler trusonaficationHandler );
    }

    public interface TruCredentialStep
    {
        TrusonaficationHandlerStep withoutTruCredentials();
        TrusonaficationHandlerStep withRelyingPartyTruCredentials( @NonNull TruCredentials credentials );
        TrusonaficationHandlerStep withExistingRelyingPartyTruCredentials();
    }
}
