/*
 * Shows an interstitial offering the executive upgrade, with a Lottie scan animation and accept,
 * reject and why buttons. Accept and why go through the ExecutiveUpgradeDelegate that a
 * DelegateProvider hands out in onCreate. Reject and the back key ask the host activity, cast to
 * EssentialToExecutiveCallbacks on attach, to leave the flow. The animation plays on resume and is
 * cancelled on pause, and the delegate and provider are torn down in onDestroy.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.api.DelegateProvider;
import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.databinding.FragmentExecutiveUpgradeInterstitialBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

public class ExecutiveUpgradeInterstitialFragment extends BaseFragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    private EssentialToExecutiveCallbacks essentialToExecutiveCallbacks;

    LottieAnimationView scanAnimation;

    private FragmentDelegate<?, ExecutiveUpgradeDelegate> executiveUpgradeDelegate;
    private DelegateProvider delegateProvider;

    public static ExecutiveUpgradeInterstitialFragment newInstance() {
        return new ExecutiveUpgradeInterstitialFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentExecutiveUpgradeInterstitialBinding binding = FragmentExecutiveUpgradeInterstitialBinding.inflate(inflater, container, false);

        scanAnimation = binding.scanAnimationView;

        binding.executiveUpgradeInterstitialAcceptButton.setOnClickListener(v -> onAccept());
        binding.executiveUpgradeInterstitialRejectButton.setOnClickListener(v -> onReject());
        binding.executiveUpgradeInterstitialWhyButton.setOnClickListener(v -> onWhyTapped());

        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One provider per fragment instance, created from the activity; both it and the delegate
        // it hands out are destroyed in onDestroy.
        delegateProvider = new DelegateProvider(requireActivity());

        executiveUpgradeDelegate = delegateProvider.get(ExecutiveUpgradeDelegate.class);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered again on every resume, so the back key on this screen exits the upgrade flow.
        setBackKeyListener(this::dismissFragment);

        scanAnimation.playAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a running animation is cancelled; onResume starts it again with playAnimation.
        if (scanAnimation.isAnimating()) {
            scanAnimation.cancelAnimation();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Unchecked cast: a host that does not implement EssentialToExecutiveCallbacks fails here
        // with ClassCastException.
        essentialToExecutiveCallbacks = (EssentialToExecutiveCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        essentialToExecutiveCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The delegate is destroyed before the provider that created it.
        executiveUpgradeDelegate.destroy();
        delegateProvider.destroy();
    }

    void onAccept() {
        executiveUpgradeDelegate.callback().onLicenseScanRequested();
    }

    void onReject() {
        dismissFragment();
    }

    void onWhyTapped() {
        executiveUpgradeDelegate.callback().loadExecutiveUpgradeInfoFragment();
    }

    /**
     * Unlike the priming screen, this does not remove itself; leaving the flow is left entirely to
     * the host.
     */
    private void dismissFragment() {
        essentialToExecutiveCallbacks.exitEssentialToExecutiveFlow();
    }
}
