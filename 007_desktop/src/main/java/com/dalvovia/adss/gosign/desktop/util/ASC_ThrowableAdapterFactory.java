package com.dalvovia.adss.gosign.desktop.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson type adapter factory for exceptions carried in a response. An exception is written as its
 * class name and message, and is read back as an Exception holding that message; the JDK's
 * Throwable internals are never reflected on.
 */
public class ASC_ThrowableAdapterFactory implements TypeAdapterFactory {

	public static final ASC_ThrowableAdapterFactory INSTANCE = new ASC_ThrowableAdapterFactory();

	private ASC_ThrowableAdapterFactory() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson a_objGson, TypeToken<T> a_objType) {
		// Types other than exceptions are left to gson's own adapters.
		if (!Throwable.class.isAssignableFrom(a_objType.getRawType())) {
			return null;
		}
		return (TypeAdapter<T>) new TypeAdapter<Throwable>() {
			@Override
			public void write(JsonWriter a_objWriter, Throwable a_objThrowable) throws IOException {
				if (a_objThrowable == null) {
					a_objWriter.nullValue();
					return;
				}
				a_objWriter.beginObject();
				a_objWriter.name("type").value(a_objThrowable.getClass().getName());
				a_objWriter.name("message").value(a_objThrowable.getMessage());
				a_objWriter.endObject();
			}

			@Override
			public Throwable read(JsonReader a_objReader) throws IOException {
				if (a_objReader.peek() == JsonToken.NULL) {
					a_objReader.nextNull();
					return null;
				}
				String str_message = null;
				a_objReader.beginObject();
				while (a_objReader.hasNext()) {
					if ("message".equals(a_objReader.nextName()) && a_objReader.peek() != JsonToken.NULL) {
						str_message = a_objReader.nextString();
					} else {
						a_objReader.skipValue();
					}
				}
				a_objReader.endObject();
				return new Exception(str_message);
			}
		};
	}
}
