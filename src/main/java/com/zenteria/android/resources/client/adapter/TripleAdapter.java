/*
 * Serializes a Triple of doubles as a three-element JSON array, e.g. [1.5, 2.0, 3.0], and reads it
 * back in left, middle, right order.
 */
package com.zenteria.android.resources.client.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.apache.commons.lang3.tuple.Triple;

public class TripleAdapter extends TypeAdapter<Triple<Double, Double, Double>> {

    @Override
    public Triple<Double, Double, Double> read(JsonReader reader) throws IOException {
        reader.beginArray();

        double left = reader.nextDouble();
        double middle = reader.nextDouble();
        double right = reader.nextDouble();

        // endArray fails if the array holds more than three values, and a shorter array fails at
        // nextDouble.
        reader.endArray();

        return Triple.of(left, middle, right);
    }

    @Override
    public void write(JsonWriter writer, Triple<Double, Double, Double> triple) throws IOException {
        writer.beginArray()
                .value(triple.getLeft())
                .value(triple.getMiddle())
                .value(triple.getRight())
                .endArray();
    }
}
