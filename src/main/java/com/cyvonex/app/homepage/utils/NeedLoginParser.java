/*
 * Gson deserializer that turns a numeric JSON value into a Boolean: any nonzero int gives true and
 * zero gives false.
 */
package com.cyvonex.app.homepage.utils;

import android.support.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@Keep
public class NeedLoginParser implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        try {
            // Input that getAsInt cannot read as an int, such as an object or non-numeric text,
            // yields false instead of failing the whole parse.
            return json.getAsInt() != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
