package com.zenteria.android.registration.errors;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.models.Base;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * An error of a registration call: the HTTP code and the server's message, read from the error
 * body or set from the failure.
 */
public class BaseError extends Base {
    private static final long serialVersionUID = 2230576185209126441L;

    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(61, 449227103, this);
    }
}
