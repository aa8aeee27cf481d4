/*
 * Wraps scanned text and classifies it once at construction: blank or null is invalid, exactly
 * three dot-separated parts is V2, and anything else is V3.
 */
package com.zenteria.android.trucode.camera.trucode;

import androidx.annotation.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TruCodePayload {
    public enum Type {
        INVALID,
        V2,
        V3
    }

    private final String payload;
    private final Type type;

    public TruCodePayload(String payload) {
        this.payload = StringUtils.trimToEmpty(payload);
        if (this.payload().isEmpty()) {
            type = Type.INVALID;
        } else {
            // String.split drops trailing empty parts, so "a.b.c." still counts three parts and is
            // V2, while "a.b" or "a.b.c.d" becomes V3.
            if (this.payload().split("\\.").length == 3) {
                type = Type.V2;
            } else {
               type = Type.V3;
            }
        }
    }

    public String payload() {
        return payload;
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public Type type() {
        return type;
    }
}
