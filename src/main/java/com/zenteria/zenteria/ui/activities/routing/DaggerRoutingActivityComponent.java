/*
 * Builds the object graph for RoutingActivity and fills its three injected fields. Builder
 * collects module instances, build checks them and constructs the component, and initialize wraps
 * each provider factory in DoubleCheck, so every dependency is created once and then reused for
 * the life of this component. The secure-device provider is built on top of the public-key
 * provider, so the key is resolved when a SecureDevice is first requested. inject is the only
 * entry point and hands the memoized values to RoutingActivity_MembersInjector.
 */
package com.zenteria.zenteria.ui.activities.routing;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule_ProvideSecureDeviceFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvidePublicKeyFactory;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

public final class DaggerRoutingActivityComponent implements RoutingActivityComponent {
    private Provider<AnalyticsWrapper> providesAnalyticsWrapperProvider;
    private Provider<PublicKey> providePublicKeyProvider;
    private Provider<SecureDevice> provideSecureDeviceProvider;
    private Provider<RoutingDelegate> providesRoutingDelegateProvider;

    private DaggerRoutingActivityComponent(KeyPairsModule keyPairsModule, RoutingActivityModule routingActivityModule,
            SecureDeviceModule secureDeviceModule) {
        this.initialize(keyPairsModule, routingActivityModule, secureDeviceModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(KeyPairsModule keyPairsModule, RoutingActivityModule routingActivityModule,
            SecureDeviceModule secureDeviceModule) {
        // The public-key provider must be assigned before the next line, which captures it as a
        // dependency of the secure-device factory; swapping the two lines would pass null into
        // that factory.
        this.providePublicKeyProvider = DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModule));
        this.provideSecureDeviceProvider = DoubleCheck.provider(SecureDeviceModule_ProvideSecureDeviceFactory.create(secureDeviceModule, this.providePublicKeyProvider));
        this.providesRoutingDelegateProvider = DoubleCheck.provider(RoutingActivityModule_ProvidesRoutingDelegateFactory.create(routingActivityModule));
        this.providesAnalyticsWrapperProvider = DoubleCheck.provider(RoutingActivityModule_ProvidesAnalyticsWrapperFactory.create(routingActivityModule));
    }

    @Override
    public void inject(RoutingActivity routingActivity) {
        this.injectRoutingActivity(routingActivity);
    }

    /**
     * Each get hits a DoubleCheck provider, so a second inject through the same component sets the
     * same instances again rather than creating new ones.
     */
    private RoutingActivity injectRoutingActivity(RoutingActivity instance) {
        RoutingActivity_MembersInjector.injectSecureDevice(instance, this.provideSecureDeviceProvider.get());
        RoutingActivity_MembersInjector.injectRoutingDelegate(instance, this.providesRoutingDelegateProvider.get());
        RoutingActivity_MembersInjector.injectAnalyticsWrapper(instance, this.providesAnalyticsWrapperProvider.get());
        return instance;
    }

    public static final class Builder {
        private KeyPairsModule keyPairsModule;
        private RoutingActivityModule routingActivityModule;
        private SecureDeviceModule secureDeviceModule;

        private Builder() {
        }

        public RoutingActivityComponent build() {
            // Only the key-pairs module has a default, a new KeyPairsModule. A missing routing or
            // secure-device module makes checkBuilderRequirement throw IllegalStateException.
            if (this.keyPairsModule == null) {
                this.keyPairsModule = new KeyPairsModule();
            }

            Preconditions.checkBuilderRequirement(this.routingActivityModule, RoutingActivityModule.class);
            Preconditions.checkBuilderRequirement(this.secureDeviceModule, SecureDeviceModule.class);
            return new DaggerRoutingActivityComponent(this.keyPairsModule, this.routingActivityModule, this.secureDeviceModule);
        }

        public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
            this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
            return this;
        }

        /**
         * Accepts the module only to reject null with NullPointerException; the argument is
         * neither stored nor passed to the component by build.
         */
        @Deprecated
        public Builder localPreferencesModule(LocalPreferencesModule localPreferencesModule) {
            Preconditions.checkNotNull(localPreferencesModule);
            return this;
        }

        public Builder routingActivityModule(RoutingActivityModule routingActivityModule) {
            this.routingActivityModule = Preconditions.checkNotNull(routingActivityModule);
            return this;
        }

        public Builder secureDeviceModule(SecureDeviceModule secureDeviceModule) {
            this.secureDeviceModule = Preconditions.checkNotNull(secureDeviceModule);
            return this;
        }

        /**
         * Same as localPreferencesModule: a null check only, and the module is discarded.
         */
        @Deprecated
        public Builder secureParamsModule(SecureParamsModule secureParamsModule) {
            Preconditions.checkNotNull(secureParamsModule);
            return this;
        }
    }
}
