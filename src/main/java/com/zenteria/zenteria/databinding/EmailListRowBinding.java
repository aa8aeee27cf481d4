/*
 * Holds typed references to the two text views of the email list row layout, made either by
 * inflating that layout with inflate or by wrapping an existing row view with bind. Both inflate
 * overloads end in bind, so every instance has passed the same child lookups.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class EmailListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailStatusTv;

  @NonNull
  public final TextView emailTv;

  private EmailListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView emailStatusTv,
      @NonNull TextView emailTv) {
    this.rootView = rootView;
    this.emailStatusTv = emailStatusTv;
    this.emailTv = emailTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. The
    // addView below does the attaching, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.email_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // With email_status_tv present but email_tv absent, the message names email_tv.
    missingId: {
      id = R.id.email_status_tv;
      TextView emailStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusTv == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      return new EmailListRowBinding((LinearLayout) rootView, emailStatusTv, emailTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
