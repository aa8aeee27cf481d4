/*
 * Makes the current time-based code for a CodeKey with the kotlin-onetimepassword library.
 * generate decodes the Base32 secret, builds a config from the key's period, digits and algorithm,
 * makes the code for the current system time, and wraps it through CodeAdapter. A new generator is
 * built on every call, so changes to the key apply on the next call.
 */
package com.zenteria.zenteria.code;

import dev.turingcomplete.kotlinonetimepassword.HmacAlgorithm;
import dev.turingcomplete.kotlinonetimepassword.TimeBasedOneTimePasswordConfig;
import dev.turingcomplete.kotlinonetimepassword.TimeBasedOneTimePasswordGenerator;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base32;

public class KotlinCodeGenerator implements CodeGenerator {

    @Override
    public ZenteriaCode generate(CodeKey key) {
        String code = getGenerator(key).generate(getCurrentTimeStamp());
        return CodeAdapter.getFrom(code, key);
    }

    private TimeBasedOneTimePasswordGenerator getGenerator(CodeKey key) {
        Base32 base32 = new Base32();
        // Base32.decode from commons-codec turns the text secret into raw key bytes for the HMAC.
        return new TimeBasedOneTimePasswordGenerator(base32.decode(key.getSecret()), getConfiguration(key));
    }

    private TimeBasedOneTimePasswordConfig getConfiguration(CodeKey key) {
        return new TimeBasedOneTimePasswordConfig(key.getPeriodInSeconds(), TimeUnit.SECONDS, getDigits(key), getAlgorithm(key));
    }

    private int getDigits(CodeKey key) {
        // A digit count of 0 is treated as 6; other values are passed through as they are.
        return key.getDigits() == 0 ? 6 : key.getDigits();
    }

    private HmacAlgorithm getAlgorithm(CodeKey key) {
        HmacAlgorithm algorithm;

        // Matches only the spellings listed; a mixed-case name such as "Sha256", or an unknown
        // name such as "MD5", falls to the default and uses SHA1.
        switch (key.getAlgorithm()) {
            case "sha512":
            case "SHA512":
            case "HmacSHA512":
            case "hmacsha512":
                algorithm = HmacAlgorithm.SHA512;
                break;

            case "sha256":
            case "SHA256":
            case "HmacSHA256":
            case "hmacsha256":
                algorithm = HmacAlgorithm.SHA256;
                break;

            case "sha1":
            case "SHA1":
            case "HmacSHA1":
            case "hmacsha1":
            default:
                algorithm = HmacAlgorithm.SHA1;
                break;
        }

        return algorithm;
    }

    private Date getCurrentTimeStamp() {
        return new Date(System.currentTimeMillis());
    }
}
