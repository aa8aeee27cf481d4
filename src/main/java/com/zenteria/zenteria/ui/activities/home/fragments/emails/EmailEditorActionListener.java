/*
 * Handles the keyboard Done action on an email field. The trimmed text is validated as an address,
 * confirmed through the system dialog, and then either creates a new address or updates the
 * existing UserEmail through the remote service; a null userEmail selects create. Responses are
 * handled in onResponse on the main thread. Request errors and unexpected codes show the generic
 * dialog, whose dismissal calls destroy. After destroy the fragment and field references are null,
 * so dialog listeners must not run afterwards.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.legacy.models.request.UserEmailRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.home.delagates.EmailCallbacksDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.helpers.KeyboardDelegate;
import com.zenteria.zenteria.utils.LocalUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class EmailEditorActionListener implements TextView.OnEditorActionListener, Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(EmailEditorActionListener.class);

    /**
     * Remembered so the 422 message can show the address that was sent.
     */
    private String submittedEmailAddress;

    private FragmentDelegate<?, EmailCallbacksDelegate> emailCallbacksDelegate;
    private KeyboardDelegate keyboardDelegate;
    private CredentialsDelegate credentialsDelegate;
    private ServiceBuilder serviceBuilder;

    @Nullable
    private EditText emailEditText;
    @Nullable
    private EmailFragment emailFragment;
    private UserEmail userEmail;

    /**
     * If the delegate lookup throws NullPointerException, it is ignored and the delegate fields
     * stay null. The finally block still assigns the remaining fields.
     */
    EmailEditorActionListener(@NonNull final EmailFragment emailFragment, @NonNull final EditText emailEditText, @Nullable final UserEmail userEmail) {
        try {
            emailCallbacksDelegate = emailFragment.getDelegateProvider().get(EmailCallbacksDelegate.class);
            keyboardDelegate = new KeyboardDelegate(emailFragment.requireView());
        } catch (NullPointerException e) {
        } finally {
            credentialsDelegate = CredentialsDelegate.get();
            serviceBuilder = ServiceBuilder.get();
            this.emailEditText = emailEditText;
            this.emailFragment = emailFragment;
            this.userEmail = userEmail;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        if (emailFragment.getBaseActivity().dialogNotShowing() && EditorInfo.IME_ACTION_DONE == actionId) {
            String emailText = StringUtils.trimToEmpty(textView.getText().toString());
            SystemDialog systemDialog = emailFragment.getBaseActivity().getSystemDialog();
            if (Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                showEmailConfirmationDialog(systemDialog, emailText);
            } else {
                showInvalidEmailDialog(systemDialog);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void destroy() {
        // Clears the references that the dialog and response handlers dereference.
        emailCallbacksDelegate.destroy();
        emailEditText = null;
        emailFragment = null;
    }

    @Override
    public boolean isDestroyed() {
        // Reports the delegate's state, not whether the cleared fields are null.
        return emailCallbacksDelegate.isDestroyed();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setUserEmail(@Nullable final UserEmail userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Hides the keyboard and records the address. An existing record is changed in place and sent
     * as an update; otherwise a new address is created.
     */
    @VisibleForTesting
    void submitEmailAddress(String emailText) {
        keyboardDelegate.hide();
        submittedEmailAddress = emailText;
        if (null != userEmail) {
            userEmail.setEmailAddress(emailText);
            updateUserEmail(userEmail);
        } else {
            createUserEmail(emailText);
        }
    }

    private void showEmailConfirmationDialog(SystemDialog systemDialog, String emailAddress) {
        // Reads the field again and normalizes it, so the normalized current text is submitted
        // rather than the address shown in the dialog.
        DialogInterface.OnClickListener positiveClickListener = (di, i) -> {
            String emailText = LocalUtils.getNormalizedEmail(emailEditText.getText().toString());
            submitEmailAddress(emailText);
            di.dismiss();
        };

        // Declining clears the field so the user starts over.
        DialogInterface.OnClickListener negativeClickListener = (di, i) -> {
            emailEditText.setText("");
            di.dismiss();
        };

        systemDialog
                .init(emailFragment)
                .show(emailAddress,
                        R.string.email_confirmation_message,
                        R.string.email_confirmation_positive_button_label,
                        positiveClickListener,
                        R.string.email_confirmation_negative_button_label,
                        negativeClickListener);
    }

    private void showInvalidEmailDialog(SystemDialog systemDialog) {
        // Returns focus to the field so the address can be corrected.
        DialogInterface.OnClickListener clickListener = (di, i) -> {
            emailEditText.requestFocus();
            di.dismiss();
        };

        systemDialog
                .init(emailFragment)
                .show(R.string.oops_label,
                        R.string.register_screen_invalid_email_address_error,
                        R.string.generic_dialog_ok_label,
                        clickListener);
    }

    /**
     * The request wraps the whole UserEmail. Credentials are resolved from the fragment on each
     * call, and the fragment owns the subscription.
     */
    private void updateUserEmail(UserEmail userEmail) {
        final UserEmailRequest userEmailRequest = new UserEmailRequest();
        userEmailRequest.setUserEmail(userEmail);

        final TruCredentials credentials = credentialsDelegate.truCredentials(emailFragment);

        emailFragment.addDisposable(serviceBuilder.userEmailService(credentials).update(userEmail.getEmailId(), userEmailRequest)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, it -> emailFragment.getBaseActivity().displayGenericErrorDialog(di -> destroy())));
    }

    /**
     * A create request carries only the address.
     */
    private void createUserEmail(String emailAddress) {
        final UserEmailRequest userEmailRequest = new UserEmailRequest();
        userEmailRequest.setEmailAddress(emailAddress);

        final TruCredentials credentials = credentialsDelegate.truCredentials(emailFragment);

        emailFragment.addDisposable(serviceBuilder.userEmailService(credentials).create(userEmailRequest)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, it -> emailFragment.getBaseActivity().displayGenericErrorDialog(di -> destroy())));
    }

    /**
     * On a 2xx response, the event is logged, and the host returns to the email list only if the
     * fragment is resumed. A 422 response means the address is already used and shows the
     * submitted address. Any other non-2xx code shows the generic error dialog.
     */
    private void onResponse(Response<?> response) {
        logger.debug("response code => {}", response.code());
        logger.trace("response => {}", response);

        if (response.isSuccessful()) {
            AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SETUP_ACCOUNT_ADD_NEW_EMAIL);
            if (emailFragment.isResumed()) emailCallbacksDelegate.callback().returnToMyEmailScreen();
        } else if (response.code() == 422) {
            Context context = emailFragment.requireContext();
            String errorMsg = context.getString(R.string.email_already_used_error_message, submittedEmailAddress);
            emailFragment.getBaseActivity().getSystemDialog()
                    .init(emailFragment)
                    .show(R.string.email_already_used_error_title, errorMsg, R.string.generic_dialog_ok_label);
        } else {
            emailFragment.getBaseActivity().displayGenericErrorDialog(di -> destroy());
        }
    }
}
