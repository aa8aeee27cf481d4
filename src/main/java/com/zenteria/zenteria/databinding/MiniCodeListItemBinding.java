/*
 * Binds the mini_code_list_item layout, whose only view is a TextView, so getRoot and
 * codeIssuerName return the same object. inflate reads the layout, and bind checks the root for
 * null and casts it.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenteria.zenteria.R;

public final class MiniCodeListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView codeIssuerName;

  private MiniCodeListItemBinding(@NonNull TextView rootView, @NonNull TextView codeIssuerName) {
    this.rootView = rootView;
    this.codeIssuerName = codeIssuerName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniCodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniCodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it by the next step, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.mini_code_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniCodeListItemBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass through the cast and build a binding with null
    // fields, because no child lookup runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the TextView itself, so codeIssuerName and rootView share one object; a layout
    // whose root is another view type throws ClassCastException here.
    TextView codeIssuerName = (TextView) rootView;

    return new MiniCodeListItemBinding((TextView) rootView, codeIssuerName);
  }
}
