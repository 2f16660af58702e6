/*
 * Gson adapter that reads a JSON number or numeric string as a Double and writes a Double back as
 * a JSON number or null.
 */
package com.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Double> {
	@Override
	public Double read(JsonReader reader) throws IOException {
		Double value = null;
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
		} else {
			// Text that Double.valueOf rejects, such as "n/a", yields null instead of an error.
			String stringValue = reader.nextString();
			try {
				value = Double.valueOf(stringValue);
			} catch (NumberFormatException e) {
				/* ignore */
			}
		}
		return value;
	}

	@Override
	public void write(JsonWriter writer, Double value) throws IOException {
		if (value == null) {
			writer.nullValue();
		} else {
			writer.value(value);
		}
	}
};
