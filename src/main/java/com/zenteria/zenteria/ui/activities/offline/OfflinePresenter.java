/*
 * Presenter for the offline screen. On construction it builds a CodeDelegate from the same view
 * and the base presenter's local preferences. It exposes that delegate, forwards the code-key
 * check to it, reads and sets the skip-offline-interstitial preference, and destroys the delegate
 * on lifecycle destroy.
 */
package com.zenteria.zenteria.ui.activities.offline;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;

class OfflinePresenter extends BasePresenter<OfflineMvpView> {


    ///
    /// Locals
    ///

    private CodeDelegate codeDelegate;


    ///
    /// Constructor
    ///

    public OfflinePresenter(OfflineMvpView mvpView, LocalPreferences localPreferences)
    {
        super(mvpView, localPreferences);
        // Runs after super, so getLocalPreferences returns the preferences just handed to the
        // base.
        codeDelegate = new CodeDelegate(mvpView, getLocalPreferences());
    }

    protected boolean skipOfflineInterstitial()
    {
        return getLocalPreferences().getSettings().skipOfflineInterstitial();
    }

    protected void setSkipOfflineInterstitial()
    {
        getLocalPreferences().setSkipOfflineInterstitial();
    }

    public boolean hasCodeKeys()
    {
        return codeDelegate.hasCodeKeys();
    }

    public CodeDelegate getCodeDelegate()
    {
        return codeDelegate;
    }


    ///
    /// Lifecycle
    ///

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner)
    {
        super.onDestroy(owner);
        // Destroys the delegate after the base cleanup. The field is not cleared, so
        // getCodeDelegate still returns the destroyed delegate.
        codeDelegate.destroy();
    }

}
