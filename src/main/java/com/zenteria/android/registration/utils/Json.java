package com.zenteria.android.registration.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenteria.android.resources.utils.LocalConstants;

/**
 * Reads JSON bodies, such as error bodies, into objects.
 */
public class Json {
    private static final Json INSTANCE = new Json();

    private final Gson gson = new GsonBuilder().create();

    private Json() {
    }

    public static Json get() {
        return INSTANCE;
    }

    /**
     * Throws JsonSyntaxException when the bytes are not JSON of that type.
     */
    public <T> T toObject(byte[] json, Class<T> type) {
        return gson.fromJson(new String(json, LocalConstants.UTF8), type);
    }
}
