package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.ui.annotations.ActivityScope;

/**
 * Built once per OfflineActivity, so ActivityScope bindings are shared within that activity only.
 */
@ActivityScope
public interface OfflineActivityComponent {

  void inject(OfflineActivity activity);
}
