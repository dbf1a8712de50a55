package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Read-only content of the stand-in backend (stubs/): categories, lessons, teachers, courses and
 * the rest, loaded once from catalog.json. Every accessor hands out copies.
 */
final class Catalog {
    private final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
    }

    /** System property backend.catalog, then ./stubs/backend/catalog.json, then classpath /catalog.json. */
    static Catalog load() {
        try {
            String prop = System.getProperty("backend.catalog");
            if (prop != null && !prop.isEmpty()) return parse(Files.readAllBytes(Paths.get(prop)));
            Path file = Paths.get("stubs", "backend", "catalog.json");
            if (Files.isRegularFile(file)) return parse(Files.readAllBytes(file));
            try (InputStream in = Catalog.class.getResourceAsStream("/catalog.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    return parse(out.toByteArray());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the backend catalog", e);
        }
        throw new IllegalStateException("catalog.json not found: set -Dbackend.catalog=<file>, run from the "
                + "project root (stubs/backend/catalog.json) or put /catalog.json on the class path");
    }

    private static Catalog parse(byte[] bytes) {
        return new Catalog(JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A copy of the array under key, or an empty array. */
    JsonArray list(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** The entries of list(key) whose integer field equals value; all of them when value is null. */
    JsonArray where(String key, String field, Integer value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            if (value == null || value.equals(intOf(e.getAsJsonObject(), field))) out.add(e);
        }
        return out;
    }

    /** The first entry of list(key) whose idField equals id, or null. */
    JsonObject byId(String key, String idField, long id) {
        for (JsonElement e : list(key)) {
            Integer v = intOf(e.getAsJsonObject(), idField);
            if (v != null && v == id) return e.getAsJsonObject();
        }
        return null;
    }

    static Integer intOf(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : null;
    }
}
