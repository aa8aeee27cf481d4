/*
 * Explains the executive upgrade for a named relying party and lets the user upgrade or dismiss.
 * The relying party travels in the fragment arguments from newInstance and is validated and
 * formatted into the body text in initViews. Upgrading and dismissing both go to the host
 * activity, which is cast to EssentialToExecutiveCallbacks on attach. Dismissing, from the button
 * or the back key, first removes this fragment.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.FragmentExecutiveUpgradePrimingBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.apache.commons.lang3.Validate;

public class ExecutiveUpgradePrimingFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and initViews.
     */
    private static final String RELYING_PARTY_KEY = "relying_party_key";

    private EssentialToExecutiveCallbacks essentialToExecutiveCallbacks;

    TextView body;

    /**
     * Kept in the arguments bundle so the value survives the fragment being recreated.
     */
    public static ExecutiveUpgradePrimingFragment newInstance(String relyingParty) {
        ExecutiveUpgradePrimingFragment fragment = new ExecutiveUpgradePrimingFragment();

        Bundle args = new Bundle();

        args.putString(RELYING_PARTY_KEY, relyingParty);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentExecutiveUpgradePrimingBinding binding = FragmentExecutiveUpgradePrimingBinding.inflate(inflater, container, false);

        body = binding.executiveUpgradePrimingBody;

        binding.executiveUpgradePrimingDismissButton.setOnClickListener(v -> onDismissScreen());
        binding.executiveUpgradePrimingUpgradeButton.setOnClickListener(v -> onUpgradeRequested());

        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Uses body, so this must run after onCreateView has bound it. A missing or null argument
        // falls back to the default given here.
        String relyingParty = requireArguments().getString(RELYING_PARTY_KEY, "");

        // notBlank throws for null, empty or whitespace-only values, so the screen cannot render
        // without a relying party.
        relyingParty = Validate.notBlank(relyingParty);

        body.setText(getString(R.string.executive_upgrade_priming_body_label, relyingParty));
    }

    @Override
    public void onResume() {
        super.onResume();

        setBackKeyListener(this::dismissFragment);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Unchecked cast: a host without EssentialToExecutiveCallbacks fails here with
        // ClassCastException.
        essentialToExecutiveCallbacks = (EssentialToExecutiveCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        essentialToExecutiveCallbacks = null;
    }

    void onDismissScreen() {
        dismissFragment();
    }

    void onUpgradeRequested() {
        essentialToExecutiveCallbacks.startExecutiveUpgrade();
    }

    private void dismissFragment() {
        // commit only schedules the removal, so the fragment is still attached and the callback
        // field is still set when the exit call below runs.
        getBaseActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        essentialToExecutiveCallbacks.exitEssentialToExecutiveFlow();
    }
}
