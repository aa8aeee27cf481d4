/*
 * Edits one email address, prefilled from an optional UserEmail passed through the fragment
 * arguments. newInstance stores the email under the UserEmail class name, and onCreate reads it
 * back with the same key. initViews attaches an EmailEditorActionListener and a KeyboardDelegate
 * to the field. onViewCreated then shows the keyboard through that delegate, which initViews alone
 * assigns, so it relies on initViews having run first. The listener is torn down when the view is
 * destroyed.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.databinding.FragmentEmailSubmissionBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.KeyboardDelegate;
import com.zenteria.zenteria.utils.LocalUtils;

public class EmailFragment extends BaseFragment {

    EditText emailEditText;
    private EmailEditorActionListener emailEditorActionListener;
    private UserEmail userEmail;
    private KeyboardDelegate keyboardDelegate;

    public static EmailFragment newInstance(@Nullable UserEmail userEmail) {

        EmailFragment emailFragment = new EmailFragment();
        // Arguments are always set, so requireArguments in onCreate never finds them missing. With
        // no email, the empty bundle stands in.
        Bundle args = Bundle.EMPTY;

        if (userEmail != null) {
            args = new Bundle();
            args.putSerializable(UserEmail.class.getName(), userEmail);
        }

        emailFragment.setArguments(args);
        return emailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        // Null when the fragment was created without an email, because the empty bundle has no
        // entry under this key.
        userEmail = (UserEmail) args.getSerializable(UserEmail.class.getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentEmailSubmissionBinding binding = FragmentEmailSubmissionBinding.inflate(inflater, container, false);
        emailEditText = binding.emailSubmissionScreenEmail;
        return binding.getRoot();
    }

    @Override
    protected void initViews() {

        emailEditorActionListener = new EmailEditorActionListener(this, emailEditText, userEmail);
        keyboardDelegate = new KeyboardDelegate(emailEditText);

        emailEditText.setOnEditorActionListener(emailEditorActionListener);
        emailEditText.setText(LocalUtils.getNormalizedEmail(userEmail != null ? userEmail.getEmailAddress() : null));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardDelegate.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key pops this fragment off the activity's back stack rather than running the
        // default back handling.
        setBackKeyListener(this::dismissFragment);
    }

    public void dismissFragment() {
        FragmentActivity activity = requireActivity();
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // emailEditorActionListener is created in initViews, so this call relies on initViews
        // having run for this view.
        emailEditorActionListener.destroy();
    }
}
