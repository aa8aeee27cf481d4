package com.zenteria.android.trucode.camera.pdf417;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.vision.barcode.Barcode;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.camera.pdf417.provider.IdentityRegistrationProvider;
import com.zenteria.android.trucode.camera.ui.CameraResultDelegate;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.v2.ui.id_scanner.PDF417ExecutiveHandlerV2;
import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;
import com.zenteria.service.aamva.parser.LicenseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The result delegator for PDF417 barcode scans.
 */

@ForZenteriaUseOnly
public class PDF417ResultDelegate extends CameraResultDelegate {

    private static final Logger logger = LoggerFactory.getLogger(PDF417ResultDelegate.class);

    private PDF417Handler pdf417Handler;

    private IdentityRegistrationProvider identityRegistrationProvider;

    private long parseTime;

    public PDF417ResultDelegate(@NonNull PDF417Handler pdf417Handler) {
        this.pdf417Handler = Validate.notNull(pdf417Handler);

        // The registration provider exists only for upgrade handlers and is null for all others.
        // onResult calls it only in the upgrade branch.
        if (pdf417Handler instanceof PDF417UpgradeHandler) {
            identityRegistrationProvider = new IdentityRegistrationProvider(pdf417Handler);
        }
    }

    /**
     * Calculate the ratio of the X and Y points on the barcode
     *
     * @param point the point to process
     * @return the resulting divided Xs and Ys
     */
    private double divideXY(Point point) {
        // Returns 0 when either coordinate is 0, so a zero y never divides. For example, (120, 40)
        // gives 3.0 and (0, 40) gives 0.
        return point.x != 0 && point.y != 0 ? (double) point.x / (double) point.y : 0;
    }

    /**
     * Create a {@link Map} of metadata about the barcode that was scanned. A nonce is created
     * for tagging the scan result as well as the time to perform the parsing. Additional metadata,
     * if available, holds the x/y ratio of each corner point of the barcode.
     *
     * @param barcode the scanned barcode
     * @return the map of metadata
     */
    private Map<String, ?> initBarcodeMetadata(Barcode barcode) {
        Map<String, Object> metadata = new HashMap<>();

        metadata.put("nonce", UUID.randomUUID().toString());
        // Reads the parseTime set by initDriversLicenseScanResult, so parsing must run before this
        // method.
        metadata.put("time_to_parse_ms", parseTime);

        // nanoTime is a monotonic counter, not wall-clock time. It only compares with other
        // nanoTime values from the same device run.
        metadata.put("t", System.nanoTime());

        // Ratio keys are added only when exactly four corner points exist. Otherwise the map holds
        // just nonce, time_to_parse_ms and t.
        if (barcode.cornerPoints != null && barcode.cornerPoints.length == 4) {
            metadata.put("x", divideXY(barcode.cornerPoints[0]));
            metadata.put("y", divideXY(barcode.cornerPoints[1]));
            metadata.put("h", divideXY(barcode.cornerPoints[2]));
            metadata.put("w", divideXY(barcode.cornerPoints[3]));
        }

        logger.debug("Gathered barcode metadata obtained");
        logger.trace("Gathered barcode metadata => {}", metadata);

        return metadata;
    }

    /**
     * Initialize and return the partial AAMVA scan result for the barcode scanned.
     *
     * @param barcode the barcode that was scanned
     * @return the instantiated {@link DriversLicenseScanResult}
     * @throws AamvaFormatException if the scan produces an invalid format or data
     */
    private DriversLicenseScanResult initDriversLicenseScanResult(Barcode barcode)
            throws AamvaFormatException {

        long startTime = System.currentTimeMillis();

        AAMVADriversLicense driversLicense = new AAMVADriversLicense(new LicenseParser().parse(barcode.rawValue));

        // Floored at 1 ms, so a parse that finishes within the same millisecond reports 1, not 0.
        parseTime = Math.max(System.currentTimeMillis() - startTime, 1);

        return new DriversLicenseScanResult(driversLicense, initBarcodeMetadata(barcode));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    IdentityRegistrationProvider getIdentityRegistrationProvider() {
        return identityRegistrationProvider;
    }

    /**
     * Handle barcode scan result.
     *
     * @param barcode the scanned barcode
     */
    @Override
    public void onResult(Barcode barcode) {
        logger.debug("@onResult(Barcode)");
        logger.trace("barcode data =>\n{}", barcode.rawValue);

        try {
            DriversLicenseScanResult driversLicenseScanResult = initDriversLicenseScanResult(barcode);

            // Posted sticky before dispatch so that an IdentityRegistrationCallback registering
            // later in the upgrade flow still receives it.
            EventBus.getDefault().postSticky(driversLicenseScanResult);

            logger.debug("pdf417Handler implementation class => {}", pdf417Handler.getClass());

            // PDF417ExecutiveHandler is also a PDF417ScanHandler, so its branch must come before
            // the generic scan branch. A handler matching no branch only gets the sticky event.
            if (pdf417Handler instanceof PDF417ExecutiveHandler) {
                PDF417ExecutiveHandler pdf417ExecutiveHandler = (PDF417ExecutiveHandler) pdf417Handler;

                pdf417ExecutiveHandler.onSuccess(driversLicenseScanResult);

                EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);
            } else if(pdf417Handler instanceof PDF417ExecutiveHandlerV2) {
                PDF417ExecutiveHandlerV2 pdf417ExecutiveHandlerV2 = (PDF417ExecutiveHandlerV2) pdf417Handler;

                pdf417ExecutiveHandlerV2.onSuccess(driversLicenseScanResult);
                EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);
            } else if (pdf417Handler instanceof PDF417UpgradeHandler) {
                // No completion event is posted here. IdentityRegistrationCallback posts it after
                // a successful server response.
                identityRegistrationProvider.register(driversLicenseScanResult.getDriversLicense());
            } else if (pdf417Handler instanceof PDF417ScanHandler) {
                PDF417ScanHandler pdf417ScanHandler = (PDF417ScanHandler) pdf417Handler;

                pdf417ScanHandler.onSuccess(driversLicenseScanResult);

                EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);
            }
        } catch (AamvaFormatException e) {
            // Only AamvaFormatException becomes a document error. Any other exception from parsing
            // or a handler propagates to the caller.
            logger.error("Oops!", e);
            pdf417Handler.onDocumentError(e);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setIdentityRegistrationProvider(IdentityRegistrationProvider identityRegistrationProvider) {
        this.identityRegistrationProvider = identityRegistrationProvider;
    }

}
