// Stand-in for React Native's JavaOnlyArray: a ReadableArray / WritableArray over a Java list, written out as JSON by toString (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class JavaOnlyArray implements WritableArray {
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
    public String getString(int index) {
        return (String) mBackingList.get(index);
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
    public boolean getBoolean(int index) {
        return (Boolean) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBackingList.get(index);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        mBackingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        mBackingList.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        mBackingList.add(value);
    }

    @Override
    public String toString() {
        return mBackingList.stream().map(JavaOnlyMap::toJson).collect(Collectors.joining(",", "[", "]"));
    }
}
