/*
 * Holds the Base64 nonce string sent by the server and exposes it as decoded bytes. A missing
 * nonce reads as an empty array, which isValid reports as invalid.
 */
package com.zenteria.zenteria.rest.legacy.models.response;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.utils.Base64;

import org.apache.commons.lang3.ArrayUtils;

public class NonceResponse extends BaseResponse {

    @SerializedName("nonce")
    private String nonce;

    public byte[] getNonceBytes() {
        return nonce != null ? Base64.decodeToBytes(nonce) : ArrayUtils.EMPTY_BYTE_ARRAY;
    }

    public boolean isValid(){
        return getNonceBytes().length > 0;
    }
}
