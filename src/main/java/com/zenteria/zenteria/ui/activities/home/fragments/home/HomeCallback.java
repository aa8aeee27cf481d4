/*
 * Host activity contract for the home screen. On top of the account menu calls, it keeps a
 * tilt-ignore flag and supplies the last trusonafication info.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.home;

import com.zenteria.zenteria.ui.dialogs.account.AccountMenuCallback;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

public interface HomeCallback extends AccountMenuCallback {

    void ignoreTilting(boolean ignoreTilting);

    boolean shouldIgnoreTilting();

    LastTrusonaficationInfo getLastTrusonaficationInfo();

}
