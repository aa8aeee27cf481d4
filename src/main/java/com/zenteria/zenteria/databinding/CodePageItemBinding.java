/*
 * Wraps the code_page_item layout, whose root GridLayout is the only view bound. No child lookup
 * is done, so bind can fail only on a null root or a root of another type, not on a missing view.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.zenteria.zenteria.R;

public final class CodePageItemBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GridLayout codePage;

  private CodePageItemBinding(@NonNull GridLayout rootView, @NonNull GridLayout codePage) {
    this.rootView = rootView;
    this.codePage = codePage;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodePageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.code_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodePageItemBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the missing-view path used by the other
    // bindings, and throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // codePage and the root are the same GridLayout, so getRoot and codePage reach one view.
    GridLayout codePage = (GridLayout) rootView;

    return new CodePageItemBinding((GridLayout) rootView, codePage);
  }
}
