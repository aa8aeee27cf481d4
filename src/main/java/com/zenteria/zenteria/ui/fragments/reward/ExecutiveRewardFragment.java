/*
 * Shows the executive-tier reward. On view creation it fetches the current user, and a successful
 * result is stored on the secure device and announced with an update event; the view is then made
 * visible and the animation played. Unlike the essential variant, nothing happens when the
 * animation ends. The user leaves through the continue button or back key, which remove the
 * fragment and end the upgrade flow through the host's EssentialToExecutiveCallbacks, or through
 * the club button. That button is shown only for the US region and opens a URL, then finishes the
 * activity. Tapping the central area while the animation is idle replays it.
 */
package com.zenteria.zenteria.ui.fragments.reward;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.databinding.FragmentExRewardBinding;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.EssentialToExecutiveCallbacks;
import com.zenteria.zenteria.ui.helpers.BrowserHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class ExecutiveRewardFragment extends RewardFragment {

    private static final Logger logger = LoggerFactory.getLogger(ExecutiveRewardFragment.class);

    /**
     * Host cast in onAttach and cleared in onDetach. dismissFragment uses it without a null check.
     */
    private EssentialToExecutiveCallbacks essentialToExecutiveCallbacks;
    private BrowserHelper browserHelper;

    public ExecutiveRewardFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentExRewardBinding fragmentExRewardBinding = FragmentExRewardBinding.inflate(inflater, container, false);
        this.rewardAnimation = fragmentExRewardBinding.rewardAnimationView;

        fragmentExRewardBinding.rewardAnimationView.setOnTouchListener((view, event) -> onAnimationViewTapped(event));
        fragmentExRewardBinding.continueButton.setOnClickListener(v -> onContinueButtonTapped());
        fragmentExRewardBinding.truClubButton.setOnClickListener(v -> onTruClubButtonTapped());

        return fragmentExRewardBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the user request once the view exists, because both result handlers call
        // requireView().
        loadCurrentUser();
    }

    void onContinueButtonTapped() {
        dismissFragment();
    }

    /**
     * Taps are ignored while the animation runs. A replay starts only when the raw touch point
     * lies inside the central box from tapCollidesWithCheckmark. Returning false leaves the event
     * unconsumed.
     */
    boolean onAnimationViewTapped(MotionEvent event) {
        if (!rewardAnimation.isAnimating()) {
            if (tapCollidesWithCheckmark(event)) {
                playAnimation();
            }
        }
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.browserHelper = new BrowserHelper(getBaseActivity());
        // US shows the club button, and any other region sets it to GONE so it takes no layout
        // space.
        int truClubButtonVisibility = getBaseActivity().getRegion() == Region.US ? View.VISIBLE : View.GONE;
        requireView().findViewById(R.id.tru_club_button).setVisibility(truClubButtonVisibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key takes the same exit path as the continue button.
        setBackKeyListener(this::dismissFragment);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast. A host that does not implement EssentialToExecutiveCallbacks fails here
        // with ClassCastException.
        essentialToExecutiveCallbacks = (EssentialToExecutiveCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        essentialToExecutiveCallbacks = null;
    }

    @Override
    void onAnimationEnd() {
        // no-op, the user moves along manually
    }

    void onTruClubButtonTapped() {
        openTruClub(getString(R.string.ex_tru_club_url));
        // The activity is finished right after the browser is asked to open the URL, so the
        // upgrade flow is not ended through the callback on this path.
        requireActivity().finish();
    }

    private void dismissFragment() {
        // commit() only schedules the removal, so it may still be pending when the host is told
        // the flow has ended.
        requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        essentialToExecutiveCallbacks.exitEssentialToExecutiveFlow();
    }

    private boolean tapCollidesWithCheckmark(MotionEvent event) {
        // x and y are screen coordinates, matching the bounds derived from the display size.
        float x = event.getRawX();
        float y = event.getRawY();

        Display defaultDisplay = requireActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize); // Immediate dependency for our calculations
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        // The box spans the middle 70% of the width and 30% of the height. On a 1080x1920 screen,
        // left is 162, right 918, top 672 and bottom 1248. A tap at (540, 960) hits, while one at
        // (100, 960) misses.
        float leftBorder = screenWidth * 0.15f;
        float rightBorder = screenWidth - leftBorder;
        float topBorder = screenHeight * 0.35f;
        float bottomBorder = screenHeight - topBorder;

        logger.debug("Computed check mark borders: Left: {}; Right: {}; Bottom: {}; Top: {}",
                leftBorder, rightBorder, bottomBorder, topBorder);

        return x <= rightBorder && x >= leftBorder && y <= bottomBorder && y >= topBorder;
    }

    private void openTruClub(final String truClubUrl) {
        logger.debug("@openTruClub(String) => {}", truClubUrl);
        browserHelper.open(truClubUrl);
    }

    private void loadCurrentUser() {
        getBaseActivity().showProgressBar();

        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the view is touched. addDisposable registers the subscription with the fragment.
        addDisposable(ServiceBuilder.get().userService(getBaseActivity().getTruCredentials()).current()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, this::onError));
    }

    private void onResponse(final Response<User> response) {

        // An unsuccessful response or empty body skips the user update but still falls through to
        // revealing the view and playing the animation.
        if (response.isSuccessful()) {
            final User user = response.body();

            if (user != null) {
                getSecureDevice().setUser(user);
                EventBus.getDefault().post(Event.UPDATE_USER_INFO);
            }
        }

        getBaseActivity().hideProgressBar();
        requireView().setVisibility(View.VISIBLE);

        playAnimation();
    }

    /**
     * On failure the view is revealed and the progress bar hidden, but the animation is not
     * started. A tap on the central area can still start it.
     */
    private void onError(Throwable throwable) {
        logger.error("Oops!", throwable);

        requireView().setVisibility(View.VISIBLE);
        getBaseActivity().hideProgressBar();
    }
}
