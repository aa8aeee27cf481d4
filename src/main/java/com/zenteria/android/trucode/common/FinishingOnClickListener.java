/*
 * Dialog click listener that dismisses the dialog and then finishes the activity it was given.
 */
package com.zenteria.android.trucode.common;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import org.apache.commons.lang3.Validate;

@ForZenteriaUseOnly
public class FinishingOnClickListener implements DialogInterface.OnClickListener {
  @Nullable
  private Activity activity;

  public FinishingOnClickListener(@NonNull Activity activity) {
    this.activity = Validate.notNull(activity);
  }

  @Nullable
  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  Activity getActivity() {
    return activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
    activity.finish();
    // Dropping the reference stops the listener from keeping a finished activity; a second click
    // would then throw a NullPointerException.
    activity = null;
  }
}
