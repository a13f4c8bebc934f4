/*
 * In-memory store of the backend stand-in: named tables of JSON rows, loaded from every
 * stubs/server/seed/*.json file (each one object of table name -> array of rows). Changes live
 * as long as the server.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    public static Store load(File dir) throws IOException {
        Store store = new Store();
        File[] seeds = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) throw new IOException("no seed folder: " + dir.getAbsolutePath());
        Arrays.sort(seeds);
        for (File f : seeds) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> rows = store.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        }
        return store;
    }

    /** The rows of a table (created empty on first use); callers may add and remove. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        synchronized (table(table)) {
            return table(table).stream().filter(test).collect(Collectors.toList());
        }
    }

    public JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new unique number for ids. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The string value of a row's field ("" when absent or null). */
    public static String s(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
