/*
 * Gives the driver's license scan screen its two secondary actions: explaining why an identity
 * document is needed and handling a user who has none. The factory packs the Trusonafication as
 * JSON, its relying party and the Region into the arguments bundle. onCreateView binds both
 * buttons and creates the navigation helper, and initViews depends on the dismiss button it
 * stores. The dismiss button passes this fragment's own arguments unchanged to
 * UnavailableIdentityDocumentFragment, so both fragments read the same keys.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.trusonafication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.FragmentDlscannerContainerBinding;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.UnavailableIdentityDocumentFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.WhyIdentityDocumentFragment;
import com.zenteria.zenteria.ui.fragments.SDKCompatibleFragment;
import com.zenteria.zenteria.ui.navigation.SDKCompatibleFragmentNavigation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DLScannerContainerFragment extends SDKCompatibleFragment {

    private static final Logger logger = LoggerFactory.getLogger(DLScannerContainerFragment.class);

    /**
     * Package-private and assigned only in onCreateView; initViews dereferences it, so initViews
     * must run after the view is created or it throws a NullPointerException.
     */
    TextView licenseScanDismissButton;

    private SDKCompatibleFragmentNavigation sdkCompatibleFragmentNavigation;

    @Override
    protected void initViews() {
        licenseScanDismissButton.setText(R.string.trusonafication_license_scan_unavailable_id_button_label);
    }

    public static DLScannerContainerFragment newInstance(final Trusonafication trusonafication,
                                                         final Region region) {
        final DLScannerContainerFragment fragment = new DLScannerContainerFragment();

        final Bundle bundle = new Bundle();
        // trusonafication must be non-null here; the whole bundle is later handed to
        // UnavailableIdentityDocumentFragment, so these three keys are its input as well.
        bundle.putString("trusonafication_key", trusonafication.toJson());
        bundle.putString("relying_party", trusonafication.getRelyingParty());
        // Region is stored as a Serializable, so it has to be read back with getSerializable and a
        // cast.
        bundle.putSerializable("region_key", region);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final FragmentDlscannerContainerBinding binding = FragmentDlscannerContainerBinding.inflate(inflater, container, false);

        licenseScanDismissButton = binding.licenseScanDismissButton;
        licenseScanDismissButton.setOnClickListener(view -> onDoNotHaveIdentityDocument());

        binding.whyExUpgradeButton.setOnClickListener(view -> onWhyIdentityDocument());

        // Created per view creation; both click handlers use it, so neither can run before
        // onCreateView.
        sdkCompatibleFragmentNavigation = new SDKCompatibleFragmentNavigation();

        return binding.getRoot();
    }

    void onWhyIdentityDocument() {
        logger.debug("onWhyIdentityDocument");

        final WhyIdentityDocumentFragment whyIdentityDocumentFragment = WhyIdentityDocumentFragment.newInstance();

        sdkCompatibleFragmentNavigation.addFragmentToLayoutAndBackStack(requireActivity(), whyIdentityDocumentFragment, containerId);
    }

    void onDoNotHaveIdentityDocument() {
        logger.debug("onDoNotHaveIdentityDocument");
        final UnavailableIdentityDocumentFragment unavailableIdentityDocumentFragment =
                UnavailableIdentityDocumentFragment.newInstance(requireArguments());

        sdkCompatibleFragmentNavigation.loadFragmentToBackStack(requireActivity(), unavailableIdentityDocumentFragment, containerId);
    }
}
