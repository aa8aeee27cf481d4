/*
 * Callback contract for a trusonafication fetch, reporting either the fetched trusonafication or
 * the failure that prevented it.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import com.zenteria.android.resources.models.Trusonafication;

public interface TrusonaficationListener {

    void onTrusonafication(Trusonafication trusonafication);

    void onErrorFetchingTrusonafication(Throwable throwable);
}
