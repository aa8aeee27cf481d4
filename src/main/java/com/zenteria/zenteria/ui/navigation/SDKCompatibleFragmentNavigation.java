/*
 * Offers the same add or replace plus back-stack transactions as FragmentNavigation, but keeps no
 * activity reference. Each call takes any FragmentActivity and an explicit container id, so one
 * instance can serve several activities.
 */
package com.zenteria.zenteria.ui.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SDKCompatibleFragmentNavigation {

    private static final Logger logger = LoggerFactory.getLogger(SDKCompatibleFragmentNavigation.class);

    /**
     * add() leaves the current fragment in the container under the new one; Back pops the entry
     * named after the fragment's class.
     */
    public void addFragmentToLayoutAndBackStack(FragmentActivity activity, Fragment fragment, int containerId) {
        logger.debug("@loadFragmentToBackStack(Fragment) => {}", fragment);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        logger.trace("Loaded!");
    }

    /**
     * replace() removes the container's current fragments, and popping the class-named entry
     * brings them back.
     */
    public void loadFragmentToBackStack(FragmentActivity activity, Fragment fragment, int containerId) {
        logger.debug("@loadFragmentToBackStack(Fragment) => {}", fragment);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        logger.trace("Loaded!");
    }
}
