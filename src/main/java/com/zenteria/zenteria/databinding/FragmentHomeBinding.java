/*
 * Wraps the home layout, a ConstraintLayout root with three image views, two text views and a
 * guideline, in one object with a final field per view. The inflate overloads inflate the layout
 * and pass the root to bind, which can also bind a root inflated elsewhere. bind looks up the six
 * children by id in a fixed order and builds the object only when every one is found.
 * scannerFragmentLayout is not looked up: it is the root itself.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot returns it, and scannerFragmentLayout is the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountMenuButton;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView discBackground;

  @NonNull
  public final TextView homeFragmentGreetingText;

  @NonNull
  public final TextView homeFragmentNameText;

  @NonNull
  public final ImageView padlock;

  /**
   * Refers to the root view, not a child, so it is interchangeable with getRoot.
   */
  @NonNull
  public final ConstraintLayout scannerFragmentLayout;

  /**
   * Private; bind only calls this after all six lookups found their views.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountMenuButton, @NonNull Guideline centerGuideline,
      @NonNull ImageView discBackground, @NonNull TextView homeFragmentGreetingText,
      @NonNull TextView homeFragmentNameText, @NonNull ImageView padlock,
      @NonNull ConstraintLayout scannerFragmentLayout) {
    this.rootView = rootView;
    this.accountMenuButton = accountMenuButton;
    this.centerGuideline = centerGuideline;
    this.discBackground = discBackground;
    this.homeFragmentGreetingText = homeFragmentGreetingText;
    this.homeFragmentNameText = homeFragmentNameText;
    this.padlock = padlock;
    this.scannerFragmentLayout = scannerFragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done manually below; the parent is still passed so the
    // inflater can make layout params for the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // With attachToParent true a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the missing id in it; if
      // account_menu_button and padlock are both absent, only account_menu_button is reported.
      id = R.id.account_menu_button;
      // The generic lookup casts to the variable's type, so a child with this id of another view
      // class throws ClassCastException here.
      ImageView accountMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuButton == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.disc_background;
      ImageView discBackground = ViewBindings.findChildViewById(rootView, id);
      if (discBackground == null) {
        break missingId;
      }

      id = R.id.home_fragment_greeting_text;
      TextView homeFragmentGreetingText = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentGreetingText == null) {
        break missingId;
      }

      id = R.id.home_fragment_name_text;
      TextView homeFragmentNameText = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentNameText == null) {
        break missingId;
      }

      id = R.id.padlock;
      ImageView padlock = ViewBindings.findChildViewById(rootView, id);
      if (padlock == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id is not changed and this step cannot break out
      // of the block.
      ConstraintLayout scannerFragmentLayout = (ConstraintLayout) rootView;

      return new FragmentHomeBinding((ConstraintLayout) rootView, accountMenuButton,
          centerGuideline, discBackground, homeFragmentGreetingText, homeFragmentNameText, padlock,
          scannerFragmentLayout);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
