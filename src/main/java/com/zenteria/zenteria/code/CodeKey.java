/*
 * Holds the settings for a time-based code: issuer, user, secret, HMAC algorithm name, period,
 * digit count and a Windows flag. CodeKeyParser builds one from a URI and KotlinCodeGenerator
 * reads it to make codes. It is Serializable, and equals, hashCode and toString work by reflection
 * over all fields, with the secret kept out of toString.
 */
package com.zenteria.zenteria.code;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringExclude;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CodeKey implements Serializable {
    /**
     * Fixed so serialized keys stay readable while the class shape stays compatible.
     */
    private static final long serialVersionUID = -2910843342676336132L;

    private String issuer;
    private String user;
    @ToStringExclude
    private String secret;
    private String algorithm;
    private int periodInSeconds;
    private int digits;

    /**
     * Only set and read through setWindows and isWindows; it also takes part in equals and
     * hashCode.
     */
    private boolean windowsOS;

    /**
     * Period starts at 30 seconds and digits at 6; algorithm stays null until setAlgorithm is
     * called.
     */
    public CodeKey(String issuer, String user, String secret) {
        this.issuer = issuer;
        this.user = user;
        this.secret = secret;
        this.periodInSeconds = 30;
        this.digits = 6;

        this.windowsOS = false;
    }

    public void setWindows(boolean isWindows) {
        windowsOS = isWindows;
    }

    public boolean isWindows() {
        return windowsOS;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getPeriodInSeconds() {
        return periodInSeconds;
    }

    public void setPeriodInSeconds(int periodInSeconds) {
        this.periodInSeconds = periodInSeconds;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public String getId() {
        // Joins issuer and user with a colon, e.g. issuer "Example" and user "alice" give
        // "Example:alice"; a null part is printed as "null".
        return String.format("%s:%s", issuer, user);
    }

    @Override
    public int hashCode() {
        // Both seeds are odd, as HashCodeBuilder requires.
        return HashCodeBuilder.reflectionHashCode(669, 930291033, this);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof lets a subclass match; reflectionEquals compares every non-transient field,
        // the secret and the Windows flag included.
        return (other instanceof CodeKey) && EqualsBuilder.reflectionEquals(this, other);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
