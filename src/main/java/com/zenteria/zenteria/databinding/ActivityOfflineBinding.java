/*
 * Wraps the activity_offline layout, a FrameLayout root with one fragment container, in a typed
 * binding. inflate builds the tree and passes it to bind, which returns a binding only when the
 * container id is found and otherwise throws with that id's resource name.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class ActivityOfflineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView offlineNavHostFragment;

  private ActivityOfflineBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView offlineNavHostFragment) {
    this.rootView = rootView;
    this.offlineNavHostFragment = offlineNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_offline, parent, false);
    // When attachToParent is true the root is added by hand after inflation, so parent must be
    // non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block either returns or breaks exactly once, and on
    // a break id holds offline_nav_host_fragment for the message.
    missingId: {
      id = R.id.offline_nav_host_fragment;
      FragmentContainerView offlineNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (offlineNavHostFragment == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's FrameLayout root, otherwise
      // ClassCastException is thrown.
      return new ActivityOfflineBinding((FrameLayout) rootView, offlineNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
