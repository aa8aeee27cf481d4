/*
 * Declares the callback through which a host learns that the reward screen is finished.
 */
package com.zenteria.zenteria.ui.fragments.reward;

public interface EssentialRewardCallbacks {

    void onRewardDismissal();

}
