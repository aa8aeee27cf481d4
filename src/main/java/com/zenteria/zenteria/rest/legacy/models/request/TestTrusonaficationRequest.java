/*
 * Request body that wraps one TestTrusonafication, which Gson writes under the
 * "test_trusonafication" key.
 */
package com.zenteria.zenteria.rest.legacy.models.request;

import com.google.gson.annotations.SerializedName;
import com.zenteria.zenteria.core.domain.TestTrusonafication;

public class TestTrusonaficationRequest {

    @SerializedName("test_trusonafication")
    private TestTrusonafication testTrusonafication;

    public void setTestTrusonafication(TestTrusonafication testTrusonafication) {
        this.testTrusonafication = testTrusonafication;
    }
}
