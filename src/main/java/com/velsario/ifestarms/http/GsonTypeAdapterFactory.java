/*
 * Makes Gson parsing tolerant of values that fail to convert. Every adapter built through this
 * factory is wrapped, so a failed read yields null instead of aborting the whole document. Writing
 * passes straight through to the delegate. On a read failure, the wrapper consumes the value at
 * the reader's current position with a recursive skip, so the enclosing parse can resume at the
 * next field.
 */
package com.velsario.ifestarms.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> typeToken) {
        // Requesting the delegate after this factory returns the adapter Gson would otherwise use,
        // so the wrapper never wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter jsonWriter, T t) throws IOException {
                delegate.write(jsonWriter, t);
            }

            // Consumes one value, recursing into arrays and objects. A NAME token is consumed
            // together with the value after it. Numbers are read as strings, so a number of any
            // size is accepted.
            private void skipValue(JsonReader jsonReader) throws IOException {
                if (jsonReader.hasNext()) {
                    JsonToken token = jsonReader.peek();
                    if (token == JsonToken.STRING) {
                        jsonReader.nextString();
                    } else if (token == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            skipValue(jsonReader);
                        }
                        jsonReader.endArray();
                    } else if (token == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            skipValue(jsonReader);
                        }
                        jsonReader.endObject();
                    } else if (token == JsonToken.END_ARRAY) {
                        jsonReader.endArray();
                    } else if (token == JsonToken.END_OBJECT) {
                        jsonReader.endObject();
                    } else if (token == JsonToken.NUMBER) {
                        jsonReader.nextString();
                    } else if (token == JsonToken.BOOLEAN) {
                        jsonReader.nextBoolean();
                    } else if (token == JsonToken.NAME) {
                        jsonReader.nextName();
                        skipValue(jsonReader);
                    } else if (token == JsonToken.NULL) {
                        jsonReader.nextNull();
                    }

                }

            }

            @Override
            public T read(JsonReader jsonReader) throws IOException {
                T t;
                try {
                    t = delegate.read(jsonReader);
                } catch (Throwable e) {
                    // 防止解析出错卡住后续line
                    skipValue(jsonReader);
                    // Example: a field typed as an object that meets a JSON array makes
                    // beginObject throw before consuming anything; skipValue then consumes the
                    // whole array and this read returns null.
                    t = null;
                }
                return t;
            }
        };
    }
}
