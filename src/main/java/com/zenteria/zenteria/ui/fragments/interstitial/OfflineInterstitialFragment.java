/*
 * Shows a two-button interstitial and reports the user's choice to the hosting context. The host
 * must implement OfflineInterstitialCallback, or attaching fails with a RuntimeException. Both
 * buttons log an analytics event and then signal dismissal, and only the don't-show-again button
 * first asks the host to skip the interstitial. The callback reference is held only between
 * onAttach and onDetach, so the tap handlers depend on the fragment being attached.
 */
package com.zenteria.zenteria.ui.fragments.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.databinding.FragmentOfflineInterstitialBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

public class OfflineInterstitialFragment extends BaseFragment {

    /**
     * Host context cast in onAttach and cleared in onDetach. The tap handlers dereference it
     * without a null check, so they must only run while the fragment is attached.
     */
    private OfflineInterstitialCallback offlineInterstitialCallback;

    public static OfflineInterstitialFragment newInstance() {
        return new OfflineInterstitialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        FragmentOfflineInterstitialBinding fragmentOfflineInterstitialBinding = FragmentOfflineInterstitialBinding.inflate(inflater, container, false);
        fragmentOfflineInterstitialBinding.dontShowAgainButton.setOnClickListener(v -> onDontShowAgainTapped());
        fragmentOfflineInterstitialBinding.gotItButton.setOnClickListener(v -> onGotItTapped());
        return fragmentOfflineInterstitialBinding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // check the context implements the OfflineInterstitialCallbacks interface
        if (context instanceof OfflineInterstitialCallback) {
            offlineInterstitialCallback = (OfflineInterstitialCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OfflineInterstitialCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference once the fragment is detached, so the fragment no longer
        // points at that context.
        offlineInterstitialCallback = null;
    }

    @Override
    protected void initViews() {
    }

    void onDontShowAgainTapped() {
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACTION_DONT_SHOW);
        // The skip flag is set before the dismissal callback, so the host already has the
        // preference when it handles dismissal.
        offlineInterstitialCallback.setSkipOfflineInterstitial();
        offlineInterstitialCallback.onOfflineInterstitialDismissed();
    }

    void onGotItTapped() {
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACTION_GOT_IT);
        offlineInterstitialCallback.onOfflineInterstitialDismissed();
    }

    /**
     * The host implements this. setSkipOfflineInterstitial is called only on the don't-show-again
     * path, and there always ahead of onOfflineInterstitialDismissed.
     */
    public interface OfflineInterstitialCallback {
        void onOfflineInterstitialDismissed();

        void setSkipOfflineInterstitial();
    }
}
