/*
 * Contract the host activity implements so the upgrade screens can start the executive upgrade or
 * leave the flow.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade;

public interface EssentialToExecutiveCallbacks {

    void startExecutiveUpgrade();

    void exitEssentialToExecutiveFlow();
}
