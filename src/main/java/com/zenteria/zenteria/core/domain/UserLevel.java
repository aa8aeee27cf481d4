/*
 * Four user levels that Gson reads from uppercase JSON names but that hold lowercase ids. toString
 * returns the id, for example "executive", and display capitalizes its first letter to
 * "Executive". toInt counts from 1 in declaration order, so ELITE gives 4.
 */
package com.zenteria.zenteria.core.domain;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public enum UserLevel {

    @SerializedName("ENTRY") ENTRY("entry"),
    @SerializedName("ESSENTIAL") ESSENTIAL("essential"),
    @SerializedName("EXECUTIVE") EXECUTIVE("executive"),
    @SerializedName("ELITE") ELITE("elite");

    private final String id;

    UserLevel(String id) {
        this.id = id;
    }

    public String display() {
        return String.format("%s%s", Character.toUpperCase(id.charAt(0)), id.substring(1));
    }

    @NonNull
    @Override
    public String toString() {
        return id;
    }

    public int toInt() {
        return ordinal() + 1;
    }
}
