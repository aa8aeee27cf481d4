package com.zenteria.zenteria;

import android.content.Context;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

public class ZenteriaAppModule {

    /**
     * Returned from providesContext; a null value makes the generated factory throw.
     */
    private Context context;

    @ActivityScope
    public ZenteriaAppModule(Context context) {
        this.context = context;
    }

    @ActivityScope
    Context providesContext() {
        return context;
    }
}
