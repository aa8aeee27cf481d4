/*
 * Staged builder for PDF417Service. newBuilder hands out a single mutable Steps object, typed
 * first as the handler step, then the gradient step, then the build step. Callers must therefore
 * choose a handler option and a gradient option before build is reachable. Each build creates and
 * registers a new service from whatever the shared Steps holds.
 */
package com.zenteria.android.trucode.camera.pdf417.service;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.trucode.camera.pdf417.PDF417Handler;

import org.apache.commons.lang3.Validate;

@SuppressWarnings("WeakerAccess")
@ForZenteriaUseOnly
public final class PDF417ServiceBuilder {

    public interface BuildStep {
        PDF417Service build();
    }

    public interface PDF417HandlerStep {
        VisibleGradientStep withPDFHandler(@NonNull PDF417Handler pdf417Handler);

        VisibleGradientStep withPDFHandler(@NonNull PDF417Handler pdf417Handler, TruCredentials truCredentials);

        VisibleGradientStep withoutPDFHandler();
    }

    public interface VisibleGradientStep {
        BuildStep withGradient();

        BuildStep withoutGradient();
    }

    /**
     * Private so the builder is reached only through newBuilder.
     */
    private PDF417ServiceBuilder() {}

    public static PDF417HandlerStep newBuilder() {
        return new Steps();
    }

    private static class Steps implements PDF417HandlerStep, VisibleGradientStep, BuildStep {
        private PDF417Handler pdf417Handler;
        private boolean withGradient;
        private TruCredentials truCredentials;

        @Override
        public PDF417Service build() {
            PDF417Service pdf417Service = new PDF417Service();
            pdf417Service.setPdf417Handler(pdf417Handler);
            pdf417Service.setWithGradient(withGradient);

            // Credentials are supplied only by the two-argument handler step; without it nothing
            // is posted to the bus.
            if (truCredentials != null) pdf417Service.setTruCredentials(truCredentials);

            return pdf417Service;
        }

        @Override
        public BuildStep withGradient() {
            this.withGradient = true;
            return this;
        }

        @Override
        public VisibleGradientStep withPDFHandler(@NonNull PDF417Handler pdf417Handler) {
            this.pdf417Handler = Validate.notNull(pdf417Handler);
            return this;
        }

        @Override
        public VisibleGradientStep withPDFHandler(@NonNull PDF417Handler pdf417Handler,
                                                  TruCredentials truCredentials) {
            // Credentials are transformed before the handler is validated, so a null handler
            // throws with credentials already stored on this Steps.
            this.truCredentials = new CredentialsProvider().transform(truCredentials);
            this.pdf417Handler = Validate.notNull(pdf417Handler);
            return this;
        }

        @Override
        public VisibleGradientStep withoutPDFHandler() {
            // Leaves the handler null, so the built service passes a null handler to the camera
            // builder.
            return this;
        }

        @Override
        public BuildStep withoutGradient() {
            this.withGradient = false;
            return this;
        }
    }
}
