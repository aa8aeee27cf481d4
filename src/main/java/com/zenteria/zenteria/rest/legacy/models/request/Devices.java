package com.zenteria.zenteria.rest.legacy.models.request;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.utils.Base64;
import com.zenteria.zenteria.core.domain.Device;

import java.security.PublicKey;

/**
 * Request bodies of the device service.
 */
public final class Devices {

    private Devices() {
    }

    /**
     * The app's public key, X.509-encoded, in the SDK's Base64.
     */
    public static class CreateRequest {

        @SerializedName("public_key")
        private String publicKey;

        public CreateRequest(PublicKey publicKey) {
            this.publicKey = Base64.encode(publicKey.getEncoded());
        }
    }

    /**
     * The device under a "device" key, as the update response returns it.
     */
    public static class UpdateRequest {

        @SerializedName("device")
        private Device device;

        public UpdateRequest(Device device) {
            this.device = device;
        }
    }
}
