package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentCodeDeletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeDeletionScreenBody;

  @NonNull
  public final TextView codeDeletionScreenTitle;

  /**
   * Bound through R.id.confirmation_text, the same identifier the account deletion binding uses.
   * Each binding searches only its own root, so the two never collide.
   */
  @NonNull
  public final EditText confirmationText;

  private FragmentCodeDeletionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeDeletionScreenBody, @NonNull TextView codeDeletionScreenTitle,
      @NonNull EditText confirmationText) {
    this.rootView = rootView;
    this.codeDeletionScreenBody = codeDeletionScreenBody;
    this.codeDeletionScreenTitle = codeDeletionScreenTitle;
    this.confirmationText = confirmationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent shape the layout
    // parameters. addView then attaches, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_code_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeDeletionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run body, then title, then confirmation text. If both body and title are absent, the
    // message names only code_deletion_screen_body, because the first break ends the search.
    missingId: {
      id = R.id.code_deletion_screen_body;
      TextView codeDeletionScreenBody = ViewBindings.findChildViewById(rootView, id);
      if (codeDeletionScreenBody == null) {
        break missingId;
      }

      id = R.id.code_deletion_screen_title;
      TextView codeDeletionScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeDeletionScreenTitle == null) {
        break missingId;
      }

      id = R.id.confirmation_text;
      EditText confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      return new FragmentCodeDeletionBinding((LinearLayout) rootView, codeDeletionScreenBody,
          codeDeletionScreenTitle, confirmationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
