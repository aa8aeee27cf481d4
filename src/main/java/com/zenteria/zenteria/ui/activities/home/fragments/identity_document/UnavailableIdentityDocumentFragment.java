/*
 * Shows a screen saying an identity document is not available for the relying party named in the
 * arguments, and lets the user reject the pending trusonafication. initViews reads the region, the
 * trusonafication and the relying party from the arguments and creates a Zenteria client.
 * Dismissing by button or back key hides the view and asks that client to reject, passing this
 * fragment as the handler. A REJECTED completion stores the status and returns the trusonafication
 * as JSON to the calling activity, which then finishes; an error shows the screen again.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.identity_document;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.databinding.FragmentUnavailableIdentityDocumentBinding;
import com.zenteria.zenteria.ui.fragments.SDKCompatibleFragment;

import org.apache.commons.lang3.Validate;

public class UnavailableIdentityDocumentFragment extends SDKCompatibleFragment implements TrusonaficationHandler {

    private Region region;
    private Trusonafication trusonafication;

    private Zenteria zenteria;
    /**
     * Assigned in onCreateView and read in initViews, so initViews needs the view to be inflated
     * first.
     */
    TextView subtitle;

    public static UnavailableIdentityDocumentFragment newInstance(Bundle args) {
        UnavailableIdentityDocumentFragment fragment = new UnavailableIdentityDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentUnavailableIdentityDocumentBinding binding = FragmentUnavailableIdentityDocumentBinding.inflate(inflater, container, false);
        subtitle = binding.identityDocumentNotAvailableSubtitle;
        binding.identityDocumentNotAvailableDismissButton.setOnClickListener(v -> dismissFragment());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        Bundle bundle = requireArguments();
        // Must run before initializeZenteria, which depends on the region and trusonafication read
        // here.
        extractDataFromArguments(bundle);
        initializeZenteria();

        // Throws NullPointerException when the key is missing and IllegalArgumentException when
        // the value is empty or only whitespace.
        String relyingParty = Validate.notBlank(bundle.getString("relying_party"));
        // The relying party fills both format arguments of the subtitle string.
        subtitle.setText(getString(R.string.identity_document_not_available_subtitle_label, relyingParty, relyingParty));
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackKeyListener(this::dismissFragment);
    }


    void dismissFragment() {
        // The view is hidden at once and is made visible again only through onError.
        requireView().setVisibility(View.GONE);
        zenteria.rejectTrusonafication(this, trusonafication.getId());
    }

    private void extractDataFromArguments(@NonNull Bundle args) {
        // The region is cast from a Serializable stored under region_key, and a missing key leaves
        // it null.
        region = (Region) args.getSerializable("region_key");
        trusonafication = TrusonaficationParser.getFromBundle(args);
    }

    private void initializeZenteria() {
        // With no trusonafication in the arguments, no Zenteria client is created.
        if (trusonafication != null) {
            ZenteriaProvider zenteriaProvider = new ZenteriaProvider(region);
            zenteria = zenteriaProvider.zenteria();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The rejection failed, so show the screen again and let the user dismiss once more.
        View view = getView();
        if (view != null) {
            // Posting to the view applies the change on the main thread, whatever thread reports
            // the error.
            view.post(() -> view.setVisibility(View.VISIBLE));
        }
    }

    @Nullable
    @Override
    public Fragment prepare(Trusonafication trusonafication) {
        return null;
    }

    @Nullable
    @Override
    public Dialog trusonaficationDialog(Trusonafication trusonafication) {
        return null;
    }

    @Override
    public void onComplete(TrusonaficationStatus trusonaficationStatus) {
        // Any other status is ignored, which leaves the view hidden and the activity open.
        if (trusonaficationStatus == TrusonaficationStatus.REJECTED) {
            trusonafication.setStatus(trusonaficationStatus);
            reportResult();
        }
    }

    private void reportResult() {
        // The caller reads the updated trusonafication from the trusonafication_key extra.
        Intent data = new Intent().putExtra("trusonafication_key", trusonafication.toJson());
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    @Nullable
    @Override
    public Integer fragmentContainerId() {
        return null;
    }
}
