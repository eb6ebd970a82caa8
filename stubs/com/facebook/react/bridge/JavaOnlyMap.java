// Stand-in for React Native's JavaOnlyMap: a ReadableMap / WritableMap over a Java map, written out as JSON by toString (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class JavaOnlyMap implements WritableMap {
    /**
     * Keeps insertion order, so toString writes keys as put; React Native's JavaOnlyMap keeps a
     * HashMap and uses its own toString.
     */
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.mBackingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mBackingMap.get(name)).doubleValue();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public String toString() {
        return mBackingMap.entrySet().stream()
                .map(entry -> toJson(entry.getKey()) + ":" + toJson(entry.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    /**
     * Strings are quoted; numbers, booleans, null and nested maps and arrays write themselves.
     */
    static String toJson(Object value) {
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }
}
