/*
 * Gson mapping of the decoded JSON payload of a SafetyNet attestation. Only the two integrity
 * flags are exposed; the other fields are kept for toString and logging.
 */
package com.zenteria.zenteria.safetynet;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

class AttestationModel {

    /**
     * One shared Gson instance serves all parses.
     */
    private static final Gson GSON = new Gson();

    @SerializedName("nonce")
    private String nonce;

    @SerializedName("timestampMs")
    private long timestamp;

    @SerializedName("apkPackageName")
    private String packageName;

    @SerializedName("apkCertificateDigestSha256")
    private String[] apkCertificateDigest;

    @SerializedName("apkDigestSha256")
    private String apkDigest;

    /**
     * The flags default to false when absent from the JSON, which counts as a failed check.
     */
    @SerializedName("ctsProfileMatch")
    private boolean ctsProfileMatch;

    @SerializedName("basicIntegrity")
    private boolean basicIntegrity;

    boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }

    boolean isBasicIntegrity() {
        return basicIntegrity;
    }

    @Override
    @NonNull
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Reads the bytes with the platform default charset. Any parse failure yields an empty model
     * whose flags are both false.
     */
    static AttestationModel initialize(final byte[] data) {
        try {
            return GSON.fromJson(new InputStreamReader(new ByteArrayInputStream(data)), AttestationModel.class);
        } catch (final Exception e) {
            return new AttestationModel();
        }
    }
}
