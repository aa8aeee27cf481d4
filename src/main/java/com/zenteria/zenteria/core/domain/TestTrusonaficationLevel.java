/*
 * Two levels that Gson maps from lowercase JSON names. toString returns the uppercase id, and
 * display upper-cases it again to the same text. toInt is position-based, so ESSENTIAL is 1 and
 * EXECUTIVE is 2.
 */
package com.zenteria.zenteria.core.domain;

import com.google.gson.annotations.SerializedName;

public enum TestTrusonaficationLevel {

    @SerializedName("essential") ESSENTIAL("ESSENTIAL"),
    @SerializedName("executive") EXECUTIVE("EXECUTIVE");

    private final String id;

    TestTrusonaficationLevel(String id) {
        this.id = id;
    }

    public String display() {
        return id.toUpperCase();
    }

    @Override
    public String toString() {
        return id;
    }

    public int toInt() {
        return ordinal() + 1;
    }
}
