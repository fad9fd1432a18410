package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request as the endpoint files see it: its method, path, headers and parameters, gathered from
 * the query, a form body and a JSON body (top-level fields, and "object.field" one level down).
 */
final class StubRequest {

    final String method;
    final String path;
    final String query;
    final RecordedRequest raw;
    /** Parameter name -> its values, in the order sent. */
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** The JSON body when it is an object or array, else null. */
    final JsonElement json;

    StubRequest(RecordedRequest request) {
        raw = request;
        method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        HttpUrl url = request.getRequestUrl();
        path = normalize(url == null ? request.getPath() : url.encodedPath());
        query = url == null ? null : url.query();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                for (String v : url.queryParameterValues(name)) {
                    add(name, v);
                }
            }
        }
        String body = request.getBodySize() > 0 ? request.getBody().clone().readUtf8() : "";
        String type = request.getHeader("Content-Type");
        JsonElement parsed = null;
        String trimmed = body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        }
        json = parsed;
        if (type != null && (type.startsWith("multipart/") || type.startsWith("image/") || type.startsWith("video/")
                || type.startsWith("audio/"))) {
            // an upload (a form's, or a file put into the store): what is kept of it is its size
            add("bytes", String.valueOf(request.getBodySize()));
            return;
        }
        if (parsed != null && parsed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                addJson(e.getKey(), e.getValue(), true);
            }
        } else if (parsed == null && !trimmed.isEmpty()
                && (type == null || type.contains("form-urlencoded") || trimmed.contains("="))) {
            for (String pair : trimmed.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    add(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private void addJson(String name, JsonElement value, boolean deeper) {
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (value.isJsonPrimitive()) {
            add(name, value.getAsString());
        } else if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    add(name, item.getAsString());
                }
            }
        } else if (value.isJsonObject()) {
            add(name, value.toString());
            if (deeper) {
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    addJson(name + "." + e.getKey(), e.getValue(), false);
                }
            }
        }
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The first value of the parameter, or null. */
    String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> values(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /** The parameters as one JSON object (what the app sent), for keeping. */
    JsonObject asJson() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (e.getKey().contains(".")) {
                continue;
            }
            if (e.getValue().size() == 1) {
                o.add(e.getKey(), new JsonPrimitive(e.getValue().get(0)));
            } else {
                JsonArray a = new JsonArray();
                for (String v : e.getValue()) {
                    a.add(v);
                }
                o.add(e.getKey(), a);
            }
        }
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonPrimitive()) {
                    o.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return o;
    }

    static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = decode(path).replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
