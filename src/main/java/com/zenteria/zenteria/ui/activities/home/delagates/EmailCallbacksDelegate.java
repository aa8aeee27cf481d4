/*
 * Answers the email screens' request to return to the email list by sending the hosting activity a
 * back press.
 */
package com.zenteria.zenteria.ui.activities.home.delagates;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.EmailCallbacks;

public class EmailCallbacksDelegate extends FragmentDelegate<BaseActivity, EmailCallbacksDelegate>
        implements EmailCallbacks {

    public EmailCallbacksDelegate(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    public void returnToMyEmailScreen() {
        getActivity().onBackPressed();
    }
}
