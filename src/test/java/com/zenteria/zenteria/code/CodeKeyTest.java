/*
 * Checks the app's TOTP path against a reference HMAC-SHA1 implementation written in the test. A
 * scanned otpauth URI is parsed by CodeKeyParser into a CodeKey, and KotlinCodeGenerator turns
 * that key into a ZenteriaCode carrying the code, issuer, user and countdown. Other cases check
 * how the issuer is percent-decoded and that a URI without a secret is rejected.
 */
package com.zenteria.zenteria.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeKeyTest {

    // RFC 6238's SHA1 test secret "12345678901234567890", in Base32.
    private static final String RFC_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /** RFC 6238 with HMAC-SHA1, for the time step that holds the given second. */
    private static String rfc6238(long epochSecond, int period, int digits) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("12345678901234567890".getBytes("US-ASCII"), "HmacSHA1"));
        // The counter is the whole number of periods since the epoch, written as 8 big-endian
        // bytes; second 59 with period 30 gives counter 1.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSecond / period).array());
        // The low 4 bits of the last hash byte pick an offset from 0 to 15, and the 4 bytes read
        // from there are masked to a non-negative int.
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        // With 8 digits the value is taken modulo 100000000 and zero-padded by "%08d".
        return String.format("%0" + digits + "d", binary % (int) Math.pow(10, digits));
    }

    @Test
    public void scannedKeyGivesTheRfc6238CodeAndItsCountdown() throws Exception {
        // Pins the helper to a known 8-digit value before it serves as the expected result.
        assertEquals("94287082", rfc6238(59, 30, 8));
        CodeKey key = CodeKeyParser.parse("otpauth://totp/Example:alice?secret=" + RFC_SECRET
                + "&issuer=Example&digits=8&period=30");

        long before;
        ZenteriaCode code;
        // Retries until the second read before generating lies in the same 30-second step as the
        // time after, so the generator and the helper use one counter.
        do {
            before = System.currentTimeMillis() / 1000;
            code = new KotlinCodeGenerator().generate(key);
        } while (before / 30 != System.currentTimeMillis() / 1000 / 30);

        assertEquals(rfc6238(before, 30, 8), code.getCode());
        assertEquals("Example", code.getIssuer());
        assertEquals("alice", code.getUser());
        int remaining = code.remainingSeconds();
        assertTrue(remaining >= 1 && remaining <= 30);
        // At exactly a step boundary a full period remains (60 gives 30), and one second before
        // the boundary gives 1.
        assertEquals(30, code.remainingSeconds(60));
        assertEquals(1, code.remainingSeconds(59));
    }

    @Test
    public void issuerParameterIsDecodedOnce() {
        // "A+B" shows that %2B becomes '+' and not a space; "100%" shows the '%' produced by %25
        // is left as it is.
        assertEquals("A+B", CodeKeyParser.parse("otpauth://totp/alice?secret=" + RFC_SECRET
                + "&issuer=A%2BB").getIssuer());
        assertEquals("100%", CodeKeyParser.parse("otpauth://totp/alice?secret=" + RFC_SECRET
                + "&issuer=100%25").getIssuer());
    }

    @Test(expected = IllegalArgumentException.class)
    public void uriWithoutSecretIsRejected() {
        CodeKeyParser.parse("otpauth://totp/Example:alice?issuer=Example");
    }
}
