package com.zenteria.android.trucode.trusonafication;

/**
 * A handler variant that IdentityDocumentDelegate notifies before it loads the document scanner.
 */
public interface ExecutiveTrusonaficationHandler extends TrusonaficationHandler
{
    /**
     * Called before the identity document scanner is loaded.
     */
    void prepareForDocummentScan();
}
