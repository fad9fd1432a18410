package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/** What the app sent to the endpoints that keep it, in memory, by collection name, oldest first. */
final class StubStore {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 3001;

    synchronized JsonObject add(String collection, JsonObject entry) {
        entry.addProperty("id", nextId++);
        entry.addProperty("time", System.currentTimeMillis());
        collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(entry);
        return entry;
    }

    /** Keeps the entry unless one with the same fields is kept already (then that one is answered). */
    synchronized JsonObject addOnce(String collection, JsonObject entry) {
        for (JsonObject kept : collections.computeIfAbsent(collection, k -> new ArrayList<>())) {
            JsonObject same = kept.deepCopy();
            same.remove("id");
            same.remove("time");
            if (same.equals(entry)) {
                return kept.deepCopy();
            }
        }
        return add(collection, entry);
    }

    /** Forgets what was kept under the name. */
    synchronized void clear(String collection) {
        collections.remove(collection);
    }

    synchronized List<JsonObject> all(String collection) {
        List<JsonObject> list = collections.get(collection);
        List<JsonObject> copy = new ArrayList<>();
        if (list != null) {
            for (JsonObject o : list) {
                copy.add(o.deepCopy());
            }
        }
        return copy;
    }
}
