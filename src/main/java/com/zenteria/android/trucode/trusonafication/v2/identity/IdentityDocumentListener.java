/*
 * Callback contract through which an asynchronous identity document fetch reports either a failure
 * or the fetched documents.
 */
package com.zenteria.android.trucode.trusonafication.v2.identity;

import com.zenteria.android.resources.models.IdentityDocument;

import java.util.List;

public interface IdentityDocumentListener {

    void onErrorFetchingDocuments(Throwable throwable);

    void onIdentityDocuments(List<IdentityDocument> identityDocuments);
}
