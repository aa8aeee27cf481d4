/*
 * Supplies the Context given to its constructor and a new PushNotificationDelegate on each call.
 * The component wraps both in caching providers, so each is built once per component.
 */
package com.zenteria.zenteria.notifications;

import android.content.Context;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PushNotificationModule {
  private Context context;

  PushNotificationModule(Context context) {
    this.context = context;
  }

  @Provides
  @ActivityScope
  PushNotificationDelegate providesPushNotificationDelegate() {
    return new PushNotificationDelegate();
  }

  @Provides
  @ActivityScope
  Context providesContext() {
    return context;
  }
}
