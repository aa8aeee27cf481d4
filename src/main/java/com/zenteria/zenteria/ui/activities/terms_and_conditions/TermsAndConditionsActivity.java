/*
 * Shows the terms and conditions screen. onCreate inflates the layout and wires the done button to
 * finish(); onPostCreate asks app navigation for the terms web view and shows the progress bar. It
 * has no presenter of its own: getPresenter builds an empty anonymous BasePresenter.
 */
package com.zenteria.zenteria.ui.activities.terms_and_conditions;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.ActivityTermsAndConditionsBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.base.MvpView;

public class TermsAndConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTermsAndConditionsBinding binding = ActivityTermsAndConditionsBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Hands the layout's progress bar to the inherited progressBar field before onPostCreate
        // calls showProgressBar.
        progressBar = binding.progressBar;

        binding.termsAndConditionsScreenDoneButton.setOnClickListener(view -> closeTermsAndConditionsScreen());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAppNavigation().goToTermsAndConditionsWebView();

        showProgressBar();
    }

    @Override
    public BasePresenter<?> getPresenter() {
        // A new anonymous presenter is built on every call; nothing is kept between calls.
        return new BasePresenter<MvpView>(this, new LocalPreferences(this)) { };
    }

    void closeTermsAndConditionsScreen() {
        finish();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }
}
