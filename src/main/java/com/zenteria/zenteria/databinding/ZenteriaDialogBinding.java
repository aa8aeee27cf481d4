/*
 * Binds the four views of the zenteria_dialog layout (a title, a message and a positive and a
 * negative button) to final fields of a ViewBinding. Both inflate overloads inflate the layout
 * unattached, add it to the parent only when asked, then pass the root to bind. bind looks up each
 * child by ID in a fixed order and either builds the binding or throws, naming the first ID it
 * could not find.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

/**
 * Typed handles to the views of R.layout.zenteria_dialog. bind either fills every field or throws,
 * so no field is ever null after construction.
 */
public final class ZenteriaDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView zenteriaDialogMessage;

  @NonNull
  public final Button zenteriaDialogNegativeButton;

  @NonNull
  public final Button zenteriaDialogPositiveButton;

  @NonNull
  public final TextView zenteriaDialogTitle;

  private ZenteriaDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView zenteriaDialogMessage, @NonNull Button zenteriaDialogNegativeButton,
      @NonNull Button zenteriaDialogPositiveButton, @NonNull TextView zenteriaDialogTitle) {
    this.rootView = rootView;
    this.zenteriaDialogMessage = zenteriaDialogMessage;
    this.zenteriaDialogNegativeButton = zenteriaDialogNegativeButton;
    this.zenteriaDialogPositiveButton = zenteriaDialogPositiveButton;
    this.zenteriaDialogTitle = zenteriaDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZenteriaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means no parent layout params are applied and parent.addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZenteriaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root as the layout's
    // own root; passing true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.zenteria_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZenteriaDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // not found, so the code after the block can report it; when several are missing, the lookup
    // order decides which one is named.
    missingId: {
      id = R.id.zenteria_dialog_message;
      TextView zenteriaDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (zenteriaDialogMessage == null) {
        break missingId;
      }

      id = R.id.zenteria_dialog_negative_button;
      Button zenteriaDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (zenteriaDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.zenteria_dialog_positive_button;
      Button zenteriaDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (zenteriaDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.zenteria_dialog_title;
      TextView zenteriaDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (zenteriaDialogTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even after all
      // four children were found.
      return new ZenteriaDialogBinding((LinearLayout) rootView, zenteriaDialogMessage,
          zenteriaDialogNegativeButton, zenteriaDialogPositiveButton, zenteriaDialogTitle);
    }
    // getResourceName turns the int ID into its full resource name, so the message shows the
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
