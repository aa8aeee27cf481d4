package com.zenteria.zenteria.notifications;

import android.content.Context;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

/**
 * Holds the given context for as long as the module and its component exist.
 */
public class PushNotificationModule {
  private Context context;

  /**
   * The context must not be null, or the context factory throws when it is first requested.
   */
  PushNotificationModule(Context context) {
    this.context = context;
  }

  @ActivityScope
  PushNotificationDelegate providesPushNotificationDelegate() {
    return new PushNotificationDelegate();
  }

  @ActivityScope
  Context providesContext() {
    return context;
  }
}
