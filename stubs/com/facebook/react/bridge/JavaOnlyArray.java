// Stand-in for React Native's JavaOnlyArray: a ReadableArray over a Java list, written out as JSON by toString (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.mBackingList.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }


    @Override
    public int getInt(int index) {
        return ((Number) mBackingList.get(index)).intValue();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mBackingList.get(index)).doubleValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    /**
     * Writes JSON here; React Native's JavaOnlyArray returns its list's own toString.
     */
    @Override
    public String toString() {
        return mBackingList.stream().map(JavaOnlyMap::toJson).collect(Collectors.joining(",", "[", "]"));
    }
}
