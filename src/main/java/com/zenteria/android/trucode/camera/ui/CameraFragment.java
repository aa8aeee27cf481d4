/*
 * Hosts the camera scanner screen, choosing its layout and behaviour from bit flags passed in
 * through its arguments Bundle. onCreate stores the flags, and getLayoutId maps them to a QR code
 * or PDF417 layout and records the matching FragmentType. That type then decides whether the back
 * key is swallowed, whether the cancel button posts an event, and whether stopping posts a
 * completion event. Whether a Trusonafication is in progress is read each time from the sticky
 * Trusonafication event on the default EventBus.
 */
package com.zenteria.android.trucode.camera.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.materialbarcodescanner.ScannerFragment;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class CameraFragment extends ScannerFragment {
  private static final Logger logger = LoggerFactory.getLogger(CameraFragment.class);

  private static final String LAYOUT_FLAGS = "LAYOUT_FLAGS";

  private FragmentType fragmentType;
  private int layoutFlags;

  /**
   * True only while the default bus holds a sticky Trusonafication event; the answer is read fresh
   * on each call.
   */
  private boolean isTrusonaficationInProgress() {
    return EventBus.getDefault().getStickyEvent(Trusonafication.class) != null;
  }

  /**
   * The flags travel in the arguments Bundle so they are still there when the framework recreates
   * the fragment.
   */
  public static CameraFragment newInstance(int layoutFlags) {
    Bundle args = new Bundle();
    args.putInt(LAYOUT_FLAGS, layoutFlags);

    CameraFragment fragment = new CameraFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The view must be focusable in touch mode and hold focus before its OnKeyListener gets key
   * events; this runs from onResume, so it is set again after each resume.
   */
  private void setBackKeyListener() {
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(this::isKeyEventConsumed);
  }

  @Override
  protected int getLayoutId() {
    // Stays 0, and fragmentType stays null, if neither layout bit is set; if both are set the
    // PDF417 check runs last and wins. Example: flags 4 | 8 = 12 gives fragment_pdf_417, while
    // flags 2 alone gives fragment_tru_code_no_gradient because only the WITH_GRADIENT bit selects
    // a gradient layout.
    int layoutId = 0;
    if ((layoutFlags & LayoutConstants.QR_CODE_LAYOUT) == LayoutConstants.QR_CODE_LAYOUT) {
      fragmentType = FragmentType.QR_CODE;
      layoutId = (layoutFlags & LayoutConstants.WITH_GRADIENT) == LayoutConstants.WITH_GRADIENT ?
          R.layout.fragment_tru_code :
          R.layout.fragment_tru_code_no_gradient;
    }
    if ((layoutFlags & LayoutConstants.PDF417_LAYOUT) == LayoutConstants.PDF417_LAYOUT) {
      fragmentType = FragmentType.PDF417;
      layoutId = (layoutFlags & LayoutConstants.WITH_GRADIENT) == LayoutConstants.WITH_GRADIENT ?
          R.layout.fragment_pdf_417 :
          R.layout.fragment_pdf_417_no_gradient;
    }
    return layoutId;
  }

  /**
   * Returning true consumes the event. That happens only for the release of the back key on a
   * PDF417 fragment during a Trusonafication, so the key press itself still passes on.
   */
  boolean isKeyEventConsumed(View view, int keyCode, KeyEvent keyEvent) {
    logger.debug("@isKeyEventConsumed(View view, int keyCode, KeyEvent keyEvent)");

    boolean consumeEvent = false;
    if (fragmentType == FragmentType.PDF417) {
      logger.debug("Instance of PDF417 code scanner. Checking if event should be consumed");
      if (isTrusonaficationInProgress()) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          consumeEvent = true;
        }
      }
    }

    logger.debug("is key event consumed? {}", consumeEvent);
    return consumeEvent;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was made by newInstance, since the arguments are read with no null
    // check; this lifecycle step runs before onCreateView.
    layoutFlags = getArguments().getInt(LAYOUT_FLAGS);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = super.onCreateView(inflater, container, savedInstanceState);

    View cancelCameraView = view.findViewById(R.id.cancel_camera_action);

    // Some layouts have no cancel view, in which case findViewById returns null and no listener is
    // set.
    if (cancelCameraView != null) {
      cancelCameraView.setOnClickListener(view1 -> onPDF417CancelAction());
    }

    return view;
  }

  /**
   * QR code fragments post nothing; a PDF417 fragment posts one of two cancel events depending on
   * whether a Trusonafication is in progress.
   */
  void onPDF417CancelAction() {
    if (fragmentType == FragmentType.PDF417) {
      if (isTrusonaficationInProgress()) {
        EventBus.getDefault().post(TruEvents.TRUSONAFICATION_CANCEL_PDF417_SCANNING);
      } else {
        EventBus.getDefault().post(TruEvents.EX_UPGRADE_CANCEL_PDF417_SCANNING);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    setBackKeyListener();
  }

  @Override
  public void onStop() {
    logger.debug("@onStop()");
    super.onStop();

    // onStop also runs when the app goes to the background, so a PDF417 fragment posts this event
    // each time it stops, not only when scanning ends.
    if (fragmentType == FragmentType.PDF417){
      EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);
    }
  }

  enum FragmentType {
    PDF417,
    QR_CODE
  }
}
