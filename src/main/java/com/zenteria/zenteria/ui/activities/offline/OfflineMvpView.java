/*
 * Declares the contract the offline screen's view must meet, combining the base MVP view with the
 * interstitial, lock-screen, code, biometric and camera-permission callbacks into one type.
 */
package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.ui.activities.base.MvpView;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeView;
import com.zenteria.zenteria.ui.fragments.camera_permissions.CameraPermissionsFragment;
import com.zenteria.zenteria.ui.fragments.interstitial.OfflineInterstitialFragment;
import com.zenteria.zenteria.ui.lock_screen.LockScreenEventsListener;
import com.zenteria.zenteria.utils.biometric.BiometricEventListener;

/**
 * Has no members of its own, so an implementer must satisfy every method of the seven extended
 * interfaces.
 */
interface OfflineMvpView extends MvpView,
                                 OfflineInterstitialFragment.OfflineInterstitialCallback,
                                 LockScreenEventsListener,
                                 CodeDelegate.CodeCallback,
                                 CodeView,
                                 BiometricEventListener,
                                 CameraPermissionsFragment.CameraPermissionsCallback
{
}
