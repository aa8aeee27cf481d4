/*
 * Displays one row of the email list: the address, plus a verified or unverified label in a
 * matching text color. Tapping an unverified row asks MyEmailsCallbacks to open the email screen
 * for that address. Tapping a verified row does nothing.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

public class EmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MyEmailsCallbacks myEmailsCallbacks;

    TextView emailStatusTextView;
    TextView emailTextView;

    private UserEmail userEmail;

    EmailViewHolder(View itemView) {
        super(itemView);
        emailTextView = itemView.findViewById(R.id.email_tv);
        emailStatusTextView = itemView.findViewById(R.id.email_status_tv);
        // The whole row is the click target, handled by onClick below.
        itemView.setOnClickListener(this);
    }

    /**
     * Casts the row's context, so it throws ClassCastException if the row is hosted anywhere other
     * than a BaseActivity.
     */
    BaseActivity getActivity() {
        Context context = itemView.getContext();
        return (BaseActivity) context;
    }

    void bindEmail(UserEmail userEmail, MyEmailsCallbacks myEmailsCallbacks) {
        int emailStatus = userEmail.getVerified() ? R.string.email_verified_status_text : R.string.email_unverified_status_text;
        int colorResId = userEmail.getVerified() ? R.color.verified_text_email_color : R.color.unverified_text_email_color;

        // Both values are kept for onClick. Holders are reused, so a click always acts on the most
        // recently bound email.
        this.myEmailsCallbacks = myEmailsCallbacks;
        this.userEmail = userEmail;

        emailStatusTextView.setTextColor(ContextCompat.getColor(emailStatusTextView.getContext(), colorResId));
        emailTextView.setText(userEmail.getEmailAddress());
        emailStatusTextView.setText(emailStatus);
    }

    @Override
    public void onClick(View v) {

        // userEmail is null until the first bind, and a click before then is ignored.
        if (this.userEmail != null && !this.userEmail.getVerified()) {
            myEmailsCallbacks.loadEmailFragment(userEmail);
        }
    }
}
