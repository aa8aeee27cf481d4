package com.zenteria.zenteria.notifications;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

@ActivityScope
interface PushNotificationComponent {
  void inject(PushNotificationService pushNotificationService);
}
