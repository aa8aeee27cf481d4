/*
 * Shows an explanatory screen about the identity document, and both its dismiss button and the
 * back key call dismissFragment.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.identity_document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.databinding.FragmentWhyIdentityDocumentBinding;
import com.zenteria.zenteria.ui.fragments.SDKCompatibleFragment;

public class WhyIdentityDocumentFragment extends SDKCompatibleFragment{

    public static WhyIdentityDocumentFragment newInstance() {
        return new WhyIdentityDocumentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentWhyIdentityDocumentBinding binding = FragmentWhyIdentityDocumentBinding.inflate(inflater, container, false);
        binding.whyIdentityDocumentInfoDismissButton.setOnClickListener(v -> dismissFragment());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
    }

    void dismissFragment() {
        // Pops the top entry of the activity's fragment back stack instead of removing this
        // fragment directly, so it closes this screen only when that entry added it; the pop is
        // asynchronous.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackKeyListener(this::dismissFragment);
    }
}
