/*
 * Supplies the trusonafication library with app-specific UI. Both usesCustom flags return true,
 * selecting a full-screen dialog that shows the formatted phrase and the relying party, and a
 * DLScannerContainerFragment container. The Region given to the constructor is passed to each
 * scanner fragment this creates.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizations;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafication.DLScannerContainerFragment;
import com.zenteria.zenteria.ui.delegate.TrusonaficationPhraseDelegate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationCustomizations implements TrusonaficationUICustomizations {

    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationCustomizations.class);

    /**
     * The region is fixed at construction and reused for every scanner fragment.
     */
    private Region region;

    public TrusonaficationCustomizations(final Region region) {
        this.region = region;
    }

    @Override
    public boolean usesCustomDialog() {
        return true;
    }

    @Override
    public Dialog trusonaficationDialog(final Context context, final Trusonafication trusonafication) {
        logger.debug("Creating a custom trusonafication dialog");

        Dialog trusonaficationDialog;

        trusonaficationDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        trusonaficationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trusonaficationDialog.setContentView(R.layout.fragment_trusonafication);

        // Both views are looked up only after setContentView, and their ids must exist in the
        // fragment_trusonafication layout or findViewById returns null.
        TextView tvPhrase = trusonaficationDialog.findViewById(R.id.trusonafication_phrase);
        tvPhrase.setText(new TrusonaficationPhraseDelegate(trusonafication, context).getFormattedPhrase());

        TextView tvRelyingParty = trusonaficationDialog.findViewById(R.id.trusonafication_title);
        tvRelyingParty.setText(trusonafication.getRelyingParty());

        return trusonaficationDialog;
    }

    @Override
    public boolean usesCustomDLScanner() {
        return true;
    }

    @Override
    public Fragment getCustomDLScanner(Trusonafication trusonafication) {
        logger.debug("Creating a custom DL Scanner container");
        return DLScannerContainerFragment.newInstance(trusonafication, region);
    }

    @Override
    public Integer getDLScannerContainerId() {
        // This is the layout id reported alongside getCustomDLScanner, naming the
        // dl_scanner_container view.
        return R.id.dl_scanner_container;
    }
}
