/*
 * Screen shown when the verification email did not arrive. It shows the user's address in bold and
 * forwards the change-email and need-more-help buttons to the host activity through
 * EmailNotReceiveCallback. While the fragment is resumed, an EmailPollingProvider keeps checking
 * whether the email has been verified. The address comes from the arguments set by newInstance.
 * The host must implement the callback interface, or attaching fails.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.FragmentEmailNotReceivedBinding;
import com.zenteria.zenteria.ui.activities.registration.delegates.EmailVerificationDelegate;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.apache.commons.lang3.Validate;

public class EmailNotReceivedFragment extends BaseFragment {

    /**
     * The key is the class's simple name and is only used within this fragment's own argument
     * bundle.
     */
    private static final String USER_EMAIL_KEY = EmailNotReceivedFragment.class.getSimpleName();

    private EmailNotReceiveCallback emailNotReceiveCallback;

    private EmailPollingProvider emailPollingProvider;

    TextView resendEmailBody;

    /**
     * Storing the address in the arguments lets it survive recreation of the fragment.
     * Validate.notNull throws NullPointerException for a null email instead of storing it.
     */
    public static EmailNotReceivedFragment newInstance(@NonNull final String email) {
        final EmailNotReceivedFragment emailNotReceivedFragment = new EmailNotReceivedFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(USER_EMAIL_KEY, Validate.notNull(email));

        emailNotReceivedFragment.setArguments(bundle);

        return emailNotReceivedFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is inflated without attaching it to the container, because the fragment
        // manager adds the returned root. The body view is kept so initViews can fill it.
        final FragmentEmailNotReceivedBinding binding = FragmentEmailNotReceivedBinding.inflate(inflater, container, false);
        resendEmailBody = binding.emailNotReceivedFragmentBody;
        binding.emailNotReceivedFragmentChangeEmailButton.setOnClickListener(view -> onChangeEmailButtonPressed());
        binding.emailNotReceivedFragmentNeedMoreHelpButton.setOnClickListener(view -> onNeedMoreHelpButtonPressed());

        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // The host context becomes the button callback; any host that does not implement the
        // interface is rejected with a RuntimeException naming it.
        if (context instanceof EmailNotReceiveCallback) {
            emailNotReceiveCallback = (EmailNotReceiveCallback) context;

            return;
        }

        throw new RuntimeException(context.toString() + " must implement " + EmailNotReceiveCallback.class
                .getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference on detach means the button handlers can only be used while the
        // fragment is attached.
        emailNotReceiveCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A provider is reused while it is live. A new one, with a new subscriber, is built when
        // none exists yet or when onPause has disposed the previous subscription.
        if (emailPollingProvider == null || emailPollingProvider.isDestroyed()) {
            emailPollingProvider = new EmailPollingProvider(getDelegatePresenterProvider().get(EmailVerificationDelegate.class));
        }

        emailPollingProvider.start();
    }

    @Override
    public void onPause() {
        // Polling is stopped before super.onPause, so no poll starts once the fragment leaves the
        // resumed state.
        emailPollingProvider.destroy();

        super.onPause();
    }

    @Override
    protected void initViews() {
        // The email is stored in the arguments by newInstance, and requireArguments throws if the
        // fragment was created without them.
        final String userEmail = requireArguments().getString(USER_EMAIL_KEY);
        final String spannablePlaceholderText = getString(R.string.resend_email_fragment_placeholder,
                userEmail);

        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannablePlaceholderText);

        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                spannablePlaceholderText.indexOf(userEmail),
                spannablePlaceholderText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        resendEmailBody.setText(spannableStringBuilder);
    }

    void onChangeEmailButtonPressed() {
        emailNotReceiveCallback.gotoRegistrationEmailScreen();
    }

    void onNeedMoreHelpButtonPressed() {
        emailNotReceiveCallback.goToEmailHelpScreen();
    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    public interface EmailNotReceiveCallback {

        void goToEmailHelpScreen();

        void gotoRegistrationEmailScreen();
    }
}
