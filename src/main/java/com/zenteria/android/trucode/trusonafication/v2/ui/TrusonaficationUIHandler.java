/*
 * Runs the two optional UI steps of a trusonafication, the identity-document scan and the prompt.
 * Each step runs only when the trusonafication asks for it; otherwise its listener gets the
 * outcome directly, skipped or accepted. The constructor builds one prompt and one PDF417 service
 * for the handler's lifetime and registers the handler on the activity's lifecycle. Each scan
 * gives the shared service a fresh result handler before loading a scanner.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.pdf417.service.PDF417Service;
import com.zenteria.android.trucode.camera.pdf417.service.PDF417ServiceBuilder;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;
import com.zenteria.android.trucode.trusonafication.v2.listeners.DriverLicenseScanResultListener;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationPromptResultListener;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizations;
import com.zenteria.android.trucode.trusonafication.v2.ui.id_scanner.PDF417ExecutiveHandlerV2;
import com.zenteria.android.trucode.trusonafication.v2.ui.prompt.TrusonaficationPrompt;

public class TrusonaficationUIHandler implements DefaultLifecycleObserver {
    private PDF417Service pdf417Service;
    private TrusonaficationPrompt trusonaficationPrompt;

    private TrusonaficationActivityInterface trusonaficationActivity;

    private TrusonaficationUICustomizations trusonaficationUICustomizations;

    public TrusonaficationUIHandler(TrusonaficationActivityInterface trusonaficationActivity,
                                    TrusonaficationUICustomizations trusonaficationUICustomizations) {
        this.trusonaficationActivity = trusonaficationActivity;
        this.trusonaficationUICustomizations = trusonaficationUICustomizations;

        // The prompt is built once here and reused for every showPrompt call.
        trusonaficationPrompt = new TrusonaficationPrompt(trusonaficationActivity, trusonaficationUICustomizations);

        pdf417Service = PDF417ServiceBuilder
                .newBuilder()
                .withoutPDFHandler()
                .withoutGradient()
                .build();

        // No lifecycle callbacks are overridden in this class, so this registration runs only the
        // DefaultLifecycleObserver defaults.
        trusonaficationActivity.getLifeCycle().addObserver(this);
    }

    public void showDriverLicenseScanner(DriverLicenseScanResultListener resultListener, Trusonafication trusonafication) {
        if (trusonafication.isShowIdentityDocument()) {
            // A new handler per call binds this call's listener, replacing whatever handler an
            // earlier scan left on the shared service.
            PDF417ExecutiveHandlerV2 pdf417Handler = new PDF417ExecutiveHandlerV2(resultListener, trusonaficationUICustomizations);

            pdf417Service.setPdf417Handler(pdf417Handler);

            if (trusonaficationUICustomizations.usesCustomDLScanner()) {
                Fragment dlScanner = trusonaficationUICustomizations.getCustomDLScanner(trusonafication);

                // loadFragment commits synchronously in the activity, so dlScanner is already
                // attached when the scanner is nested inside it on the next line.
                trusonaficationActivity.loadFragment(dlScanner);

                pdf417Service.loadPDF417ScannerAsChildFragment(dlScanner);
            } else {
                pdf417Service.loadPDF417Scanner(trusonaficationActivity);
            }
        } else {
            // The listener still gets a callback when no scan is wanted, so the flow can go on
            // without a separate check.
            resultListener.onDriverLicenseScanSkipped();
        }
    }

    public void showPrompt(TrusonaficationPromptResultListener trusonaficationPromptResultListener,
                           Trusonafication trusonafication) {

        if (trusonafication.isPrompt()) {
            trusonaficationPrompt.show(trusonaficationPromptResultListener, trusonafication);
        } else {
            // No prompt requested counts as accepted, so the listener always gets a result.
            trusonaficationPromptResultListener.onTrusonaficationPromptResult(true);
        }
    }
}
