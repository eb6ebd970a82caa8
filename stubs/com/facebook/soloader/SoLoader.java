// Stand-in for SoLoader: React Native's loader of its native libraries, which cannot load on the JVM; nothing is loaded here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
