/*
 * Stand-in for Firebase Remote Config (not the real SDK): values are the app's in-app defaults,
 * replaced by setRemoteValue, which stands for a value published on the console (tests, start).
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> published = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public static synchronized void setRemoteValue(String key, String value) {
        if (value == null) {
            published.remove(key);
        } else {
            published.put(key, value);
        }
    }

    public synchronized void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** The published value, else the default, else "". */
    public String getString(String key) {
        synchronized (FirebaseRemoteConfig.class) {
            if (published.containsKey(key)) {
                return published.get(key);
            }
        }
        synchronized (this) {
            return defaults.containsKey(key) ? defaults.get(key) : "";
        }
    }

    /** True for "true", "1", "yes" or "on", as the real SDK reads booleans. */
    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
