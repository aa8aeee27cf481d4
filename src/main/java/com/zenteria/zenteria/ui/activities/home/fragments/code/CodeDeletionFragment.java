/*
 * A fragment that confirms removal of one code key, passed in the arguments under CODE_KEY. Its
 * title and body are filled in with the key's user and issuer. Typing the remove label makes it
 * delete the key through the callback, clear the last-seen key, log an analytics event, and show a
 * dialog whose OK button returns to the code list. The deleted flag survives recreation through
 * the saved state, and the host context must implement CodeView, whose getCodeCallback supplies
 * the callback.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.databinding.FragmentCodeDeletionBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.KeyboardDelegate;

public class CodeDeletionFragment extends BaseFragment {

    public static final String CODE_KEY = "CODE_KEY";
    /**
     * Saved-state key for the deleted flag; it is private because only this fragment reads it
     * back.
     */
    private static final String DELETED_KEY = "DELETED_KEY";

    TextView title;
    TextView body;
    EditText confirmationText;

    private KeyboardDelegate keyboardDelegate;

    private CodeKey codeKey;
    private CodeDeletionCallback codeDeletionCallback;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) { verifyConfirmationText(s); }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Stops a second deletion while the field still matches; it is reset only when the field is
     * cleared.
     */
    private boolean deleted = false;

    public static CodeDeletionFragment newInstance(CodeKey codeKey) {
        CodeDeletionFragment fragment = new CodeDeletionFragment();

        Bundle args = new Bundle();
        // Stored as Serializable and cast back in extractCodeKey, so the key must survive
        // serialization.
        args.putSerializable(CODE_KEY, codeKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is read in onCreate, so it is set before the view text is built from it.
        extractCodeKey();
        if (savedInstanceState != null) {
            // Restoring the flag means matching text that comes back with the restored view does
            // not delete the key a second time.
            deleted = savedInstanceState.getBoolean(DELETED_KEY, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DELETED_KEY, deleted);
    }

    void extractCodeKey() {
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, so newInstance must be used.
        codeKey = (CodeKey) requireArguments().getSerializable(CODE_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCodeDeletionBinding binding = FragmentCodeDeletionBinding.inflate(inflater, container, false);
        title = binding.codeDeletionScreenTitle;
        body = binding.codeDeletionScreenBody;
        confirmationText = binding.confirmationText;
        confirmationText.addTextChangedListener(textWatcher);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardDelegate = new KeyboardDelegate(confirmationText);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardDelegate.show();
    }

    @Override
    protected void initViews() {
        forceCapitalization();
        setUpText();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CodeView) {
            // The callback comes from the CodeView host rather than the context itself, and it is
            // non-null only between attach and onDetach.
            codeDeletionCallback = ((CodeView) context).getCodeCallback();
        } else {
            throw new RuntimeException(context.toString()
                                       + " must implement " + CodeView.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        codeDeletionCallback = null;
    }

    private void forceCapitalization() {
        // Keeps existing filters and adds AllCaps as the last one, so what the user types shows in
        // upper case.
        InputFilter[] currentFilters = confirmationText.getFilters();
        int newFilterLength = currentFilters.length + 1;
        InputFilter[] newFilters = new InputFilter[newFilterLength];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[newFilterLength - 1] = new InputFilter.AllCaps();
        confirmationText.setFilters(newFilters);
    }

    private void setUpText() {
        // Each String.replace swaps every occurrence of the user and account placeholders for the
        // key's user and issuer, while the body uses a format argument instead.
        String titleText = getString(R.string.code_deletion_screen_title)
                .replace(getString(R.string.code_user_name_placeholder), codeKey.getUser())
                .replace(getString(R.string.code_account_name_placeholder), codeKey.getIssuer());

        String bodyText = getString(R.string.code_deletion_screen_body, codeKey.getIssuer());

        title.setText(titleText);
        body.setText(bodyText);
    }

    void verifyConfirmationText(Editable confirmationText) {
        String text = confirmationText.toString().trim();
        // The match ignores case and surrounding spaces; the view's text, not the label, decides.
        if (!deleted && text.equalsIgnoreCase(getString(R.string.remove_label))) {
            this.confirmationText.setCursorVisible(false);
            deleted = true;
            keyboardDelegate.hide();
            deleteCodeKey();
            showDeletionDialog();
        } else if (text.isEmpty()){
            // allow errors to be corrected
            deleted = false;
        }
    }

    private void deleteCodeKey() {
        // Clearing the last-seen key after deleting makes CurrentCodeKey fall back to the first
        // remaining key instead of the removed one.
        codeDeletionCallback.deleteCodeKey(codeKey);
        codeDeletionCallback.setLastSeenCode(null);
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACCOUNT_REMOVED);
    }

    private void showDeletionDialog() {
        String text = getString(R.string.code_deletion_dialog_label)
                .replace(getString(R.string.code_user_name_placeholder), codeKey.getUser())
                .replace(getString(R.string.code_account_name_placeholder), codeKey.getIssuer());
        // The app only leaves this screen when OK is tapped; the key is already deleted by then.
        getBaseActivity().getSystemDialog()
                         .init(this)
                         .show(text, android.R.string.ok, (dialog, which) -> navigateAway());
    }

    private void navigateAway() {
        codeDeletionCallback.returnToCodeList();
    }

    public interface CodeDeletionCallback {
        void deleteCodeKey(CodeKey codeKey);
        void setLastSeenCode(CodeKey codeKey);
        void goToNewCodeScreen();
        void returnToCodeList();
        boolean hasCodeKeys();
    }
}
