/*
 * Converts between a list of strings and its JSON array text using Gson.
 */
package json;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static ArrayList<String> fromJsonList(String json){
        Gson gson = new Gson();
        // The TypeToken keeps the element type so Gson builds an ArrayList of String; a null or
        // empty input yields null.
        ArrayList<String> logs = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return logs;
    }

    public static String toJsonString(List<String> logs){
        Gson gson = new Gson();
        return gson.toJson(logs);
    }
}
