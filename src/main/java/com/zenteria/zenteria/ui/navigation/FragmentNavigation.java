/*
 * Runs fragment transactions on the support FragmentManager of a weakly held BaseActivity. Every
 * transaction targets the container whose id the activity reports through
 * getFragmentContainerId(). Each fragment is tagged with its class name, and back-stack entries
 * use the same name. Commits use commitAllowingStateLoss, so a transaction made after the activity
 * saved its state does not throw, but it can be lost if the state is restored. The web-view
 * methods resolve a string resource and then delegate to the plain load methods.
 */
package com.zenteria.zenteria.ui.navigation;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.fragments.web_view.WebViewFragment;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FragmentNavigation {
    private static final Logger logger = LoggerFactory.getLogger(FragmentNavigation.class);

    private WeakReference<BaseActivity> activityReference;

    FragmentNavigation(@NonNull BaseActivity activity) {
        this.activityReference = new WeakReference<>(Validate.notNull(activity));
    }

    void loadFragment(Fragment fragment) {
        logger.debug("@loadFragment(int, Fragment) => {}", fragment);
        // replace() removes whatever fragments are in the container before adding the new one.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(getActivity().getFragmentContainerId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        logger.trace("Loaded!");
    }

    void loadWebViewFragment(int res) {
        loadFragment(WebViewFragment.newInstance(getActivity().getString(res)));
    }

    void loadWebViewFragmentToBackStack(int res) {
        loadFragmentToBackStack(WebViewFragment.newInstance(getActivity().getString(res)));
    }

    void loadFragmentToBackStack(Fragment fragment) {
        // Passing nulls means the default transition, because custom animations need both ids.
        loadFragmentToBackStack(fragment, null, null);
    }

    void loadFragmentToBackStack(Fragment fragment, @AnimRes Integer enterAnim, @AnimRes Integer exitAnim) {
        logger.debug("@loadFragmentToBackStack(int, Fragment) => {}", fragment);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // Animations are applied only when both ids are present. The same pair is reused for the
        // pop direction, so Back animates the way forward navigation does.
        if(enterAnim != null && exitAnim != null) {
            transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }

        transaction
                .replace(getActivity().getFragmentContainerId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        logger.trace("Loaded!");
    }

    /**
     * add() keeps the existing fragment under the new one, whereas loadFragmentToBackStack
     * replaces it.
     */
    void  addFragmentToLayoutAndBackStack(Fragment fragment) {
        logger.debug("@loadFragmentToBackStack(int, Fragment) => {}", fragment);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(getActivity().getFragmentContainerId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        logger.trace("Loaded!");
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    private BaseActivity getActivity() {
        return activityReference.get();
    }
}
