package com.zenteria.zenteria;

import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

/**
 * Injection targets; the generated component fills their injected members from its bindings.
 */
@ActivityScope
public interface ZenteriaAppComponent {
    void inject(BaseActivity baseActivity);
    void inject(BaseFragment baseFragment);
}
