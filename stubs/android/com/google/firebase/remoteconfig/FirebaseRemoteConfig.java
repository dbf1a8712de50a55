/**
 * Stand-in for Firebase Remote Config (firebase-config not served here): holds the values set
 * with setValue and setDefault (test hooks, with reset). getString answers the set value, else
 * the default, else "". fetchAndActivate completes successfully with true when values were set.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            if (value == null) value = defaults.get(key);
            return value == null ? "" : value;
        }
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (values) {
            return Tasks.forResult(!values.isEmpty());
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

    /** Forgets all values and defaults. */
    public static void reset() {
        synchronized (values) {
            values.clear();
            defaults.clear();
        }
    }
}
