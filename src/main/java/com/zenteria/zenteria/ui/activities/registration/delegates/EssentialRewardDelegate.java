/*
 * Relays dismissal of the essential reward screen to the owning RegistrationActivity, which
 * decides what follows.
 */
package com.zenteria.zenteria.ui.activities.registration.delegates;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.FragmentDelegate;
import com.zenteria.zenteria.ui.activities.registration.RegistrationActivity;
import com.zenteria.zenteria.ui.fragments.reward.EssentialRewardCallbacks;

public class EssentialRewardDelegate extends FragmentDelegate<RegistrationActivity, EssentialRewardDelegate>
        implements EssentialRewardCallbacks
{
    public EssentialRewardDelegate(@NonNull RegistrationActivity activity)
    {
        super(activity);
    }

    @Override
    public void onRewardDismissal()
    {
        getActivity().onRewardScreenDismissed();
    }
}
