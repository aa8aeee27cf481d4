/*
 * Binds the fragment_emails layout, whose root must be a FrameLayout, to typed fields for a
 * FloatingActionButton, a RecyclerView and the root itself. Inflating ends in bind. bind looks up
 * the two child views by id and then reuses the root as the container field. A missing child
 * throws a NullPointerException naming its id.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenteria.zenteria.R;

public final class FragmentEmailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addEmailButton;

  @NonNull
  public final RecyclerView emailRecycler;

  @NonNull
  public final FrameLayout myEmailsContainer;

  private FragmentEmailsBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addEmailButton, @NonNull RecyclerView emailRecycler,
      @NonNull FrameLayout myEmailsContainer) {
    this.rootView = rootView;
    this.addEmailButton = addEmailButton;
    this.emailRecycler = emailRecycler;
    this.myEmailsContainer = myEmailsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is returned. When attachToParent is true it is
    // added by hand, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_emails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The button lookup runs first, so if both children are missing the message names
    // add_email_button.
    missingId: {
      id = R.id.add_email_button;
      FloatingActionButton addEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (addEmailButton == null) {
        break missingId;
      }

      id = R.id.email_recycler;
      RecyclerView emailRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emailRecycler == null) {
        break missingId;
      }

      // The root is cast rather than looked up. This cast runs after the child lookups, so a
      // missing child is reported before a root of the wrong type could throw ClassCastException.
      FrameLayout myEmailsContainer = (FrameLayout) rootView;

      return new FragmentEmailsBinding((FrameLayout) rootView, addEmailButton, emailRecycler,
          myEmailsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
