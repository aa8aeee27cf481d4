/*
 * Shows the privacy policy screen. onCreate inflates the layout, hands its progress bar to the
 * base activity and wires the done button to finish. onPostCreate then asks app navigation to open
 * the policy web view and shows the progress bar.
 */
package com.zenteria.zenteria.ui.activities.privacy_policy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.ActivityPrivacyPolicyBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.base.MvpView;

public class PrivacyPolicyActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivityPrivacyPolicyBinding binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Stores the layout's bar in the inherited field. Android always runs onCreate before
        // onPostCreate, so this is set before onPostCreate calls showProgressBar.
        progressBar = binding.progressBar;

        binding.privacyPolicyScreenDoneButton.setOnClickListener(view -> closePrivacyPolicyScreen());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        getAppNavigation().goToPrivacyPolicyWebView();
        showProgressBar();
    }

    @Override
    public BasePresenter<?> getPresenter()
    {
        // Builds a fresh anonymous presenter with new LocalPreferences on every call, so repeated
        // calls never return the same instance.
        return new BasePresenter<MvpView>(this, new LocalPreferences(this)) {};
    }

    void closePrivacyPolicyScreen()
    {
        finish();
    }

    @Override
    public int getFragmentContainerId()
    {
        // Names the layout's fragment_container as this activity's fragment container id.
        return R.id.fragment_container;
    }
}
