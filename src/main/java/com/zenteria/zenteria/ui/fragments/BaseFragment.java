/*
 * Base for fragments that get a DelegateProvider and BaseActivity by field injection from a Dagger
 * component built in onCreate. It then routes secure params, the secure device, camera permission,
 * window flags and dialogs through that injected activity. Subclasses supply initViews, which runs
 * from onViewCreated. Subscriptions registered with addDisposable are disposed and forgotten in
 * onStop, along with dismissing the activity's dialog. onDestroyView also removes the fragment
 * from the activity's fragment manager before calling through.
 */
package com.zenteria.zenteria.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.zenteria.DaggerZenteriaAppComponent;
import com.zenteria.zenteria.ZenteriaAppModule;
import com.zenteria.zenteria.api.DelegatePresenterProvider;
import com.zenteria.zenteria.api.DelegateProvider;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseFragment extends Fragment {
  private static final Logger logger
    = LoggerFactory.getLogger(BaseFragment.class);

  /**
   * Package-private so the members injector in this package can assign it directly.
   */
  @Inject
  DelegateProvider delegateProvider;

  @Inject
  BaseActivity baseActivity;

  private DelegatePresenterProvider delegatePresenterProvider;
  /**
   * Collects subscriptions until the next onStop disposes and empties the list.
   */
  private List<Disposable> disposables = new LinkedList<>();

  @Nullable
  public SecureParams getSecureParams() {
    // Needs onCreate to have run first, because baseActivity stays null until injection.
    return getBaseActivity().getSecureParams();
  }

  public BaseActivity getBaseActivity() {
    return baseActivity;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must come before the presenter lookup below, which reads the injected
    // baseActivity.
    DaggerZenteriaAppComponent.builder()
      .baseActivityModule(new BaseActivityModule(requireActivity()))
      .keyPairsModule(new KeyPairsModule())
      .secureDeviceModule(new SecureDeviceModule(requireContext()))
      .secureParamsModule(new SecureParamsModule())
      .zenteriaAppModule(new ZenteriaAppModule(requireContext()))
      .build()
      .inject(this);

    // Wraps the activity's presenter once per creation; subclasses reach it through
    // getDelegatePresenterProvider.
    delegatePresenterProvider = new DelegatePresenterProvider(
      getBaseActivity().getPresenter());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  @Nullable
  public SecureDevice getSecureDevice() {
    return getBaseActivity().getSecureDevice();
  }

  public void addDisposable(Disposable disposable) {
    this.disposables.add(disposable);
  }

  public DelegateProvider getDelegateProvider() {
    return delegateProvider;
  }

  protected DelegatePresenterProvider getDelegatePresenterProvider() {
    return delegatePresenterProvider;
  }

  @Override
  public void onStart() {
    super.onStart();
    logger.debug("@onStart() => {}", getClass().getName());
  }

  @Override
  public void onStop() {
    logger.debug("@onStop() => {}", getClass().getName());
    super.onStop();
    // The dialog is dismissed on every stop, so a dialog set through setDialog does not outlive
    // the visible fragment.
    dismissDialog();
    Disposer.dispose(disposables);
    // Clearing after dispose lets the next start begin with an empty list; disposables added after
    // a stop wait for the following stop.
    disposables.clear();
  }

  @Override
  public void onDestroyView() {
    logger.debug("@onDestroyView() => {}", getClass().getName());
    try {
      // requireActivity throws IllegalStateException when the fragment is detached, as can
      // commitNowAllowingStateLoss. That exception is swallowed, and finally still runs
      // super.onDestroyView.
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

  protected boolean hasCameraPermissions() {
    return getBaseActivity().hasCameraPermissions();
  }

  protected void setBackKeyListener(@NonNull Runnable action) {
    View.OnKeyListener keyListener = (view, keyCode, keyEvent) -> {
      // Only the release of the back key counts; the key-down event returns false and passes on.
      boolean wasHandled =
        keyEvent.getAction() == KeyEvent.ACTION_UP &&
          keyCode == KeyEvent.KEYCODE_BACK;
      if (wasHandled)
        action.run();
      return wasHandled;
    };

    // The root view must be focusable and focused, or key events never reach this listener.
    requireView().setFocusableInTouchMode(true);
    requireView().requestFocus();
    requireView().setOnKeyListener(keyListener);
  }

  public void disableScreenShots() {
    Window window = getBaseActivity().getWindow();
    // FLAG_SECURE blocks screenshots and showing the window on non-secure displays; a missing
    // window is only logged.
    if (window != null)
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    else
      logger.debug("Unable to acquire window reference to prevent screenshots");
  }

  public void enableScreenShots() {
    Window window = getBaseActivity().getWindow();
    if (window != null)
      window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    else
      logger.debug("Unable to acquire window reference to allow screenshots");
  }

  private void dismissDialog() {
    // Delegates to the activity, which holds the single dialog that setDialog registers.
    getBaseActivity().dismissDialog();
  }

  public void setDialog(Dialog dialog) {
    getBaseActivity().setDialog(dialog);
  }
}
