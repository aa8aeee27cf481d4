/*
 * Gson model made of an action, a resource and a TestTrusonaficationLevel. The level is read from
 * the JSON strings "essential" or "executive" through that enum's SerializedName values. toString
 * lists the fields by reflection in short-prefix style.
 */
package com.zenteria.zenteria.core.domain;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TestTrusonafication extends Base {

    private static final long serialVersionUID = -4710734392264594663L;

    @SerializedName("action") private String action;
    @SerializedName("resource") private String resource;
    @SerializedName("level") private TestTrusonaficationLevel level;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public TestTrusonaficationLevel getLevel() {
        return level;
    }

    public void setLevel(TestTrusonaficationLevel level) {
        this.level = level;
    }

    @Override
    public int hashCode() {
        // The reflection hash covers all three fields, so it agrees with Base.equals: objects with
        // equal action, resource and level give equal hashes.
        return HashCodeBuilder.reflectionHashCode(1799, 1843715, this);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
