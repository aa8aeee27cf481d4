/*
 * Activity-scoped handler for the upgrade interstitial's actions, built around the given
 * BaseActivity. It owns an AppNavigation made from that activity. Accepting opens the driver
 * license scanner screen, and asking why pushes a WhyIdentityDocumentFragment onto the back stack.
 * destroy adds nothing beyond the FragmentDelegate teardown.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.WhyIdentityDocumentFragment;
import com.zenteria.zenteria.ui.navigation.AppNavigation;

public class ExecutiveUpgradeDelegate extends FragmentDelegate<BaseActivity, ExecutiveUpgradeDelegate>
        implements ExecutiveUpgradeInterstitialCallbacks {

    private AppNavigation navigation;

    public ExecutiveUpgradeDelegate(@NonNull BaseActivity activity) {
        super(activity);

        this.navigation = new AppNavigation(activity);
    }

    @Override
    public void onLicenseScanRequested() {
        navigation.goToDriverLicenseScannerScreen();
    }

    @Override
    public void loadExecutiveUpgradeInfoFragment() {
        navigation.loadFragmentToBackStack(WhyIdentityDocumentFragment.newInstance());
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
