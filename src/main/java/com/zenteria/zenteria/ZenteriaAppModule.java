/*
 * Holds the Context passed at construction and supplies that same object whenever the graph needs
 * a Context.
 */
package com.zenteria.zenteria;

import android.content.Context;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ZenteriaAppModule {

    private Context context;

    @ActivityScope
    public ZenteriaAppModule(Context context) {
        this.context = context;
    }

    @Provides
    @ActivityScope
    Context providesContext() {
        return context;
    }
}
