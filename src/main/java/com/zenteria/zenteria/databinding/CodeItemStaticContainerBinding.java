/*
 * Binds the code_item_static_container layout: its root ConstraintLayout and one ImageView found
 * by the disc_background id. Both inflate overloads call bind, which throws with the resource name
 * when that image is missing.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class CodeItemStaticContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor from bind's lookup, so it is non-null in any binding that bind
   * returns.
   */
  @NonNull
  public final ImageView discBackground;

  private CodeItemStaticContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView discBackground) {
    this.rootView = rootView;
    this.discBackground = discBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeItemStaticContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeItemStaticContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater; passing attachToParent as true requires
    // a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.code_item_static_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeItemStaticContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.disc_background;
      ImageView discBackground = ViewBindings.findChildViewById(rootView, R.id.disc_background);
      if (discBackground == null) {
        break missingId;
      }

      // The root cast is checked only after the image lookup succeeds.
      return new CodeItemStaticContainerBinding((ConstraintLayout) rootView, discBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
