// Stand-in for React Native's ActivityEventListener: a module told of the host activity's results (the real bridge needs React Native's native library, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
