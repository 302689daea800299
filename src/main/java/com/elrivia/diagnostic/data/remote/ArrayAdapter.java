/*
 * Gson adapter that reads a JSON value into a list of one fixed element class, accepting a single
 * object, an array or null. Each read builds a new Gson that carries ArrayAdapterFactory. As a
 * result, List fields inside the elements are read the same forgiving way. Writing produces no
 * output.
 */
package com.elrivia.diagnostic.data.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArrayAdapter<T> extends TypeAdapter<List<T>> {

    private Class<T> elementType;
    public ArrayAdapter(Class<T> elementType) {
        this.elementType = elementType;
    }

    @Override
    public List<T> read(JsonReader jsonReader) throws IOException {
        List<T> list = new ArrayList<>();
        // Elements are decoded through a Gson that includes the factory, so a List field inside an
        // element comes back here too; {"a":{}} read into a List<Foo> field gives a list with one
        // Foo.
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapterFactory(new ArrayAdapterFactory());
        Gson gson1 = gson.create();
        // A single object is wrapped into a one-element list
        if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
            list.add(gson1.fromJson(jsonReader,elementType));
        } else if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                list.add(gson1.fromJson(jsonReader,elementType));
            }
            jsonReader.endArray();
        } else if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
        }
        return list;
    }

    @Override
    public void write(JsonWriter jsonWriter, List<T> o) throws IOException {

    }
}
