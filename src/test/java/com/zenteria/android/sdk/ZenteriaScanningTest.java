/*
 * Runs Zenteria's public scanning entry points against three rules: the server records pairings
 * and identity documents, the camera is shown a barcode generated in the test, and the host
 * supplies an activity and a fragment with a container. Pairing tests register a device first,
 * start a scan or a deep link, wait for the handler's outcome, then check the single pairing the
 * server stored. Licence tests read the parsed result from the handler. The upgrade test also
 * checks the document the server stored for the device.
 */
package com.zenteria.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.zenteria.android.passport.PassportScanHandler;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.resources.enums.IdentityDocumentType;
import com.zenteria.android.resources.enums.VerificationStatus;
import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.trucode.camera.pdf417.PDF417ScanHandler;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;
import com.zenteria.standin.Camera;
import com.zenteria.standin.SdkHost;
import com.zenteria.standin.MainLooper;
import com.zenteria.standin.StandInServerRule;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's scanning calls as a caller makes them: from a fragment whose view holds the container
 * that the handler names, with the camera shown a barcode made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenteriaScanningTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Rule
    public final Camera camera = new Camera();

    @Rule
    public final SdkHost host = new SdkHost();

    /**
     * Used by every call within one test; JUnit builds a new instance for each test.
     */
    private final Zenteria zenteria = new Zenteria();

    /**
     * "created", or the raw value that failed to pair.
     */
    private class Pairing implements TruCodeHandler {
        /**
         * Set by whichever callback fires; an error is stored with an "error: " prefix, so a
         * failed assertion on "created" shows the message.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();

        @NonNull
        @Override
        public Integer fragmentContainerId() {
            // Tells the SDK where to place the camera fragment: the container inside the host
            // fragment's view.
            return host.fragment.containerId;
        }

        @Override
        public void onError(String message) {
            outcome.set("error: " + message);
        }

        @Override
        public void onTrusonaficationCreated() {
            outcome.set("created");
        }
    }

    private String registeredDevice() throws InterruptedException {
        AtomicReference<DeviceIdentifierResponse> response = new AtomicReference<>();
        // Registration goes through the host activity; the returned identifier is what the server
        // should record as paired.
        zenteria.getDeviceIdentifier(host.activity(), response::set);
        return MainLooper.await(response).getDeviceIdentifier();
    }

    /**
     * Exactly one pairing must be stored, so a duplicate post from one scan also fails here.
     */
    private void assertPaired(String path, String identifier, String payload) {
        List<JsonObject> pairings = server.store().pairedTruCodes();
        assertEquals(1, pairings.size());
        assertEquals(path, pairings.get(0).get("path").getAsString());
        assertEquals(identifier, pairings.get(0).get("identifier").getAsString());
        assertEquals(payload, pairings.get(0).get("payload").getAsString());
    }

    @Test
    public void scannedV2TruCodePairsTheDeviceAndUnloadsTheCamera() throws Exception {
        String device = registeredDevice();
        Pairing pairing = new Pairing();

        zenteria.loadTruCodeAsChildFragment(host.fragment, pairing);
        // Three dot-separated parts make a V2 payload, which pairs on the versioned path checked
        // below.
        camera.show(BarcodeFormat.QR_CODE, "8c3a1f0e.6d2b4c59.9a7e2f1d", 300, 300);

        assertEquals("created", MainLooper.await(pairing.outcome));
        assertPaired("/api/v2/paired_trucodes", device, "8c3a1f0e.6d2b4c59.9a7e2f1d");
        // After pairing, the camera fragment, looked up by its class-name tag, is no longer among
        // the host's children.
        assertNull(host.fragment.getChildFragmentManager().findFragmentByTag(CameraFragment.class.getName()));
    }

    @Test
    public void scannedV3TruCodePairsTheDeviceOnTheTruCodeHost() throws Exception {
        String device = registeredDevice();
        Pairing pairing = new Pairing();

        zenteria.loadTruCodeAsChildFragment(host.fragment, pairing);
        // A payload without three dot-separated parts is V3 and pairs on a different path.
        camera.show(BarcodeFormat.QR_CODE, "4f1c2a9e7b3d", 300, 300);

        assertEquals("created", MainLooper.await(pairing.outcome));
        assertPaired("/paired_trucodes", device, "4f1c2a9e7b3d");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void truCodeFragmentAddedByTheCallerPairsWhatItScans() throws Exception {
        String device = registeredDevice();
        Pairing pairing = new Pairing();

        // The fragment is returned for the caller to add; commitNow attaches it synchronously
        // before the barcode is shown.
        CameraFragment fragment = zenteria.getTruCodeFragment(host.fragment, pairing);
        host.fragment.getChildFragmentManager().beginTransaction().add(host.fragment.containerId, fragment).commitNow();
        camera.show(BarcodeFormat.QR_CODE, "4f1c2a9e7b3d", 300, 300);

        assertEquals("created", MainLooper.await(pairing.outcome));
        assertPaired("/paired_trucodes", device, "4f1c2a9e7b3d");
    }

    @Test
    public void truCodeDeepLinkPairsTheDevice() throws Exception {
        String device = registeredDevice();
        Pairing pairing = new Pairing();

        // No camera is used here: the payload comes from the link's payload query parameter and
        // pairs like a scanned V3 code.
        zenteria.handleTruCodeDeepLink(host.fragment, pairing, Uri.parse("https://zenteria.example/trucode?payload=4f1c2a9e7b3d"));

        assertEquals("created", MainLooper.await(pairing.outcome));
        assertPaired("/paired_trucodes", device, "4f1c2a9e7b3d");
    }

    @Test
    public void scanDriversLicenseReturnsTheParsedLicence() throws Exception {
        AtomicReference<DriversLicenseScanResult> result = new AtomicReference<>();

        // The licence scan is placed in the same host container that the TruCode scans use.
        zenteria.scanDriversLicense(host.fragment, new PDF417ScanHandler() {
            @Override
            public void onSuccess(@NonNull DriversLicenseScanResult driversLicenseScanResult) {
                result.set(driversLicenseScanResult);
            }

            @Override
            public void onDocumentError(@NonNull Throwable throwable) {
                // Turns a document error into a test failure; only onSuccess sets the result.
                throw new AssertionError(throwable);
            }

            @NonNull
            @Override
            public Integer fragmentContainerId() {
                return host.fragment.containerId;
            }
        });
        // The licence text from the Camera rule is encoded as a PDF417 image; the parsed licence
        // must give the same text back as its pdf417.
        camera.show(BarcodeFormat.PDF_417, Camera.LICENCE, 600, 200);

        AAMVADriversLicense licence = MainLooper.await(result).getDriversLicense();
        assertEquals("JOHN", licence.getFirstName());
        assertEquals("QUINCY", licence.getMiddleName());
        assertEquals("SMITH", licence.getLastName());
        assertEquals(Camera.LICENCE, licence.getPdf417());
        // The corners of the barcode give its proportions.
        assertTrue(result.get().getMetadata().keySet().containsAll(Arrays.asList("x", "y", "h", "w")));
    }

    @Test
    public void upgradeToExecutivePostsTheScannedLicenceAsIdentityDocument() throws Exception {
        // A registered device is needed, because the server stores the identity document under the
        // device identifier, as the lookup below shows.
        String device = registeredDevice();
        AtomicReference<IdentityDocument<DriversLicenseScanResult>> document = new AtomicReference<>();

        zenteria.upgradeToExecutive(host.fragment, new PDF417UpgradeHandler() {
            @Override
            public void onSuccess(IdentityDocument<DriversLicenseScanResult> identityDocument) {
                document.set(identityDocument);
            }

            @Override
            public void onDocumentError(@NonNull Throwable throwable) {
                throw new AssertionError(throwable);
            }

            @NonNull
            @Override
            public Integer fragmentContainerId() {
                return host.fragment.containerId;
            }
        });
        camera.show(BarcodeFormat.PDF_417, Camera.LICENCE, 600, 200);

        IdentityDocument<DriversLicenseScanResult> identityDocument = MainLooper.await(document);
        assertEquals(IdentityDocumentType.AAMVA_DRIVERS_LICENSE, identityDocument.getIdentityDocumentType());
        // The document is scanned on the device and reported as unverified.
        assertEquals(VerificationStatus.UNVERIFIED, identityDocument.getVerificationStatus());
        assertEquals("SMITH", identityDocument.getDocument().getDriversLicense().getLastName());
        List<JsonObject> stored = server.store().identityDocuments(device);
        assertEquals(1, stored.size());
        // The hash given to the handler matches the one the server stored, which ties the callback
        // to the upload.
        assertEquals(identityDocument.getHash(), stored.get(0).get("hash").getAsString());
        assertEquals(Camera.LICENCE, stored.get(0).getAsJsonObject("document").get("pdf417").getAsString());
    }

    @Test
    public void getPassportScannerStartsThePassportScanner() {
        // An empty handler: only the start of the scanner is checked, not its result.
        PassportScanHandler passportScanHandler = new PassportScanHandler() {
        };

        zenteria.getPassportScanner(host.activity(), passportScanHandler);

        // Exactly one log line under the PassportScanner tag shows that the scanner was started.
        assertEquals(1, ShadowLog.getLogsForTag("PassportScanner").size());
    }
}
