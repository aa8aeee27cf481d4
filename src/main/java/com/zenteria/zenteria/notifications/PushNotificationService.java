/*
 * Receives Firebase messaging callbacks and forwards refreshed registration tokens to the backend.
 * onCreate builds the component and injects the key pairs, secure device, secure params and
 * delegate. onNewToken forwards a token only when LocalUtils.notNull accepts the three nullable
 * fields; otherwise it logs a warning and drops the token.
 */
package com.zenteria.zenteria.notifications;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.utils.LocalUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotificationService extends FirebaseMessagingService {

  private static final Logger logger = LoggerFactory.getLogger(PushNotificationService.class);
  PushNotificationDelegate pushNotificationDelegate;

  @Nullable
  KeyPairs keyPairs;

  @Nullable
  SecureDevice secureDevice;

  @Nullable
  SecureParams secureParams;

  @Override
  public void onCreate() {
    logger.debug("@onCreate()");
    super.onCreate();
    // Injection happens here, so all four fields stay null until onCreate has run.
    DaggerPushNotificationComponent
        .builder()
        .pushNotificationModule(new PushNotificationModule(this))
        .localPreferencesModule(new LocalPreferencesModule())
        .secureDeviceModule(new SecureDeviceModule(this))
        .secureParamsModule(new SecureParamsModule())
        .keyPairsModule(new KeyPairsModule())
        .build()
        .inject(this);
  }

  @Override
  public void onNewToken(String token) {
    logger.trace("Token => {}", token);
    if (LocalUtils.notNull(secureDevice, keyPairs, secureParams)) {
      // with() must precede onSuccess because onSuccess validates secureParams.
      pushNotificationDelegate
          .with(secureParams)
          .onSuccess(token);
    } else {
      logger.warn("we are not ready to PATCH new token");
    }
  }
}
