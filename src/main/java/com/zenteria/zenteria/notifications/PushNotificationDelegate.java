/*
 * Fetches the Firebase messaging registration token and sends it, with the device identifier, to
 * the backend device service. update() asks Firebase for the token asynchronously and registers
 * itself as the completion listener. onComplete passes a successful token to onSuccess, which the
 * service also calls directly for new tokens. with() must run before onSuccess, since onSuccess
 * requires secureParams.
 */
package com.zenteria.zenteria.notifications;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.core.domain.Device;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.legacy.models.request.Devices;
import com.zenteria.zenteria.rest.services.ServiceBuilder;

import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotificationDelegate implements OnCompleteListener<String> {

  private static final Logger logger = LoggerFactory.getLogger(PushNotificationDelegate.class);

  private FirebaseMessaging firebaseMessaging;
  private ServiceBuilder serviceBuilder;
  private SecureParams secureParams;

  /**
   * If Firebase is not initialized, getInstance throws IllegalStateException and firebaseMessaging
   * stays null; update() then fetches no token. The finally block sets serviceBuilder in both
   * cases.
   */
  public PushNotificationDelegate() {
    try {
      this.firebaseMessaging =
          FirebaseMessaging.getInstance();
    } catch (IllegalStateException ignored) {
    } finally {
      this.serviceBuilder = ServiceBuilder.get();
    }
  }

  public PushNotificationDelegate with(@NonNull SecureParams secureParams) {
    this.secureParams = secureParams;
    return this;
  }

  public void update() {
    logger.debug("@update()");
    // Without a Firebase instance the update is skipped silently.
    if (this.firebaseMessaging == null) {
      return;
    }
    this.firebaseMessaging.getToken()
        .addOnCompleteListener(this);
  }

  void onSuccess(@NonNull String registrationId) {
    logger.debug("@onSuccess(token)");
    logger.trace("@onSuccess(token) => {}", registrationId);
    String identifier = RuntimeData.getInstance().getDeviceIdentifier();
    Device device = new Device();
    device.setAndroidRegistrationId(registrationId);
    // A missing identifier is sent as an empty string instead of null.
    device.setDeviceIdentifier(identifier != null ? identifier : "");

    this.serviceBuilder
        .deviceService(Validate.notNull(secureParams))
        .update(new Devices.UpdateRequest(device))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            ignored -> { },
            error -> logger.warn("Updating device registration failed", error));
  }

  @Override
  public void onComplete(@NonNull Task<String> task) {
    if (task.isSuccessful()) {
      onSuccess(task.getResult());
    } else {
      logger.warn("Fetching FCM registration token failed", task.getException());
    }
  }
}
