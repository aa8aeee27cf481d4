/*
 * Writes a TrusonaficationLevel as its 1-based ordinal, so the first constant becomes 1, and reads
 * an integer back through TrusonaficationLevel.valueOf(int).
 */
package com.zenteria.android.resources.client.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zenteria.android.resources.enums.TrusonaficationLevel;

import java.io.IOException;

public class TrusonaficationLevelAdapter extends TypeAdapter<TrusonaficationLevel> {

    @Override
    public TrusonaficationLevel read(JsonReader reader) throws IOException {
        return TrusonaficationLevel.valueOf(reader.nextInt());
    }

    @Override
    public void write(JsonWriter writer, TrusonaficationLevel trusonaficationLevel) throws IOException {
        // Adding one keeps zero out of the written values.
        writer.value(trusonaficationLevel.ordinal() + 1);
    }

}
