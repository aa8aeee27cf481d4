package com.zenteria.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenteria.android.passport.PassportScanHandler;
import com.zenteria.android.passport.api.PassportScanner;
import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.registration.device.TruDevice;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.CustomBaseUrl;
import com.zenteria.android.resources.client.adapter.ListTruDomainAdapter;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.pdf417.PDF417ScanHandler;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.camera.pdf417.service.PDF417ServiceBuilder;
import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.trucode.service.TruCodeServiceBuilder;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.service.NextTrusonaficationService;
import com.zenteria.android.trucode.trusonafication.service.NextTrusonaficationServiceBuilder;
import com.zenteria.android.trucode.trusonafication.v2.polling.NextTrusonafication;
import com.zenteria.android.trucode.trusonafication.v2.polling.PollerStopper;
import com.zenteria.android.trucode.trusonafication.v2.polling.SingleTrusonaficationListener;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationListener;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationPoller;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.DefaultCustomizations;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizations;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizationsReference;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every instance holds relying-party credentials built from domain settings with no API secret or
 * token, plus one builder step per feature. Most calls build a fresh service from these.
 */
public class Zenteria implements ZenteriaApi {
  /**
   * Instantiates a {@link Zenteria} instance for the US region.
   */
  public Zenteria() {
    this(Region.US);
  }


  /**
   * Instantiates a {@link Zenteria} instance.
   *
   * @param region the region to load.
   */
  public Zenteria(@NonNull final Region region) {
    this(new DomainSettings(region));
  }


  /**
   * Instantiates a {@link Zenteria} instance.
   *
   * @param region the region to load.
   * @param clientId the client id of the relying party.
   * @param clientSecret the client secret of the relying party.
   */
  @Deprecated
  public Zenteria(@NonNull final String clientId, @NonNull final String clientSecret, final Region region) {
    // clientId and clientSecret are ignored; only the region is used.
    this(region);
  }


  /**
   * Instantiates a {@link Zenteria} instance.
   *
   * @param clientId the client id of the relying party.
   * @param clientSecret the client secret of the relying party.
   */
  @Deprecated
  public Zenteria(@NonNull final String clientId, @NonNull final String clientSecret) {
    // clientId and clientSecret are ignored; the US region is used.
    this(Region.US);
  }


  /**
   * Instantiates a {@link Zenteria} instance.
   *
   * @param url the base url to be loaded.
   */
  public Zenteria(@NonNull final CustomBaseUrl url) {
    // An invalid URL falls back to the US region. The error is logged after this(...), which has
    // to be the first statement.
    this(url.isValid() ? new DomainSettings(ListTruDomainAdapter.from(url)) : new DomainSettings(Region.US));

    if (!url.isValid()) {
      logger.error("Invalid base url provided. Using the default one.");
    }
  }


  /**
   * Instantiates a {@link Zenteria} instance.
   *
   * @param settings the settings for the client.
   */
  private Zenteria(@NonNull final DomainSettings settings) {
    // The credentials carry only domain settings, with no API secret or token. startPolling may
    // later replace them.
    this.relyingPartyCredentials = TruCredentialsBuilder.newBuilder().withoutClone().withoutApiSecret().withoutApiToken().withDomainSettings(settings)
            .noMoreConfiguration().build();
    this.trusonaficationCredentialStep = NextTrusonaficationServiceBuilder.newBuilder();
    this.trucodeCredentialStep = TruCodeServiceBuilder.newBuilder();
    this.pdf417HandlerStep = PDF417ServiceBuilder.newBuilder();
    // The passport delegate is a process-wide singleton shared by all instances.
    this.passportSdkDelegate = PassportSdkDelegate.get();
  }


  /**
   * Initializes the passport scanner UI.
   *
   * @param passportCallback Callback interface see {@link PassportScanHandler} to handle the output of the passport scan.
   */
  @Override
  public void getPassportScanner(final AppCompatActivity context, final PassportScanHandler passportCallback) {
    // When the passport SDK is absent, this does nothing beyond a logged warning.
    this.passportSdkDelegate.init(context, passportCallback);
  }


  /**
   * Requests the device identifier.
   *
   * @param context   the context to be used.
   * @param requester the callback receiving the result.
   * @return a reference to the running task.
   */
  @Override
  public Disposable getDeviceIdentifier(@NonNull final Context context, @NonNull final DeviceIdentifierRequester requester) {
    // Uses the current credentials, which startPolling may have replaced.
    return TruDevice.get().deviceIdentifier(context, this.relyingPartyCredentials, requester);
  }


  /**
   * Displays the given Trusonafication for the user to process
   * using a {@link TrusonaficationActivity}.
   *
   * @param activity     the activity to be used in the display of the fragment.
   * @param trusonafication the trusonafication to be displayed.
   */
  public void startTrusonaficationActivity(final AppCompatActivity activity, @NonNull final Trusonafication trusonafication) {
    startTrusonaficationActivity(activity, trusonafication, new DefaultCustomizations());
  }


  /**
   * Displays the given Trusonafication for the user to process
   * using a {@link TrusonaficationActivity}.
   *
   * @param activity        the activity to be used in the display of the fragment.
   * @param trusonafication    the trusonafication to be displayed.
   * @param customizationsDTO UI custom parameters.
   */
  public void startTrusonaficationActivity(final AppCompatActivity activity, @NonNull final Trusonafication trusonafication, final TrusonaficationUICustomizations customizationsDTO) {
    final Intent intent = new Intent(activity, TrusonaficationActivity.class);
    // The activity gets the domain, plus the trusonafication as JSON under "trusonafication_key".
    // The UUID overload sends "trusonafication_id" instead.
    intent.putExtra("domain", this.relyingPartyCredentials.getDomainSettings());
    intent.putExtra("trusonafication_key", trusonafication.toJson());
    // Customizations go into a static holder rather than the intent, and are set before the
    // activity starts. Any later start or startPolling call overwrites them.
    TrusonaficationUICustomizationsReference.set(customizationsDTO);
    // All three activity starters use request code 8573, so onActivityResult cannot tell them
    // apart by code alone.
    activity.startActivityForResult(intent, TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE);
  }


  /**
   * Starts the polling process for a pending Trusonafication.
   * After initializing the poller make sure to stop polling using {@see PollerStopper#stop()} when the user doesn't want to wait longer or you finished using it.
   *
   * <pre>
   * PollerStopper stopper = zenteria.startPolling(activity);
   *
   * ...
   *
   * stopper.stop();
   * </pre>
   *
   * @param activity the activity to bind the process to.
   * @return a reference to the interface for stopping the poller.
   */
  public PollerStopper startPolling(final AppCompatActivity activity) {
    return startPolling(activity, new DefaultCustomizations());
  }


  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment   the zenteria fragment
   * @param truCodeResultHandler the callback to be triggered after receiving a result from the UI.
   * @return a reference to the UI fragment.
   */
  @Override
  public CameraFragment getTruCodeFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler) {

    // Each call builds a new service with the default identifier provider. A null handler fails in
    // Validate.notNull before anything is built.
    return this.trucodeCredentialStep
        .withRelyingPartyTruCredentials(relyingPartyCredentials)
        .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
        .withDefaultIdentifierProvider()
        .withoutGradient()
        .build(fragment)
        .getTruCodeFragment(false);
  }


  /**
   * Loads a driver's license scanner as a child fragment.
   *
   * @param fragment the parent fragment
   */
  @Override
  public void scanDriversLicense(final Fragment fragment, final PDF417ScanHandler scanDelegate) {
    // No relying-party credentials are passed here, unlike in upgradeToExecutive.
    this.pdf417HandlerStep
            .withPDFHandler(scanDelegate)
            .withoutGradient()
            .build()
            .loadPDF417ScannerAsChildFragment(fragment);
  }


  @Override
  public void upgradeToExecutive(final Fragment fragment, final PDF417UpgradeHandler upgradeDelegate) {
    // Same scanner flow as scanDriversLicense, but the handler also receives the relying-party
    // credentials.
    this.pdf417HandlerStep
            .withPDFHandler(upgradeDelegate, this.relyingPartyCredentials)
            .withoutGradient()
            .build()
            .loadPDF417ScannerAsChildFragment(fragment);
  }


  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment   the zenteria fragment
   * @param truCodeResultHandler the callback to be triggered after receiving a result from the UI.
   * @param identifierProvider a TruID interface to build and provide param TruID object.
   * @return a reference to the UI fragment.
   */
  @ForZenteriaUseOnly
  public CameraFragment getTruCodeFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler, @NonNull final IdentifierProvider identifierProvider) {

    // Same as the two-argument overload, but uses the caller's identifier provider instead of the
    // default.
    return this.trucodeCredentialStep
            .withRelyingPartyTruCredentials(relyingPartyCredentials)
            .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
            .withIdentifierProvider(identifierProvider)
            .withoutGradient()
            .build(fragment)
            .getTruCodeFragment(false);
  }



  /**
   * Handles a TruCode deep link.
   *
   * @param fragment   the fragment in which the method is called.
   * @param uri        the uri received.
   * @param truCodeResultHandler the handler to track the operation.
   */
  @Override
  public void handleTruCodeDeepLink(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler, @Nullable final Uri uri) {
    // The uri may be null and is passed to the service unchanged.
    this.trucodeCredentialStep
            .withRelyingPartyTruCredentials(relyingPartyCredentials)
            .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
            .withDefaultIdentifierProvider()
            .withoutGradient()
            .build(fragment)
            .handleTruCodeDeepLink(uri);
  }

  /**
   * Handles a TruCode deep link.
   *
   * @param fragment   the fragment in which the method is called.
   * @param uri        the uri received.
   * @param truCodeResultHandler the handler to track the operation.
   * @param identifierProvider a TruID interface to build and provide param TruID object.
   */
  @ForZenteriaUseOnly
  public void handleTruCodeDeepLink(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler, @Nullable final Uri uri, @NonNull final IdentifierProvider identifierProvider) {
    // Variant of the deep-link handler above that uses the caller's identifier provider.
    this.trucodeCredentialStep
            .withRelyingPartyTruCredentials(relyingPartyCredentials)
            .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
            .withIdentifierProvider(identifierProvider)
            .withoutGradient()
            .build(fragment)
            .handleTruCodeDeepLink(uri);
  }


  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment the parent fragment to load the Trucode fragment as a child fragment.
   */
  @Override
  public void loadTruCodeAsChildFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler) {
    // The same fragment serves both as the service's host and as the parent the camera fragment is
    // attached to.
    this.trucodeCredentialStep
            .withRelyingPartyTruCredentials(relyingPartyCredentials)
            .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
            .withDefaultIdentifierProvider()
            .withoutGradient()
            .build(fragment)
            .loadTruCodeAsChildFragment(fragment);
  }


  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment the parent fragment to load the Trucode fragment as a child fragment.
   * @param identifierProvider a TruID interface to build and provide param TruID object.
   */
  @ForZenteriaUseOnly
  public void loadTruCodeAsChildFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler, @NonNull final IdentifierProvider identifierProvider) {
    this.trucodeCredentialStep
            .withRelyingPartyTruCredentials(relyingPartyCredentials)
            .withTruCodeHandler(Validate.notNull(truCodeResultHandler))
            .withIdentifierProvider(identifierProvider)
            .withoutGradient()
            .build(fragment)
            .loadTruCodeAsChildFragment(fragment);
  }


  /**
   * Starts the polling process for a pending Trusonafication.
   * After initializing the poller make sure to stop polling using {@see PollerStopper#stop()} when the user doesn't want to wait longer or you finished using it.
   *
   * <pre>
   * PollerStopper stopper = zenteria.startPolling(activity, customizations);
   *
   * ...
   *
   * stopper.stop();
   * </pre>
   *
   * @param activity the activity to bind the process to.
   * @param customizationsDTO UI custom parameters.
   * @return a reference to the interface for stopping the poller.
   */
  public PollerStopper startPolling(final AppCompatActivity activity, TrusonaficationUICustomizations customizationsDTO) {
    // Stores the customizations in the shared static holder before polling begins.
    TrusonaficationUICustomizationsReference.set(customizationsDTO);
    // The transformed credentials replace the field, so every later call on this instance uses
    // them too.
    this.relyingPartyCredentials = new CredentialsProvider().transform(this.relyingPartyCredentials);
    final SingleTrusonaficationListener singleListener = new SingleTrusonaficationListener(activity, this.relyingPartyCredentials);
    final TrusonaficationPoller poller = new TrusonaficationPoller(singleListener, this.relyingPartyCredentials);
    // The poller observes the activity lifecycle, and the listener drops the activity when it is
    // destroyed. Callers still have to stop the poller through the returned PollerStopper.
    activity.getLifecycle().addObserver(poller);
    activity.getLifecycle().addObserver(singleListener);
    return poller;
  }


  /**
   * Displays the Trusonafication with the given id for the user to process
   * using a {@link TrusonaficationActivity}.
   *
   * @param activity     the activity to be used in the display of the fragment.
   * @param key    the trusonafication id to be displayed.
   */
  public void startTrusonaficationActivity(final AppCompatActivity activity, @NonNull final UUID key) {
    startTrusonaficationActivity(activity, key, new DefaultCustomizations());
  }


  /**
   * Displays the Trusonafication with the given id for the user to process
   * using a {@link TrusonaficationActivity}.
   *
   * @param activity        the activity to be used in the display of the fragment.
   * @param key       the trusonafication id to be displayed.
   * @param customizationsDTO UI custom parameters.
   */
  public void startTrusonaficationActivity(final AppCompatActivity activity, @NonNull final UUID key, TrusonaficationUICustomizations customizationsDTO) {
    final Intent intent = new Intent(activity, TrusonaficationActivity.class);
    intent.putExtra("domain", this.relyingPartyCredentials.getDomainSettings());
    // Only the id is sent, as a string under "trusonafication_id", not the full JSON.
    intent.putExtra("trusonafication_id", key.toString());
    TrusonaficationUICustomizationsReference.set(customizationsDTO);
    activity.startActivityForResult(intent, TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE);
  }


  /**
   * Rejects the Trusonafication with the given id.
   *
   * @param listener the handler to track the operation.
   * @param key    the trusonafication id to be rejected.
   */
  @ForZenteriaUseOnly
  public void rejectTrusonafication(@NonNull final TrusonaficationHandler listener, @NonNull final UUID key) {
    // Builds a new service with the current credentials for each rejection.
    buildNextTrusonaficationService(listener).rejectTrusonafication(key);
  }


  /**
   * Starts a {@link TrusonaficationActivity} that polls for a pending Trusonafication.
   *
   * @param activity the activity used to start the Trusonafication activity.
   */
  public void startTrusonaficationActivityForPolling(AppCompatActivity activity) {
    startTrusonaficationActivityForPolling(activity, new DefaultCustomizations());
  }


  /**
   * Starts a {@link TrusonaficationActivity} that polls for a pending Trusonafication.
   *
   * @param activity the activity used to start the Trusonafication activity.
   * @param customizationsDTO UI custom parameters.
   */
  public void startTrusonaficationActivityForPolling(AppCompatActivity activity, TrusonaficationUICustomizations customizationsDTO) {
    final Intent intent = new Intent(activity, TrusonaficationActivity.class);
    // Only the domain is sent, with no trusonafication or id.
    intent.putExtra("domain", this.relyingPartyCredentials.getDomainSettings());

    TrusonaficationUICustomizationsReference.set(customizationsDTO);
    activity.startActivityForResult(intent, TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE);
  }


  /**
   * Returns a trusonfication pending for the user to process inside a fragment.
   *
   * @param fragment the fragment to be used in the display of the trusonafication.
   * @param listener    the TrusonaficationListener to track the operation
   * @return a reference to the recurrent task that delivers the trusonafication.
   */
  @Override
  @Deprecated
  public Disposable monitorForPendingTrusonafication(@Nullable final Fragment fragment, @NonNull final TrusonaficationHandler listener) {
    // The fragment is ignored; both overloads start the same monitor.
    return startPendingTrusonaficationMonitor(listener);
  }


  /**
   * Returns a trusonfication pending for the user to process inside an activity.
   *
   * @param listener    the TrusonaficationListener to track the operation
   * @return a reference to the recurrent task that delivers the trusonafication.
   */
  @Override
  @Deprecated
  public Disposable monitorForPendingTrusonafication(@NonNull final TrusonaficationHandler listener) {
    return startPendingTrusonaficationMonitor(listener);
  }


  /**
   * Handles the Trusonafication with the given id inside a fragment.
   *
   * @param fragment the fragment binding the trusonafication handler to receive the trusonafication.
   * @param listener the listener to track the operation.
   * @param uuid     the Trusonafication ID received in the QR (scanned or deep linked).
   */
  @Deprecated
  @Override
  public Disposable handleTrusonafication(@NonNull final Fragment fragment, @NonNull final TrusonaficationHandler listener, @NonNull final UUID uuid) {
    // The fragment and uuid are passed straight to a newly built service.
    return buildNextTrusonaficationService(listener).handleTrusonafication(fragment, uuid);
  }


  /**
   * Fetch the current Trusonafication to be processed by the users.
   *
   * @param listener the listener to track the operation.
   */
  @Deprecated
  @Override
  public Disposable handleTrusonafication(@NonNull final TrusonaficationHandler listener) {
    return buildNextTrusonaficationService(listener).handleTrusonafication();
  }


  /**
   * Stops the monitoring of pending Trusonafications.
   */
  @Deprecated
  @Override
  public void stopPendingTrusonaficationsMonitor() {
    // Builds a service with neither credentials nor a handler, only to call stop() on it.
    this.trusonaficationCredentialStep
        .withoutTruCredentials()
        .withoutTrusonaficationHandler()
        .build()
        .stop();
  }


  /**
   * Fetches the next pending Trusonafication asynchronously.
   *
   * @param listener the listener receiving the result.
   */
  public void fetchNexTrusonafication(final TrusonaficationListener listener) {
    // The transformed credentials are used for this fetch only; unlike in startPolling, the field
    // is not replaced.
    fetchNexTrusonafication(new NextTrusonafication(new CredentialsProvider().transform(this.relyingPartyCredentials), listener));
  }


  private void fetchNexTrusonafication(final NextTrusonafication nextTrusonafication) {
    nextTrusonafication.getAsync();
  }


  /**
   * Starts monitoring for a pending Trusonafication.
   *
   * <pre>
   * Disposable stopper = zenteria.monitorForPendingTrusonafication(listener);
   *
   * ...
   *
   * stopper.dispose();
   * </pre>
   *
   * @param listener the trusonafication listener to handle the response.
   */
  @Deprecated
  private Disposable startPendingTrusonaficationMonitor(@NonNull final TrusonaficationHandler listener) {
    return buildNextTrusonaficationService(listener).start();
  }


  @Deprecated
  private NextTrusonaficationService buildNextTrusonaficationService(final TrusonaficationHandler listener) {
    // Reuses the shared builder step and reads the credentials current at call time.
    return this.trusonaficationCredentialStep
        .withRelyingPartyTruCredentials(relyingPartyCredentials)
        .withTrusonaficationHandler(listener)
        .build();
  }


  /*
   * ============================================================
   * Attributes                                                 |
   * ============================================================
   */


  private static final Logger logger = LoggerFactory.getLogger(Zenteria.class);

  /**
   * Not final, because startPolling replaces it with transformed credentials.
   */
  private TruCredentials relyingPartyCredentials;
  private NextTrusonaficationServiceBuilder.TruCredentialStep trusonaficationCredentialStep;
  private TruCodeServiceBuilder.TruCredentialStep trucodeCredentialStep;
  private PDF417ServiceBuilder.PDF417HandlerStep pdf417HandlerStep;
  private PassportSdkDelegate passportSdkDelegate;
  private PassportScanner passportScanner;
}
