/*
 * Lets any presenter return its view, typed as the MvpView subtype V.
 */
package com.zenteria.zenteria.ui.activities.base;

public interface Presenter<V extends MvpView> {

    V getMvpView();

}
