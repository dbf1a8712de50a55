/**
 * Stand-in for Firebase Remote Config (firebase-config not served here). The server's part is the
 * project's template, remote_config_template.json beside this file (the Remote Config template
 * format: each parameter's defaultValue.value), read once from the class path. getString answers
 * a value set with setValue (test hook), else the template's, else the in-app default
 * (setDefault), else "". fetchAndActivate completes successfully with true when there are remote
 * values. reset forgets what setValue and setDefault set.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, String> defaults = new HashMap<>();
    private static final Map<String, String> template = readTemplate();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            if (value == null) value = template.get(key);
            if (value == null) value = defaults.get(key);
            return value == null ? "" : value;
        }
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (values) {
            // This gives true on every call whenever remote values exist, while Firebase gives
            // true only when the call activated newly fetched values and false when they were
            // already active.
            return Tasks.forResult(!values.isEmpty() || !template.isEmpty());
        }
    }

    /** Sets the remote value of key; null removes it. */
    public static void setValue(String key, String value) {
        synchronized (values) {
            if (value == null) values.remove(key); else values.put(key, value);
        }
    }

    /** Sets the in-app default of key; null removes it. */
    public static void setDefault(String key, String value) {
        synchronized (values) {
            if (value == null) defaults.remove(key); else defaults.put(key, value);
        }
    }

    /** Forgets what setValue and setDefault set (the template stays). */
    public static void reset() {
        synchronized (values) {
            values.clear();
            defaults.clear();
        }
    }

    /** The template's parameters: name to defaultValue.value. */
    private static Map<String, String> readTemplate() {
        Map<String, String> out = new HashMap<>();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config_template.json")) {
            // Unlike Firebase, a missing or malformed template makes the static initializer fail,
            // so the first use of this class throws.
            if (in == null) throw new IllegalStateException("remote_config_template.json is not on the class path");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONObject parameters = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONObject("parameters");
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, parameters.getJSONObject(key).getJSONObject("defaultValue").getString("value"));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("remote_config_template.json unreadable", e);
        }
        return out;
    }
}
