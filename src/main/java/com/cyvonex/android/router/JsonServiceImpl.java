/*
 * Provides ARouter's JSON serialization service, registered under a fixed route path, by handing
 * each conversion to a new Gson instance. init does nothing, so the methods need no setup first.
 */
package com.cyvonex.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/__router__/service/jsonserialize")
public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String s, Class<T> clazz) {
        // A new Gson on each call means no state is shared between calls.
        Gson gson = new Gson();
        return gson.fromJson(s, clazz);
    }

    @Override
    public String object2Json(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    @Override
    public <T> T parseObject(String text, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(text, type);
    }

    @Override
    public void init(Context context) {

    }
}
