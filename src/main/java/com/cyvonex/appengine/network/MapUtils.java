package com.cyvonex.appengine.network;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Turns a parameter object into a map of its non-null instance fields (name to String value). */
public class MapUtils {

    public static Map<String, String> getMapParams(Object params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        // Walks from the object's own class up through its superclasses, stopping before Object.
        // Fields of a subclass are read first.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skipping static and synthetic fields leaves out constants and compiler-added
                // fields such as an inner class's outer reference.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    // containsKey keeps the first value found, so a subclass field hides a
                    // same-named superclass field. Null values are left out.
                    if (value != null && !map.containsKey(field.getName())) {
                        // Values become text through String.valueOf: an Integer 3 gives "3", and
                        // any other object its toString.
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                    // a field we can't read is left out
                }
            }
        }
        return map;
    }
}
