/*
 * Home screen that greets the current user and, when allowed, opens the scanner when the phone is
 * tilted. onCreateView sets up the views, the message updater, the account menu dialog and the
 * padlock gestures. onResume posts the polling event, fills in the name and asks the updater for
 * the latest message, which returns through onTrusonaficationMessageUpdated into the greeting.
 * Tilt detection starts in initViews only with camera permission and the tilt setting on, and it
 * goes through the host's ignore flag and the NavController. The host must implement HomeCallback,
 * which is held only between attach and detach.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.common.base.Optional;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.databinding.FragmentHomeBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.dialogs.account.AccountMenuDialog;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.orientation.OrientationHelper;
import com.zenteria.zenteria.utils.TripleTouchListener;
import com.zenteria.zenteria.utils.displayed_name.DisplayedName;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfoUpdater;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ClickableViewAccessibility")
public class HomeFragment extends BaseFragment implements LastTrusonaficationInfoUpdater.LastTrusonaficationInfoUpdaterCallback {

    private static final Logger logger = LoggerFactory.getLogger(HomeFragment.class);

    TextView nameTextView;
    TextView greetingText;

    ConstraintLayout scannerFragmentLayout;

    /**
     * Set in onAttach and cleared in onDetach; every use below assumes the fragment is attached.
     */
    private HomeCallback homeCallback;
    /**
     * Rebuilt with each view; it reports new messages back through
     * onTrusonaficationMessageUpdated.
     */
    private LastTrusonaficationInfoUpdater trusonaficationMessageUpdater;
    private AccountMenuDialog accountMenuDialog;
    private NavController navController;

    private LocalPreferences localPreferences;

    private DisplayedName displayedName;

    private ImageView padlock;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHomeBinding binding = FragmentHomeBinding.inflate(inflater, container, false);
        scannerFragmentLayout = binding.scannerFragmentLayout;
        nameTextView = binding.homeFragmentNameText;
        greetingText = binding.homeFragmentGreetingText;

        // The updater and the menu dialog observe this fragment's view lifecycle, so they follow
        // its start and stop.
        trusonaficationMessageUpdater = new LastTrusonaficationInfoUpdater(this, requireContext());
        getViewLifecycleOwner().getLifecycle().addObserver(trusonaficationMessageUpdater);

        displayedName = new DisplayedName();
        accountMenuDialog = new AccountMenuDialog(requireContext(), homeCallback);
        getViewLifecycleOwner().getLifecycle().addObserver(accountMenuDialog);

        // Needs this fragment to sit inside a NavHostFragment, otherwise findNavController throws
        // IllegalStateException.
        navController = NavHostFragment.findNavController(HomeFragment.this);
        localPreferences = new LocalPreferences(getBaseActivity());

        padlock = binding.padlock;

        padlock.setOnTouchListener(new TripleTouchListener() {
            @Override
            public void onClick() {
                // The listener's onClick opens the tilt-to-scan interstitial.
                navController.navigate(R.id.action_home_menu_to_tilt_to_scan_interstitial_fragment);
            }
        });

        padlock.setOnLongClickListener(v -> {
            onPadlockLongClick();
            // Returning false reports the long click as not consumed.
            return false;
        });

        binding.accountMenuButton.setOnClickListener(v -> onMenuButtonClick());

        return binding.getRoot();
    }

    /**
     * Each call makes a new OrientationHelper; the observer is bound to the view lifecycle, so it
     * stops with the view.
     */
    private void startMeasuringOrientation() {
        OrientationHelper orientationHelper = new OrientationHelper(this);

        Observer<Boolean> valueInsideThresholdObserver = valueInsideThreshold -> {
            logger.debug("valueInsideThreshold -> {}", valueInsideThreshold);

            // Navigation needs three things: the value inside the threshold, the account menu
            // closed, and tilting not ignored. For example, a tilt into the threshold with the
            // menu open takes the else branch and only clears the ignore flag. A tilt in while the
            // flag is set does nothing.
            if (valueInsideThreshold & !accountMenuDialog.isShowing()) {
                if (!shouldIgnoreTilting()) {
                    logger.debug("shouldIgnoreTilting -> {}", Boolean.FALSE);

                    loadScannerViaTilt();

                    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TILT_TO_SCAN_ACTIVATED);
                }
            } else {
                logger.debug("shouldIgnoreTilting -> {}", Boolean.FALSE);

                ignoreTilting();
            }
        };

        // LiveData delivers only while the view is at least started and drops the observer when
        // the view is destroyed.
        orientationHelper.onValueInsideThreshold().observe(getViewLifecycleOwner(), valueInsideThresholdObserver);
    }

    @Override
    protected void initViews() {
        // Without camera permission or with tilt disabled in settings, no orientation observer is
        // registered.
        if (hasCameraPermissions() && localPreferences.getSettings().userHasEnabledTilt()) {
            startMeasuringOrientation();
        }
    }

    void onPadlockLongClick() {
        homeCallback.openTestZenteriaScreen();
    }

    /**
     * Passes false to the host, clearing its ignore flag so the next in-threshold value can
     * navigate.
     */
    private void ignoreTilting(){
        homeCallback.ignoreTilting(false);
    }

    private boolean shouldIgnoreTilting() {
        return homeCallback.shouldIgnoreTilting();
    }

    void loadScannerViaTilt() {
        // Repeated in-threshold values would navigate again; the check skips navigation when
        // scan_code_menu is already the current destination.
        if (navController.getCurrentDestination().getId() != R.id.scan_code_menu)
            navController.navigate(R.id.action_home_menu_to_scanner_hub_fragment_via_tilt);
    }

    private void updateGreetingTextPosition() {
        // Used when the name is hidden: the greeting's bottom is pinned to the center guideline,
        // and requestLayout applies the changed params.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) greetingText.getLayoutParams();
        constraintLayoutParams.bottomToTop = R.id.center_guideline;
        greetingText.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted to the default EventBus on every resume.
        EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);

        updateUIBasedOnUserLevel(homeCallback.getCurrentUser());

        LastTrusonaficationInfo lastTrusonaficationInfo = homeCallback.getLastTrusonaficationInfo();
        // With no stored info, the greeting keeps whatever text it already has.
        if (lastTrusonaficationInfo != null) {
            // The update's disposable is handed to addDisposable.
            addDisposable(trusonaficationMessageUpdater.update(lastTrusonaficationInfo));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a descriptive RuntimeException instead of a bare ClassCastException.
        if (context instanceof HomeCallback) {
            homeCallback = (HomeCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement HomeCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        homeCallback = null;
    }

    void onMenuButtonClick() {
        // The dialog gets the current user as the host reports it at tap time.
        accountMenuDialog.show(homeCallback.getCurrentUser());
    }

    /**
     * A present user shows the formatted display name. An absent one hides the name and moves the
     * greeting up. The greeting is shown in both cases.
     */
    private void updateUIBasedOnUserLevel(Optional<User> user) {
        if (user.isPresent()) {
            nameTextView.setText(getString(R.string.home_fragment_name_label, displayedName.getFrom(user.get())));
            nameTextView.setVisibility(View.VISIBLE);
        } else {
            nameTextView.setVisibility(View.GONE);
            updateGreetingTextPosition();
        }

        greetingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTrusonaficationMessageUpdated(String message) {
        logger.debug("onTrusonaficationMessageUpdated(String) => {}", message);
        greetingText.setText(message);
    }
}
