/*
 * Static string map shared by the whole process: put replaces, get gives null when a key is
 * absent, and there is no locking.
 */
package com.solmelio.gansu.dao.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private static final Map<String, String> values = new HashMap<>();

    public static void put(String key, String value) {
        values.put(key, value);
    }

    public static String get(String key) {
        return values.get(key);
    }

    public static void clear() {
        values.clear();
    }
}
