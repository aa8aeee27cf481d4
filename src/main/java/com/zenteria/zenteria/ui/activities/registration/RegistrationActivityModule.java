/*
 * Supplies the registration activity's dependencies. Each is activity-scoped, so one instance
 * serves every injection from a single component. The presenter is built from the activity and
 * local preferences, and the presence and login delegates receive that presenter as a parameter.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenteria.zenteria.api.trusonafication.LoginTrusonaficationDelegate;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;

import dagger.Module;
import dagger.Provides;

@Module
public class RegistrationActivityModule extends BaseActivityModule {

    private RegistrationActivity registrationActivity;

    public RegistrationActivityModule(RegistrationActivity activity) {
        super(activity);
        this.registrationActivity = activity;
    }

    @Provides
    @ActivityScope
    RegistrationPresenter providesRegistrationPresenter(LocalPreferences localPreferences) {
        RegistrationPresenter p = new RegistrationPresenter(registrationActivity, localPreferences);
        // Registering as a lifecycle observer lets the presenter receive the activity's lifecycle
        // events.
        registrationActivity.getLifecycle().addObserver(p);
        return p;
    }

    @Provides
    @ActivityScope
    FragmentManager providesFragmentManager() {
        return registrationActivity.getSupportFragmentManager();
    }

    @Provides
    @ActivityScope
    RequiredPresenceDelegate providesRequiredPresenceDelegate(RegistrationPresenter registrationPresenter) {
        return new RequiredPresenceDelegate(registrationPresenter);
    }

    @Provides
    @ActivityScope
    LoginTrusonaficationDelegate providesLoginTrusonaficationDelegate(RegistrationPresenter registrationPresenter) {
        return new LoginTrusonaficationDelegate(registrationPresenter);
    }

    @Provides
    @ActivityScope
    MagicRegistrationDelegate providesMagicRegistrationDelegate() {
        // An empty bundle is used when the intent or its extras are null, so the delegate always
        // gets a bundle.
        Bundle extras = new Bundle();
        Intent intent = registrationActivity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            extras = intent.getExtras();
        }

        // The presenter is taken from the activity's field rather than as a parameter, so this
        // provider depends on that field already holding the presenter when it runs.
        return new MagicRegistrationDelegate(extras, registrationActivity.registrationPresenter);
    }

    @Provides
    @ActivityScope
    public Context providesContext() {
        return registrationActivity;
    }

}
