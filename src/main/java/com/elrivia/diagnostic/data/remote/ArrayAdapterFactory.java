/*
 * Gson factory that returns an ArrayAdapter for any List type, taking the element class from the
 * list's first type argument; for other types it returns null, so Gson uses its own adapters.
 */
package com.elrivia.diagnostic.data.remote;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        TypeAdapter<T> typeAdapter = null;
        try {
            if (typeToken.getRawType() == List.class ) {
                typeAdapter = (TypeAdapter<T>) new ArrayAdapter((Class<T>) ( (ParameterizedType) typeToken.getType()).getActualTypeArguments()[0]);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return typeAdapter;
    }
}
