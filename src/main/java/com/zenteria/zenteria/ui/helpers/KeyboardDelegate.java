package com.zenteria.zenteria.ui.helpers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

/**
 * Shows and hides the soft keyboard for one view.
 */
public class KeyboardDelegate {

    private final View view;
    private final InputMethodManager inputMethodManager;

    public KeyboardDelegate(@NonNull View view) {
        this.view = view;
        this.inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The view takes the focus first, since the keyboard types into the focused view.
     */
    public void show() {
        view.requestFocus();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
