/*
 * Callback signalling that handling of the current trusonafication has finished.
 */
package com.zenteria.android.trucode.trusonafication.v2.listeners;

public interface TrusonaficationCompletionListener {

    void onTrusonaficationProcessCompleted();
}
