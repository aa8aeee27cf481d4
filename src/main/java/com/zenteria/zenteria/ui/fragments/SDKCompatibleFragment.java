/*
 * Base fragment without injection. It runs the subclass's initViews in onViewCreated and then
 * records the id of the view's parent container. On view destruction it removes itself from the
 * activity's fragment manager, and it offers a back-key hook that runs an action when the back key
 * is released.
 */
package com.zenteria.zenteria.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SDKCompatibleFragment extends Fragment {
  private static final Logger logger
    = LoggerFactory.getLogger(SDKCompatibleFragment.class);

  protected int containerId;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    logger.debug("@onViewCreated()");
    logger.trace("@onViewCreated() => {}", savedInstanceState);

    super.onViewCreated(view, savedInstanceState);
    initViews();

    // Read after initViews, from the parent the view is attached to. The cast fails if the parent
    // is not a ViewGroup, and the id is View.NO_ID if the container has none.
    containerId =
      ((ViewGroup) requireView().getParent()).getId();
  }

  @Override
  public void onDestroyView() {
    logger.debug("@onDestroyView() => {}", getClass().getName());
    // A detached fragment makes requireActivity throw IllegalStateException; it is swallowed, and
    // finally still runs super.onDestroyView.
    try {
      requireActivity()
        .getSupportFragmentManager()
        .beginTransaction()
        .remove(this)
        .commitNowAllowingStateLoss();
    } catch (IllegalStateException ignored) {
    } finally {
      super.onDestroyView();
    }
  }

  protected abstract void initViews();

  protected void setBackKeyListener(@NonNull Runnable action) {
    View.OnKeyListener keyListener = (view, keyCode, keyEvent) -> {
      // Only the back-key release triggers the action; the key-down event returns false and passes
      // on.
      boolean wasHandled =
        keyEvent.getAction() == KeyEvent.ACTION_UP &&
          keyCode == KeyEvent.KEYCODE_BACK;
      if (wasHandled)
        action.run();
      return wasHandled;
    };

    // Focus is required so that key events are delivered to the root view's listener.
    requireView().setFocusableInTouchMode(true);
    requireView().requestFocus();
    requireView().setOnKeyListener(keyListener);
  }
}
