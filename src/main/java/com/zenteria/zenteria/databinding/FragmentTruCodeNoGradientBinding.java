/*
 * Wraps the fragment_tru_code_no_gradient layout, whose FrameLayout root is exposed both through
 * getRoot and as scannerFragmentLayout. bind finds no children by id, so it checks only for a null
 * root and the root's type.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenteria.zenteria.R;

import java.util.Objects;

public final class FragmentTruCodeNoGradientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout scannerFragmentLayout;

  private FragmentTruCodeNoGradientBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout scannerFragmentLayout) {
    this.rootView = rootView;
    this.scannerFragmentLayout = scannerFragmentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTruCodeNoGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTruCodeNoGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tru_code_no_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTruCodeNoGradientBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException here with message rootView; otherwise the cast below
    // needs the root to be a FrameLayout, and any other type fails with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    FrameLayout scannerFragmentLayout = (FrameLayout) rootView;

    return new FragmentTruCodeNoGradientBinding((FrameLayout) rootView, scannerFragmentLayout);
  }
}
