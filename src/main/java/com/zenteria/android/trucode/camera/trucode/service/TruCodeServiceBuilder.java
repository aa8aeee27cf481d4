/*
 * Staged builder that makes callers configure a TruCodeService in a fixed order: credentials,
 * handler, identifier provider, gradient choice, then build with a fragment. Each step interface
 * returns the next one, and a single private Steps object implements them all and returns itself,
 * gathering values until build copies them into a new service. The gradient step offers only
 * withoutGradient, so services built here always have the gradient flag false.
 */
package com.zenteria.android.trucode.camera.trucode.service;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.trucode.provider.DeviceIdentifierProvider;

import org.apache.commons.lang3.Validate;

public final class TruCodeServiceBuilder
{

    /**
     * No instances; newBuilder is the only entry point.
     */
    private TruCodeServiceBuilder()
    {
    }


    public static TruCredentialStep newBuilder()
    {
        // A new Steps per call, so separate builders never share gathered values.
        return new Steps();
    }


    public interface BuildStep
    {
        TruCodeService build(@NonNull final Fragment fragment);
    }

    public interface IdentifierProviderStep

    {

        VisibleGradientStep withDefaultIdentifierProvider();


        VisibleGradientStep withIdentifierProvider(final IdentifierProvider identifierProvider);

    }

    public interface TruCodeHandlerStep

    {

        IdentifierProviderStep withTruCodeHandler(@NonNull final TruCodeHandler truCodeHandler);
    }


    public interface TruCredentialStep
    {

        TruCodeHandlerStep withRelyingPartyTruCredentials(@NonNull final TruCredentials relyingPartyTruCredentials);
    }


    public interface VisibleGradientStep

    {

        BuildStep withoutGradient();
    }

    /**
     * Holds every value between steps; each with method stores one field and returns this typed as
     * the next step.
     */
    private static class Steps
            implements TruCredentialStep, IdentifierProviderStep, TruCodeHandlerStep, VisibleGradientStep, BuildStep

    {
        private IdentifierProvider identifierProvider;

        private TruCredentials truCredentials;

        private TruCodeHandler truCodeHandler;

        private boolean withGradient;


        Steps()
        {
        }

        @Override
        public TruCodeService build(@NonNull final Fragment fragment)
        {
            // The fragment is checked before the constructor runs, since the constructor registers
            // the service on the EventBus; the setters follow, so the service holds no
            // configuration until build returns.
            final TruCodeService truCodeService = new TruCodeService(Validate.notNull(fragment));

            truCodeService.setIdentifierProvider(identifierProvider);

            truCodeService.setTruCodeHandler(truCodeHandler);

            truCodeService.setTruCredentials(truCredentials);

            truCodeService.setWithGradient(withGradient);

            return truCodeService;
        }

        @Override
        public VisibleGradientStep withDefaultIdentifierProvider()
        {
            // The default provider reads the identifier from the keystore-backed device provider.
            identifierProvider = new DeviceIdentifierProvider();

            return this;
        }

        @Override
        public VisibleGradientStep withIdentifierProvider(final IdentifierProvider identifierProvider)
        {
            this.identifierProvider = identifierProvider;

            return this;
        }

        @Override
        public TruCodeHandlerStep withRelyingPartyTruCredentials(@NonNull final TruCredentials relyingPartyTruCredentials)
        {
            // The service keeps the result of CredentialsProvider.transform, not the credentials
            // object passed in.
            this.truCredentials = new CredentialsProvider().transform(relyingPartyTruCredentials);

            return this;
        }

        @Override
        public IdentifierProviderStep withTruCodeHandler(@NonNull final TruCodeHandler truCodeHandler)
        {
            // Throws NullPointerException on null, so the service always receives a handler.
            this.truCodeHandler = Validate.notNull(truCodeHandler);

            return this;
        }

        @Override
        public BuildStep withoutGradient()
        {
            // withGradient is already false by default; this keeps the choice explicit for the
            // gradient step.
            this.withGradient = false;

            return this;
        }
    }

}
