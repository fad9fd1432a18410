package json;

import com.google.gson.Gson;

import reflect.TypeToken2;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static ArrayList<String> fromJsonList(String json){
        Gson gson = new Gson();
        // Returns null for a null or empty input string.
        ArrayList<String> logs = gson.fromJson(json, new TypeToken2<ArrayList<String>>() {}.getType());
        return logs;
    }

    public static String toJsonString(List<String> logs){
        Gson gson = new Gson();
        return gson.toJson(logs);
    }
}
