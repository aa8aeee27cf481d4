/*
 * Rebuilds a Trusonafication from JSON with Gson, reading the JSON directly, from a Bundle, or
 * from an Intent's extras under the trusonafication_key entry.
 */
package com.zenteria.android.trucode.trusonafication.v2.parser;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenteria.android.resources.models.Trusonafication;

public class TrusonaficationParser {

    private static Gson gson = new GsonBuilder().create();

    /**
     * A null bundle or one lacking the key raises IllegalArgumentException; if the key is present
     * with a null string value, that null still reaches Gson.
     */
    public static Trusonafication getFromBundle(@Nullable Bundle bundle) throws IllegalArgumentException {
        if(bundle == null || !bundle.containsKey("trusonafication_key")) throw new IllegalArgumentException("Unable to find a trusonafication");
        return getFromJson(bundle.getString("trusonafication_key"));
    }

    public static Trusonafication getFromIntent(@NonNull Intent intent) throws IllegalArgumentException {
        return getFromBundle(intent.getExtras());
    }

    /**
     * Gson returns null for null input, and malformed JSON surfaces as Gson's JsonSyntaxException.
     */
    public static Trusonafication getFromJson(@Nullable String json) throws IllegalArgumentException {
        return gson.fromJson(json, Trusonafication.class);
    }
}
