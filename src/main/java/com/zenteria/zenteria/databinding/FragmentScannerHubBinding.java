/*
 * Wraps the fragment_scanner_hub layout, whose ConstraintLayout root is the only view it exposes.
 * bind looks up no children, so its only checks are for a null root and for the root's type.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenteria.zenteria.R;

import java.util.Objects;

public final class FragmentScannerHubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentScannerHubBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scanner_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerHubBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message rootView here, before the cast; a
    // non-null root of another type fails at the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new FragmentScannerHubBinding((ConstraintLayout) rootView);
  }
}
