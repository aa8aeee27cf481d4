/*
 * Binds the fragment_trusonafy_me layout, whose root is a LinearLayout, to six typed child fields:
 * four text views, a guideline and a button. inflate produces the root view and passes it to bind.
 * bind finds each child by id and throws, naming the first id it could not resolve, before any
 * holder is built. getRoot returns the LinearLayout for the caller to display.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentTrusonafyMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView testTrusonaficationScreenHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final Button trusonafyMeButton;

  private FragmentTrusonafyMeBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull TextView testTrusonaficationScreenHeader, @NonNull TextView title,
      @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline,
      @NonNull Button trusonafyMeButton) {
    this.rootView = rootView;
    this.body = body;
    this.testTrusonaficationScreenHeader = testTrusonaficationScreenHeader;
    this.title = title;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.trusonafyMeButton = trusonafyMeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrusonafyMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrusonafyMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_trusonafy_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrusonafyMeBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups follow in order, and each first updates id; if body is absent, the break happens
    // immediately and id is still R.id.body when the error is built.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.test_trusonafication_screen_header;
      TextView testTrusonaficationScreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (testTrusonaficationScreenHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_baseline;
      TextView titleBaseline = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseline == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.trusonafy_me_button;
      // A view with this id that is not a Button fails here with ClassCastException, not with the
      // missing-view message.
      Button trusonafyMeButton = ViewBindings.findChildViewById(rootView, id);
      if (trusonafyMeButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragmentTrusonafyMeBinding((LinearLayout) rootView, body,
          testTrusonaficationScreenHeader, title, titleBaseline, titleGuideline, trusonafyMeButton);
    }
    // The message carries the resource name, such as ending in id/trusonafy_me_button, rather than
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
