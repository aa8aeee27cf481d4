/*
 * Hosts the driver's license scanning step of an upgrade flow. initViews starts the SDK's
 * upgradeToExecutive scan with an ExecutiveUpgradeHandler that targets the dl_scanner_container
 * view, and this fragment supplies the buttons around it. The dismiss button, and the back key
 * once a one-second delay has passed, remove the fragment and tell the host activity to leave the
 * flow through the callbacks captured in onAttach.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.identity_document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.databinding.FragmentDlscannerContainerBinding;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.EssentialToExecutiveCallbacks;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DLScannerContainerFragment extends BaseFragment {

  private ZenteriaProvider zenteriaProvider;
  private EssentialToExecutiveCallbacks essentialToExecutiveCallbacks;

  public static DLScannerContainerFragment newInstance() {
    return new DLScannerContainerFragment();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentDlscannerContainerBinding binding = FragmentDlscannerContainerBinding.inflate(inflater, container, false);
    binding.whyExUpgradeButton.setOnClickListener(v -> onWhyIdentityDocument());
    binding.licenseScanDismissButton.setOnClickListener(v -> onDismissButtonTapped());
    return binding.getRoot();
  }

  @Override
  protected void initViews() {
    // The provider is built once per fragment instance from the activity's region and reused if
    // initViews runs again.
    if(zenteriaProvider == null){
      zenteriaProvider = new ZenteriaProvider(getBaseActivity().getRegion());
    }
    zenteriaProvider.zenteria()
        .upgradeToExecutive(this, new ExecutiveUpgradeHandler(getBaseActivity(), R.id.dl_scanner_container));
  }

  void onWhyIdentityDocument() {
    getBaseActivity().getAppNavigation()
                     .gotoWhyIdentityDocumentScreen();
  }

  /**
   * Relies on the callbacks set in onAttach, so it is meant to run only while the fragment is
   * attached.
   */
  void onDismissButtonTapped() {
    getBaseActivity().getSupportFragmentManager()
                     .beginTransaction()
                     .remove(this)
                     .commit();
    essentialToExecutiveCallbacks.exitEssentialToExecutiveFlow();
  }

  @Override
  @SuppressLint("CheckResult")
  public void onResume() {
    super.onResume();
    // The emitted value is ignored and the stream only acts as a one-second timer, so back presses
    // in the first second after resuming are not routed to onDismissButtonTapped by this listener.
    Observable.just(false)
              .delaySubscription(1, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .unsubscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(appOpened -> setBackKeyListener(this::onDismissButtonTapped));
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException unless the host activity implements
    // EssentialToExecutiveCallbacks.
    essentialToExecutiveCallbacks = (EssentialToExecutiveCallbacks) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    essentialToExecutiveCallbacks = null;
  }
}
