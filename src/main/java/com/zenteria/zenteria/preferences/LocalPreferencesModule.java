/*
 * Dagger module that creates a LocalPreferences from the injected Context, one per activity scope.
 */
package com.zenteria.zenteria.preferences;

import android.content.Context;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LocalPreferencesModule {
    @Provides
    @ActivityScope
    LocalPreferences provideLocalPreferences(Context context) {
        return new LocalPreferences(context);
    }
}
