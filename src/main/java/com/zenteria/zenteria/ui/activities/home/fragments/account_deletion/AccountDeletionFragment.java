/*
 * A fragment where the user types a confirmation word to delete their account. The text watcher
 * calls verifyConfirmationText on each edit. On a match, it hides the keyboard, tells the host to
 * prepare, and calls the private submitDeletionRequest, which subscribes a DeleteAccountObserver
 * to the user service's delete call on the io scheduler. The public SecureParams overload rebuilds
 * the service with new credentials, turns off session renewal, and reposts the same request after
 * 2000 ms through the handler. onDetach cancels that pending post, and the host context must
 * implement AccountDeletionCallback.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.account_deletion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.FragmentAccountDeletionBinding;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.legacy.services.UserService;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.session.SessionProvider;
import com.zenteria.zenteria.session.callbacks.SessionCallbacksFactory;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.KeyboardDelegate;
import com.zenteria.zenteria.ui.observers.DeleteAccountObserver;

import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountDeletionFragment extends BaseFragment {
    private static final Logger logger = LoggerFactory.getLogger(AccountDeletionFragment.class);

    private AccountDeletionCallback accountDeletionCallback;

    EditText confirmationText;
    private KeyboardDelegate keyboardDelegate;
    private UserService userService;
    /**
     * Passed to DeleteAccountObserver on each request; it stays true until the SecureParams
     * overload sets it to false for the delayed request.
     */
    private boolean requestSessionRenewal = true;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the fragment, so
     * deletionRunnable runs on that thread.
     */
    private final Handler deletionHandler = new Handler();
    /**
     * The method reference resolves to the private no-argument overload, so the delayed post
     * reuses whichever userService and requestSessionRenewal are current when it runs.
     */
    private final Runnable deletionRunnable = this::submitDeletionRequest;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            verifyConfirmationText(s);
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Keeps one typed match from sending the request more than once, since later edits can still
     * match; it is reset only when the field is cleared.
     */
    private boolean submitted = false;

    public static AccountDeletionFragment newInstance() {
        return new AccountDeletionFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAccountDeletionBinding binding = FragmentAccountDeletionBinding.inflate(inflater, container, false);
        confirmationText = binding.confirmationText;
        confirmationText.addTextChangedListener(textWatcher);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseActivity().hideProgressBar();
        // This service uses credentials from getSecureParams();
        // submitDeletionRequest(SecureParams) replaces it before its delayed retry.
        userService = ServiceBuilder.get().userService(CredentialsDelegate.get().truCredentials(getSecureParams()));
        keyboardDelegate = new KeyboardDelegate(confirmationText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach, so accountDeletionCallback is non-null from attach until onDetach.
        if (context instanceof AccountDeletionCallback) {
            accountDeletionCallback = (AccountDeletionCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                                       + " must implement " + AccountDeletionCallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending delayed submission so it cannot run after accountDeletionCallback has
        // been set to null below.
        deletionHandler.removeCallbacks(deletionRunnable);
        accountDeletionCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // keyboardDelegate is created in onViewCreated, which runs before onResume in the fragment
        // lifecycle.
        keyboardDelegate.show();
    }

    @Override
    protected void initViews() {
        // Appends AllCaps to whatever filters the field already has rather than replacing them;
        // with one existing filter, newFilterLength is 2, the old filter is copied to index 0 and
        // AllCaps goes to index 1.
        InputFilter[] currentFilters = confirmationText.getFilters();
        int newFilterLength = currentFilters.length + 1;
        InputFilter[] newFilters = new InputFilter[newFilterLength];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[newFilterLength - 1] = new InputFilter.AllCaps();
        confirmationText.setFilters(newFilters);
    }

    void verifyConfirmationText(Editable confirmationText) {
        // Surrounding spaces and letter case are ignored, so the typed word only needs the same
        // letters as the goodbye label.
        String text = confirmationText.toString().trim();
        if (!submitted && text.equalsIgnoreCase(getString(R.string.goodbye_label))) {
            this.confirmationText.setCursorVisible(false);
            submitted = true;
            keyboardDelegate.hide();
            // The host is notified before the request is built, and the request goes out
            // immediately, not through the handler.
            accountDeletionCallback.prepareForAccountDeletion();
            submitDeletionRequest();
        } else if (text.isEmpty()) {
            // allow errors to be corrected
            submitted = false;
        }
    }

    private BasePresenter<?> getPresenter() {
        return getBaseActivity().getPresenter();
    }

    /**
     * Called with fresh SecureParams; it rebuilds the service, stops the observer from asking for
     * session renewal again, and schedules the request 2000 ms later on deletionHandler.
     */
    public void submitDeletionRequest(SecureParams secureParams) {
        userService = ServiceBuilder.get().userService(CredentialsDelegate.get().truCredentials(secureParams));
        requestSessionRenewal = false;
        deletionHandler.postDelayed(deletionRunnable, 2000);
    }

    private void submitDeletionRequest() {
        logger.debug("submitDeletionRequest");
        getBaseActivity().showProgressBar();

        // A new SessionProvider is built for each request from the current activity and its
        // session callbacks.
        SessionProvider sessionProvider = new SessionProvider(getBaseActivity(), SessionCallbacksFactory.getCallbacks(getBaseActivity()));

        // Subscription, unsubscription and observation all use the io scheduler, so
        // DeleteAccountObserver and the callbacks it is given run off the main thread.
        userService.delete()
                   .subscribeOn(Schedulers.io())
                   .unsubscribeOn(Schedulers.io())
                   .observeOn(Schedulers.io())
                   .subscribe(new DeleteAccountObserver(getPresenter(),
                                                        sessionProvider,
                                                        requestSessionRenewal,
                                                        accountDeletionCallback));
    }

    /**
     * Lets tests inject a service; onViewCreated and the SecureParams overload both overwrite it,
     * so it must be set after those run.
     */
    @VisibleForTesting
    void setUserService(UserService userService) {
        this.userService = userService;
    }

    /**
     * The host activity implements this; prepareForAccountDeletion is called here, and the other
     * two methods are handed to DeleteAccountObserver.
     */
    public interface AccountDeletionCallback {
        void prepareForAccountDeletion();

        void onAccountDeleted();

        void onAccountDeletionFailure();
    }
}
