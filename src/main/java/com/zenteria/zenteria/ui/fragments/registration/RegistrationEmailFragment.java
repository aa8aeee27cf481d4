/*
 * Collects an email address during registration and asks the user to confirm the normalized
 * address in a system dialog before handing it on. The submit button is enabled only while the
 * trimmed text matches Android's email pattern. Submission starts from the button or the keyboard
 * Done action, and both reach validateEmail, which hides the cursor and keyboard and opens the
 * dialog. Confirming shows a progress bar and passes the email to the RegistrationEmailDelegate
 * callback obtained in onCreate, while cancelling restores the cursor and keyboard. The views are
 * bound in onCreateView and the keyboard helper is built in initViews, so both must run before any
 * handler fires.
 */
package com.zenteria.zenteria.ui.fragments.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Optional;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.databinding.FragmentRegistrationEmailBinding;
import com.zenteria.zenteria.ui.activities.registration.delegates.RegistrationEmailDelegate;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.KeyboardDelegate;
import com.zenteria.zenteria.utils.LocalUtils;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationEmailFragment extends BaseFragment {

    public static final String EMAIL_FRAGMENT_EMAIL_KEY = "EMAIL_FRAGMENT_EMAIL_KEY";

    private static final Logger logger = LoggerFactory.getLogger(RegistrationEmailFragment.class);

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by the interface
     * and left empty.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            emailFieldAfterTextChanged();
        }
    };

    /**
     * Bound from the view binding in onCreateView. Read by the watcher, the submit path and
     * initViews.
     */
    EditText emailField;
    FloatingActionButton submitEmailButton;

    private KeyboardDelegate keyboardDelegate;

    /**
     * Source of the callback that receives the confirmed email in onPositiveButtonClicked.
     */
    private FragmentPresenterDelegate<?, RegistrationEmailDelegate> registrationEmailDelegate;

    public static RegistrationEmailFragment newInstance(@Nullable String email) {
        Bundle args = new Bundle();
        // A null email is stored as an empty string, so initViews always reads a non-null value
        // into the field.
        args.putString(EMAIL_FRAGMENT_EMAIL_KEY, Optional.fromNullable(email).or(""));

        RegistrationEmailFragment fragment = new RegistrationEmailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validate.notNull throws NullPointerException if no RegistrationEmailDelegate is
        // registered. Later callback() calls can therefore assume a delegate exists.
        registrationEmailDelegate = Validate.notNull(getDelegatePresenterProvider().get(RegistrationEmailDelegate.class));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentRegistrationEmailBinding fragmentRegistrationEmailBinding = FragmentRegistrationEmailBinding.inflate(inflater, container, false);
        this.emailField = fragmentRegistrationEmailBinding.emailField;
        this.submitEmailButton = fragmentRegistrationEmailBinding.submitEmailButton;
        // Re-evaluates the button's enabled state after every edit of the field.
        emailField.addTextChangedListener(textWatcher);
        submitEmailButton.setOnClickListener(v -> validateEmail());
        return fragmentRegistrationEmailBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // keyboardDelegate is created in initViews, which must have run before this point.
        keyboardDelegate.show();
    }

    void emailFieldAfterTextChanged() {
        final String email = emailField.getText().toString();
        submitEmailButton.setEnabled(hasValidEmailFormat(email));
    }

    void validateEmail() {
        emailField.setCursorVisible(false);

        // The dialog shows, and later submits, the normalized form rather than the raw text. The
        // text in the field itself is not changed.
        final String email = LocalUtils.getNormalizedEmail(emailField.getText().toString());
        showEmailConfirmationDialog(email);
    }

    @Override
    protected void initViews() {
        final String email = requireArguments().getString(EMAIL_FRAGMENT_EMAIL_KEY);

        // Wraps the field, so it can only be built once emailField has been bound in onCreateView.
        keyboardDelegate = new KeyboardDelegate(emailField);

        emailField.setText(email);
        // The Done key can be pressed whatever the text, unlike the disabled button.
        // onDoneKeyClicked therefore repeats the format check before submitting.
        emailField.setOnEditorActionListener((v, actionId, event) -> onDoneKeyClicked(v, actionId));
        emailField.setCursorVisible(true);
    }

    /**
     * Runs when the user confirms. Both the activity's tracked dialog and the given dialog are
     * dismissed before the progress bar appears and the email goes to the delegate callback.
     */
    void onPositiveButtonClicked(@NonNull final DialogInterface dialog,
                                 final String email) {
        getBaseActivity().dismissDialog();
        dialog.dismiss();

        getBaseActivity().showProgressBar();

        registrationEmailDelegate.callback().onConfirmedEmail(email);
    }

    /**
     * Returns to editing. The cursor hidden by validateEmail is shown again and the keyboard
     * reopens.
     */
    void onNegativeButtonClicked(@NonNull final DialogInterface dialog) {
        getBaseActivity().dismissDialog();
        dialog.dismiss();

        emailField.setCursorVisible(true);
        keyboardDelegate.show();
    }

    boolean onDoneKeyClicked(@NonNull final TextView view,
                             final int actionId) {
        boolean ret = false;
        // The Done action is always consumed, even when the format check fails; in that case
        // nothing is submitted and the text stays as it is.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            ret = true;

            String email = view.getText().toString();
            if (hasValidEmailFormat(email)) {
                validateEmail();
            }
        }

        return ret;
    }

    /**
     * Hides the keyboard before the dialog opens. The email is captured in the positive-button
     * lambda, so the submitted value is exactly the one displayed.
     */
    private void showEmailConfirmationDialog(final String email) {
        keyboardDelegate.hide();

        getBaseActivity().getSystemDialog().init(this)
                .show(email,
                        R.string.email_confirmation_message,
                        R.string.email_confirmation_positive_button_label,
                        (d, w) -> onPositiveButtonClicked(d, email),
                        R.string.email_confirmation_negative_button_label,
                        (d, w) -> onNegativeButtonClicked(d));
    }

    private boolean hasValidEmailFormat(final String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

}
