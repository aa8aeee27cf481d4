/*
 * Screen asking the user to confirm their email address. It shows the address in bold and enables
 * an open-mail button only when a mail app can be launched. A not-received button is logged to
 * analytics and forwarded to the delegate's callback. onCreate resolves the
 * EmailVerificationDelegate and creates an EmailIntentDelegate, which onDestroy releases. Between
 * onResume and onPause, an EmailPollingProvider polls for verification, whose success is reported
 * through the same delegate.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.databinding.FragmentEmailVerificationBinding;
import com.zenteria.zenteria.ui.activities.registration.delegates.EmailVerificationDelegate;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.apache.commons.lang3.Validate;

public class EmailVerificationFragment extends BaseFragment {

    /**
     * The key is the class's simple name and is only used within this fragment's argument bundle.
     */
    private static final String USER_EMAIL_KEY = EmailVerificationFragment.class.getSimpleName();

    TextView emailVerificationInstructions;
    Button openEmailButton;

    private String email;
    private FragmentPresenterDelegate<?, EmailVerificationDelegate> emailVerificationDelegate;
    private EmailPollingProvider emailPollingProvider;
    private EmailIntentDelegate emailIntentDelegate;

    /**
     * The email is stored in the arguments so that onCreate can read it after recreation.
     * Validate.notNull rejects a null email with NullPointerException.
     */
    public static EmailVerificationFragment newInstance(@NonNull final String email) {
        final EmailVerificationFragment emailVerificationFragment = new EmailVerificationFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(USER_EMAIL_KEY, Validate.notNull(email));

        emailVerificationFragment.setArguments(bundle);

        return emailVerificationFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        email = requireArguments().getString(USER_EMAIL_KEY);

        // The screen cannot work without the delegate, so a missing one fails fast here through
        // Validate.notNull instead of failing later in a click handler.
        emailVerificationDelegate = Validate.notNull(
                getDelegatePresenterProvider().get(EmailVerificationDelegate.class));

        // The activity's PackageManager is used to find mail apps, and the localized string
        // becomes the chooser title.
        emailIntentDelegate = new EmailIntentDelegate(requireActivity().getPackageManager(), getString(R.string.choose_an_app));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final FragmentEmailVerificationBinding binding = FragmentEmailVerificationBinding.inflate(inflater, container, false);
        emailVerificationInstructions = binding.emailVerificationInstructions;
        openEmailButton = binding.emailVerificationOpenEmailAppButton;
        openEmailButton.setOnClickListener(view -> onOpenEmailAppButtonPressed());
        binding.emailVerificationMailNotReceivedButton.setOnClickListener(view -> onEmailNotReceivedButtonPressed());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A provider is reused while it is live, and a new one is built when none exists or
        // onPause has disposed the previous subscription.
        if (emailPollingProvider == null || emailPollingProvider.isDestroyed()) {
            emailPollingProvider = new EmailPollingProvider(emailVerificationDelegate);
        }

        emailPollingProvider.start();
    }

    @Override
    public void onPause( ) {
        super.onPause();
        // Polling stops each time the fragment is paused, so verification is only checked while
        // the screen is visible and resumed.
        emailPollingProvider.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the PackageManager reference, so the open-mail handler and initViews must
        // not use emailIntentDelegate after this point.
        emailIntentDelegate.destroy();
    }

    void onEmailNotReceivedButtonPressed() {
        // The analytics event is logged before control passes to the delegate's callback.
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SETUP_DID_NOT_RECEIVE_EMAIL);
        emailVerificationDelegate.callback().onEmailNotReceivedButtonPressed();
    }

    public void onOpenEmailAppButtonPressed() {
        // The chooser targets the first mail app. EXTRA_INITIAL_INTENTS adds a labeled launch
        // entry for every mail app found, so the user can pick any installed client.
        final LabeledIntent[] extraIntents = emailIntentDelegate.getEmailExtraIntents();
        final Intent openEmailWithIntent = emailIntentDelegate.getOpenEmailWithIntent()
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        requireActivity().startActivity(openEmailWithIntent);

        // Finishing the host activity right after launching the mail app ends this screen, which
        // also pauses it and stops polling.
        requireActivity().finish();
    }

    @Override
    protected void initViews() {
        final String spannablePlaceholderText = requireActivity().getString(R.string.register_screen_email_roadblock_placeholder, email);

        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannablePlaceholderText);

        // Bold covers the text from the first occurrence of the email to the end. The formatted
        // resource must contain the email verbatim; otherwise indexOf yields -1 and setSpan
        // rejects the range.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                spannablePlaceholderText.indexOf(email),
                spannablePlaceholderText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        emailVerificationInstructions.setText(spannableStringBuilder);

        // The button is enabled only when the first resolved mail app has a launch intent, which
        // is the target the open-mail handler needs.
        openEmailButton.setEnabled(emailIntentDelegate.getEmailChooserIntent() != null);
    }
}
