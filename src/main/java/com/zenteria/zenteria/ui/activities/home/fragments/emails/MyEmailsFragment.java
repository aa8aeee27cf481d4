/*
 * Lists the user's email addresses from the email service and offers an add button, capped at
 * MAX_EMAILS entries. onViewCreated shows progress and fetches the list. handleResponse fills the
 * adapter, updates the button, then starts polling while any address is unverified. Each poll tick
 * refetches until every address is verified, after which the poll is disposed. A 403 first
 * triggers a session renewal. Once fetchEmails(TruCredentials) has supplied new credentials, a
 * further 403 leaves the screen. Other failures hide progress and show a generic error dialog.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.databinding.FragmentEmailsBinding;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.session.SessionProvider;
import com.zenteria.zenteria.session.callbacks.SessionCallbacksFactory;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class MyEmailsFragment extends BaseFragment implements MyEmailsCallbacks {

    private static final Logger logger = LoggerFactory.getLogger(MyEmailsFragment.class);
    /**
     * When the adapter holds this many emails, the add button is hidden.
     */
    private static final int MAX_EMAILS = 10;

    RecyclerView emailRecycler;
    FloatingActionButton addEmailButton;

    private EmailAdapter emailAdapter;
    private TruCredentials truCredentials;
    /**
     * Chooses how a 403 is handled. It stays true until fetchEmails(TruCredentials) clears it.
     */
    private boolean requestSessionRenewal = true;
    private CredentialsDelegate credentialsDelegate = CredentialsDelegate.get();
    private ServiceBuilder serviceBuilder = ServiceBuilder.get();

    /**
     * Holds only the polling subscription. Individual fetches are registered through addDisposable
     * instead.
     */
    private Disposable disposable;
    private IntervalObservable intervalObservable = new IntervalObservable();

    public static MyEmailsFragment newInstance() {
        return new MyEmailsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentEmailsBinding binding = FragmentEmailsBinding.inflate(inflater, container, false);

        emailRecycler = binding.emailRecycler;
        addEmailButton = binding.addEmailButton;
        addEmailButton.setOnClickListener(v -> addNewEmail());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress is hidden in handleResponse on success, on a 403 without renewal, or in
        // onError.
        getBaseActivity().showProgressBar();
        fetchEmails();
    }

    @Override
    public void onDestroyView() {
        // Stops polling before the view goes away, so later ticks cannot touch a destroyed view.
        Disposer.dispose(disposable);
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        emailRecycler.setLayoutManager(layoutManager);

        // These starting credentials are replaced when fetchEmails(TruCredentials) is called.
        truCredentials = credentialsDelegate.truCredentials(getBaseActivity());
        emailAdapter = new EmailAdapter(this, truCredentials);
        emailRecycler.setAdapter(emailAdapter);

        // Attaches the swipe-to-delete handling to the list.
        new ItemTouchHelper(new EmailTouchHelper(emailAdapter))
                .attachToRecyclerView(emailRecycler);
    }

    @Override
    public void loadEmailFragment(UserEmail userEmail) {
        getBaseActivity().getAppNavigation().gotoEmailFragment(userEmail);
    }

    @Override
    public void updateAddEmailButtonVisibility(boolean isVisible) {

        logger.debug("@updateAddEmailButtonVisibility(boolean) => {}", isVisible);

        // A false value does nothing, leaving the button in its current state.
        if (isVisible) {

            // Read before show() or hide(), so the animation below can tell whether the button was
            // hidden beforehand.
            boolean isHidden = addEmailButton.getVisibility() != View.VISIBLE;
            // For example, 9 emails show the button, while 10 hide it.
            boolean canShowButton = emailAdapter.getItemCount() < MAX_EMAILS;

            if (canShowButton) {
                addEmailButton.show();
            } else {
                addEmailButton.hide();
            }

            animateEmailButton(isHidden);
        }
    }

    void addNewEmail() {
        // Null tells the email screen to add a new address rather than edit one.
        loadEmailFragment(null);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @VisibleForTesting
    void pollVerificationStatus() {

        if (emailAdapter.hasUnverifiedEmails()) {

            // Prevents a second poller while one is running. A disposed poller can be replaced if
            // unverified emails appear again later.
            if (disposable == null || disposable.isDisposed()) {

                // Ticks are delivered on the main thread. Each one calls fetchEmailsCallback, whose
                // fetch also delivers its result on the main thread.
                disposable = intervalObservable.build(1L, 3L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> fetchEmailsCallback(), this::onError);
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void fetchEmailsCallback() {

        // Re-checks the adapter, whose list each successful fetch replaces, so polling ends on the
        // first tick after everything is verified.
        if (emailAdapter.hasUnverifiedEmails()) {
            fetchEmails();
        } else {
            logger.debug("All done! Emails are verified! Cleanup time...");
            // Ends polling. pollVerificationStatus can start a new subscription later.
            Disposer.dispose(disposable);
        }
    }

    private void animateEmailButton(boolean isHidden) {

        // The scale animation plays only when the button was not visible before and is visible
        // now.
        boolean isVisible = addEmailButton.getVisibility() == View.VISIBLE;

        if (isVisible && isHidden) {
            Animation slideAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.scale_0_to_100);
            addEmailButton.startAnimation(slideAnimation);
        }
    }

    /**
     * Retries the fetch with new credentials and clears requestSessionRenewal. Another 403 then
     * leaves the screen instead of renewing again.
     */
    public void fetchEmails(TruCredentials credentials) {
        this.truCredentials = credentials;
        this.requestSessionRenewal = false;
        fetchEmails();
    }

    private void fetchEmails() {
        // Each fetch is a separate subscription. Its result or error arrives on the main thread in
        // handleResponse or onError.
        Disposable disposable = serviceBuilder.userEmailService(truCredentials)
                .emails()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::onError);

        addDisposable(disposable);
    }

    /**
     * throwable is null when called for a failed response that is not a 403.
     */
    private void onError(@Nullable Throwable throwable) {

        logger.debug("@onError(Throwable)", throwable);

        getBaseActivity().hideProgressBar();
        getBaseActivity().displayGenericErrorDialog();
    }

    private void handleResponse(Response<List<UserEmail>> response) {

        logger.debug("response code => {}", response.code());
        logger.trace("response => {}", response);

        if (response.isSuccessful()) {

            getBaseActivity().hideProgressBar();
            emailAdapter.setEmails(response.body());

            // If the fragment is not resumed, false is passed, and the button is left unchanged.
            updateAddEmailButtonVisibility(isResumed());

            // Runs after the list is replaced. It does nothing if all emails are verified or a
            // poller is already active.
            pollVerificationStatus();

        } else if (response.code() == 403) {

            // The progress bar stays shown in this branch. The renewal outcome is handled by the
            // callbacks from SessionCallbacksFactory.
            if (requestSessionRenewal) {

                SessionProvider sessionProvider = new SessionProvider(getBaseActivity(), SessionCallbacksFactory.getCallbacks(getBaseActivity()));
                sessionProvider.getSession();

            } else {

                getBaseActivity().hideProgressBar();
                // With renewed credentials still rejected, progress is hidden and the screen is
                // left through the back action.
                getBaseActivity().onBackPressed();
            }

        } else {
            onError(null);
        }
    }
}
