/*
 * Lets the user send a test trusonafication to themselves from a single button. A tap clears the
 * shared DeepLinkData and checks the user's level: EXECUTIVE users pick the essential or executive
 * test in a dialog, and every other level sends an essential one at once. The request is built
 * from string resources and the chosen level and sent with the user's TruCredentials on the IO
 * scheduler. A failure shows a generic error dialog; a success has no visible effect. initViews
 * must set the three service fields before any tap.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.trusonafy_me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.core.domain.TestTrusonafication;
import com.zenteria.zenteria.core.domain.TestTrusonaficationLevel;
import com.zenteria.zenteria.core.domain.UserLevel;
import com.zenteria.zenteria.databinding.FragmentTrusonafyMeBinding;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.legacy.models.request.TestTrusonaficationRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonafyMeFragment extends BaseFragment {

    private static final Logger logger = LoggerFactory.getLogger(TrusonafyMeFragment.class);

    /**
     * Set in initViews rather than at construction; trusonafyMe dereferences deepLinkData, so a
     * tap before initViews throws a NullPointerException.
     */
    private ServiceBuilder serviceBuilder;
    private CredentialsDelegate credentialsDelegate;
    private DeepLinkData deepLinkData;
    private final CompositeDisposable disposables = new CompositeDisposable();


    public static TrusonafyMeFragment newInstance() {
        return new TrusonafyMeFragment();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FragmentTrusonafyMeBinding binding = FragmentTrusonafyMeBinding.inflate(inflater, container, false);

        binding.trusonafyMeButton.setOnClickListener(v -> trusonafyMe());

        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        credentialsDelegate = CredentialsDelegate.get();
        deepLinkData = DeepLinkData.getInstance();
        serviceBuilder = ServiceBuilder.get();
    }

    void trusonafyMe() {
        // Any pending deep link state in the shared singleton is dropped before the test request
        // goes out.
        deepLinkData.clear();
        requestTestTrusonafication();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The progress bar is hidden here and in onResume; neither the success nor the error
        // callback hides it.
        getBaseActivity().hideProgressBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().hideProgressBar();
    }

    @Override
    public void onDestroy() {
        // clear() disposes the pending requests so their callbacks cannot reach a destroyed
        // fragment, and it leaves the container reusable, unlike dispose().
        disposables.clear();
        super.onDestroy();
    }

    private void requestTestTrusonafication() {
        final UserLevel currentUserLevel = getSecureDevice().getUser().getLevel();
        logger.debug("Current UserLevel => {}", currentUserLevel);

        // Only EXECUTIVE gets a choice; for any other level the progress bar is shown and
        // ESSENTIAL is sent directly.
        if (currentUserLevel == UserLevel.EXECUTIVE) {
            // The order matters: the listener maps index 0 to ESSENTIAL and every other index to
            // EXECUTIVE.
            final CharSequence[] zenteriaOptions = {
                    getString(R.string.essential_test_id),
                    getString(R.string.executive_test_id)
            };

            getBaseActivity().getSystemDialog().init(getBaseActivity())
                    .show(
                            R.string.test_trusonafication_prompt,
                            zenteriaOptions,
                            getTestTrusonaficationListener()
                    );
        } else {
            getBaseActivity().showProgressBar();
            sendTestTrusonafication(TestTrusonaficationLevel.ESSENTIAL);
        }
    }

    private DialogInterface.OnClickListener getTestTrusonaficationListener() {
        return (dialog, which) -> {
            // Runs only on an option tap; cancelling the dialog does not call an OnClickListener,
            // so nothing is sent and no progress bar appears.
            getBaseActivity().showProgressBar();
            dialog.dismiss();

            // which is the index of the tapped option in zenteriaOptions.
            if (which == 0) {
                sendTestTrusonafication(TestTrusonaficationLevel.ESSENTIAL);
            } else {
                sendTestTrusonafication(TestTrusonaficationLevel.EXECUTIVE);
            }
        };
    }

    /**
     * The subscription is kept and disposed in onDestroy, so the callbacks do not run after the
     * fragment is destroyed.
     */
    @SuppressLint("CheckResult")
    private void sendTestTrusonafication(final TestTrusonaficationLevel testTrusonaficationLevel) {
        // Credentials are fetched anew for each send, on the calling (main) thread.
        final TruCredentials truCredentials = credentialsDelegate.truCredentials(getBaseActivity());

        final TestTrusonaficationRequest request = new TestTrusonaficationRequest();
        request.setTestTrusonafication(getSelfTrusonafication(testTrusonaficationLevel));

        // The success consumer is empty, so the response body is ignored and the progress bar
        // stays until onStop or onResume.
        disposables.add(serviceBuilder.testTrusonaficationService(truCredentials).create(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                        },
                        throwable -> getBaseActivity().displayGenericErrorDialog(null)
                ));
    }

    private TestTrusonafication getSelfTrusonafication(final TestTrusonaficationLevel level) {
        final TestTrusonafication trusonafication = new TestTrusonafication();
        // Resource and action come from fixed string resources, so test requests differ only in
        // their level.
        trusonafication.setResource(getString(R.string.test_trusonafication_resource));
        trusonafication.setAction(getString(R.string.test_trusonafication_action));
        trusonafication.setLevel(level);
        return trusonafication;
    }
}
