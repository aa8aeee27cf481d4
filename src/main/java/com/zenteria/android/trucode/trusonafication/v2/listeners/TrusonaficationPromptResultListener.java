/*
 * Callback reporting whether a trusonafication prompt was accepted or rejected.
 */
package com.zenteria.android.trucode.trusonafication.v2.listeners;

public interface TrusonaficationPromptResultListener {

    void onTrusonaficationPromptResult(boolean accepted);
}
