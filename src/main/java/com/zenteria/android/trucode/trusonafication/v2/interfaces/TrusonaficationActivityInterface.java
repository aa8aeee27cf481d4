/*
 * Host screen abstraction that gives trusonafication code the Android context, lifecycle, activity
 * and fragment container, and receives outcomes, errors and user presence prompts. An outcome can
 * be reported as a full trusonafication or as a bare status, and reportError accepts a null
 * trusonafication when none exists.
 */
package com.zenteria.android.trucode.trusonafication.v2.interfaces;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;

public interface TrusonaficationActivityInterface {
    Context getContext();
    Lifecycle getLifeCycle();
    AppCompatActivity getActivity();
    Integer getFragmentContainerId();
    void reportTrusonaficationOutcome(Trusonafication trusonafication);
    void reportTrusonaficationOutcome(TrusonaficationStatus status);
    void promptForUserPresence(Trusonafication trusonafication);
    void reportError(@Nullable Trusonafication trusonafication, Throwable throwable);
    void loadFragment(Fragment fragment);
}
