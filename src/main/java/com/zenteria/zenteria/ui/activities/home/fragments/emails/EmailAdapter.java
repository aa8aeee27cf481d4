/*
 * RecyclerView adapter that lists a user's email addresses and deletes them through the remote
 * email service. Each row is bound by EmailViewHolder with the shared callbacks. A delete is
 * requested only when a verified address would remain, and the row is removed only after a
 * successful response, at the email's position at that time. setEmails replaces the list, and that
 * list must support remove() for deletions to apply.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Optional;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder> {

    private static final Logger logger = LoggerFactory.getLogger(EmailAdapter.class);

    private MyEmailsCallbacks myEmailsCallbacks;
    private ServiceBuilder serviceBuilder;
    /**
     * Held by reference, not copied, and changed in place by onDeleteResponse.
     */
    private List<UserEmail> userEmails;
    private TruCredentials truCredentials;

    EmailAdapter(MyEmailsCallbacks myEmailsCallbacks, TruCredentials truCredentials) {
        this.myEmailsCallbacks = myEmailsCallbacks;
        serviceBuilder = ServiceBuilder.get();
        userEmails = Collections.emptyList();
        this.truCredentials = truCredentials;
    }

    public void setEmails(List<UserEmail> userEmails) {
        // A null argument becomes an empty list, and the whole list is redrawn.
        this.userEmails = Optional.fromNullable(userEmails).or(Collections.emptyList());
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public EmailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View emailView = inflater.inflate(R.layout.email_list_row, parent, false);
        return new EmailViewHolder(emailView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmailViewHolder holder, int position) {
        UserEmail userEmail = userEmails.get(position);
        holder.bindEmail(userEmail, myEmailsCallbacks);
    }

    @Override
    public int getItemCount() {
        return userEmails.size();
    }

    /**
     * True if any address is unverified; for example, 3 emails with 2 verified gives 2 < 3, so the
     * result is true.
     */
    boolean hasUnverifiedEmails() {
        return verifiedEmailCount() < userEmails.size();
    }

    /**
     * The email is captured now and its current position is looked up when the response arrives.
     * Request failures show the generic error dialog and remove nothing.
     */
    void remove(final EmailViewHolder viewHolder) {
        final int adapterPosition = viewHolder.getAdapterPosition();
        if (canRemovePosition(adapterPosition)) {
            final UserEmail userEmail = userEmails.get(adapterPosition);
            // The request runs on the io scheduler and the response is handled on the main thread,
            // where the list is changed. The activity owns the subscription.
            viewHolder.getActivity().addDisposable(serviceBuilder.userEmailService(truCredentials).delete(userEmail.getEmailId())
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onDeleteResponse(viewHolder.getActivity(), response, userEmails.indexOf(userEmail)),
                            it -> viewHolder.getActivity().displayGenericErrorDialog(null)));
        }
    }

    /**
     * Allows removal when more than one address is verified, or when exactly one is and the target
     * row is unverified. For example, with 1 verified address, deleting that address is refused.
     * With 0 verified, every row is refused.
     */
    boolean canRemovePosition(int position) {
        boolean canRemovePosition = false;
        if (position != RecyclerView.NO_POSITION) {
            final int verifiedEmailCount = verifiedEmailCount();

            if (verifiedEmailCount > 1 || (verifiedEmailCount == 1 && !userEmails.get(position).getVerified())) {
                canRemovePosition = true;
            }
            logger.debug("Can index position {} be removed? {}", position, BooleanUtils.toStringYesNo(canRemovePosition));
        }

        return canRemovePosition;
    }

    /**
     * Runs on the main thread. Success removes the row and refreshes the add button, and a failed
     * status shows the generic error dialog.
     */
    private void onDeleteResponse(BaseActivity baseActivity, Response<Void> response, int listPosition) {
        logger.debug("delete response code => {} ", response.code());
        logger.trace("response => {} ", response);

        if (response.isSuccessful()) {
            // Removes the row at the email's current position, if it is still listed.
            if (listPosition >= 0) {
                userEmails.remove(listPosition);
                notifyItemRemoved(listPosition);
            }
            updateAddEmailButtonVisibility(baseActivity);
        } else {
            baseActivity.displayGenericErrorDialog(null);
        }
    }

    /**
     * Updates the add button only while MyEmailsFragment is the current fragment, passing whether
     * it is resumed.
     */
    private void updateAddEmailButtonVisibility(BaseActivity baseActivity) {
        MyEmailsFragment myEmailsFragment = baseActivity.getCurrentFragmentByClass(MyEmailsFragment.class);
        if (null != myEmailsFragment) myEmailsCallbacks.updateAddEmailButtonVisibility(myEmailsFragment.isResumed());
    }

    /**
     * Recounted on every call by scanning the whole list, so the count always matches the current
     * contents.
     */
    private int verifiedEmailCount() {
        int count = 0;
        for (UserEmail userEmail : userEmails) {
            if (userEmail.getVerified()) {
                ++count;
            }
        }

        logger.debug("Number of verified emails: {}", count);

        return count;
    }
}
