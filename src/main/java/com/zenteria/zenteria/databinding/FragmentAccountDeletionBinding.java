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

public final class FragmentAccountDeletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only editable child and is declared as EditText, so the view found under
   * confirmation_text must be one or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText confirmationText;

  @NonNull
  public final TextView deletionScreenHeader;

  @NonNull
  public final TextView deletionScreenInstructions;

  private FragmentAccountDeletionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmationText, @NonNull TextView deletionScreenHeader,
      @NonNull TextView deletionScreenInstructions) {
    this.rootView = rootView;
    this.confirmationText = confirmationText;
    this.deletionScreenHeader = deletionScreenHeader;
    this.deletionScreenInstructions = deletionScreenInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches afterwards through addView, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountDeletionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.confirmation_text;
      EditText confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.deletion_screen_header;
      TextView deletionScreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (deletionScreenHeader == null) {
        break missingId;
      }

      id = R.id.deletion_screen_instructions;
      TextView deletionScreenInstructions = ViewBindings.findChildViewById(rootView, id);
      if (deletionScreenInstructions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root is another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentAccountDeletionBinding((LinearLayout) rootView, confirmationText,
          deletionScreenHeader, deletionScreenInstructions);
    }
    // Reached only by a break, when id holds the identifier of the first failed lookup. For
    // example, it names deletion_screen_header when confirmation_text was found but the header was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
