/*
 * Host contract that gives CodeListFragment its callback when it attaches.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

public interface CodeView {

    CodeDelegate getCodeCallback();

}
