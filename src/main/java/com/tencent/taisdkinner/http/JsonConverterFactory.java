/*
 * Supplies Retrofit with Gson-backed converters for every type it is asked about: request values
 * are written as UTF-8 JSON bodies, and responses are unwrapped from their Response object before
 * Gson reads them. Each converter gets the Gson instance plus the TypeAdapter Gson builds for the
 * requested type.
 */
package com.tencent.taisdkinner.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Rejects a null Gson here, so the failure surfaces when the factory is built rather than on
     * the first conversion.
     */
    public static JsonConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter(this.gson, adapter);
    }
}
