/*
 * Actions the executive upgrade interstitial forwards to its delegate.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade;

public interface ExecutiveUpgradeInterstitialCallbacks {

    void loadExecutiveUpgradeInfoFragment();

    void onLicenseScanRequested();
}
