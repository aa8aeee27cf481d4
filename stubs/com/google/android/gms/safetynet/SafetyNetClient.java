package com.google.android.gms.safetynet;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for SafetyNet's client (play-services-safetynet): the real one needs Google's on-device
 * services and servers, which a Robolectric host can't reach. attest answers, as a completed Task of
 * the served play-services-tasks, a JWS signed RS256 with a key made for this process, whose payload
 * carries the nonce it is given (base64), the time, the package name and the two verdicts:
 * basicIntegrity is false when an su binary lies in the system paths, ctsProfileMatch also needs a
 * release build (no test-keys in Build.TAGS). Only the members that the app calls are here.
 */
public class SafetyNetClient {

    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/su/bin/su"};

    private static KeyPair signingKey;

    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        try {
            final boolean basicIntegrity = !hasSuBinary();
            final boolean release = Build.TAGS == null || !Build.TAGS.contains("test-keys");

            final JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", context.getPackageName())
                    .put("basicIntegrity", basicIntegrity)
                    .put("ctsProfileMatch", basicIntegrity && release)
                    .put("evaluationType", "BASIC");

            final String signingInput = part(new JSONObject().put("alg", "RS256").toString()) + "." + part(payload.toString());

            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signingKey().getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));

            final String jws = signingInput + "." + Base64.encodeToString(signature.sign(), BASE64URL);
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
        } catch (JSONException | GeneralSecurityException e) {
            return Tasks.forException(e);
        }
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), BASE64URL);
    }

    private static synchronized KeyPair signingKey() throws GeneralSecurityException {
        if (signingKey == null) {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signingKey = generator.generateKeyPair();
        }
        return signingKey;
    }
}
