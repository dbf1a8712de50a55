/*
 * Loads one JSON object from the file named by the backend.catalog property, else the relative
 * stubs/backend/catalog.json, else the class path, and answers lookups on its arrays by key,
 * integer field or id, always from a deep copy of the array. Media bytes come from the media
 * folder next to a loaded file, refusing any path that normalizes outside it; a catalog read from
 * the class path has no media.
 */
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
 * the rest, loaded once from catalog.json, and the media files it names (lesson audio, firmware,
 * pictures), kept at those paths in the folder media/ beside it. Every accessor hands out copies.
 */
final class Catalog {
    private final JsonObject root;
    /** The media folder; null for a catalog read from the class path (no media then). */
    private final Path media;

    private Catalog(JsonObject root, Path catalogFile) {
        this.root = root;
        this.media = catalogFile == null ? null : catalogFile.toAbsolutePath().normalize().resolveSibling("media");
    }

    /** System property backend.catalog, then ./stubs/backend/catalog.json, then classpath /catalog.json. */
    static Catalog load() {
        try {
            String prop = System.getProperty("backend.catalog");
            if (prop != null && !prop.isEmpty()) return parse(Paths.get(prop));
            Path file = Paths.get("stubs", "backend", "catalog.json");
            if (Files.isRegularFile(file)) return parse(file);
            try (InputStream in = Catalog.class.getResourceAsStream("/catalog.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    return new Catalog(json(out.toByteArray()), null);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the backend catalog", e);
        }
        throw new IllegalStateException("catalog.json not found: set -Dbackend.catalog=<file>, run from the "
                + "project root (stubs/backend/catalog.json) or put /catalog.json on the class path");
    }

    private static Catalog parse(Path file) throws IOException {
        return new Catalog(json(Files.readAllBytes(file)), file);
    }

    private static JsonObject json(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The bytes of the media file at path, or null when there is none. */
    byte[] media(String path) throws IOException {
        if (media == null) return null;
        Path file = media.resolve(path).normalize();
        return file.startsWith(media) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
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
