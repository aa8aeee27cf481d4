/*
 * Binds the activity_settings layout, whose root FrameLayout also serves as the
 * settingsScreenFrame field, plus one ProgressBar found by id. Inflation funnels into bind, which
 * throws with the resource name if the progress bar is absent.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout settingsScreenFrame;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout settingsScreenFrame) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.settingsScreenFrame = settingsScreenFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Unlike the other bindings, id is written only on the failure path; that is enough because
      // this is the sole lookup that can break out.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }

      // No search is done for settingsScreenFrame: it is the root itself, so getRoot and
      // settingsScreenFrame refer to the same FrameLayout.
      FrameLayout settingsScreenFrame = (FrameLayout) rootView;

      return new ActivitySettingsBinding((FrameLayout) rootView, progressBar, settingsScreenFrame);
    }
    // For example, a layout lacking progress_bar yields getResourceName's package:type/entry
    // string ending in id/progress_bar, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
