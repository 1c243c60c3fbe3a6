/*
 * Lets Gson carry byte arrays as JSON strings rather than arrays of numbers: create gives an
 * adapter only for byte[], which writes the bytes decoded as UTF-8 and reads a string back as its
 * UTF-8 bytes.
 */
package com.ca.codesv.protocols.http.dsl.marshaller;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads and writes the byte arrays of a DSL as their UTF-8 text. */
public class CodeSvTypeFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Null means Gson falls back to its other adapters for this type.
        if (type.getRawType() != byte[].class) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<byte[]>() {
            @Override
            public void write(JsonWriter out, byte[] value) throws IOException {
                out.value(new String(value, StandardCharsets.UTF_8));
            }

            @Override
            public byte[] read(JsonReader in) throws IOException {
                return in.nextString().getBytes(StandardCharsets.UTF_8);
            }
        }.nullSafe();
    }
}
