package com.google.android.gms.safetynet;

/**
 * Stand-in for SafetyNet's result types (play-services-safetynet), replaced together with
 * SafetyNetClient, which builds them. Only the members that the app calls are here.
 */
public interface SafetyNetApi {

    class AttestationResponse {

        private final String jwsResult;

        AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        /**
         * The attestation as a compact JWS: header, payload and signature, each base64url.
         */
        public String getJwsResult() {
            return jwsResult;
        }
    }
}
