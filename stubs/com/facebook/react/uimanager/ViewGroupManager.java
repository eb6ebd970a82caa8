// Stand-in for React Native's ViewGroupManager: a ViewManager of views that hold React children (the real React Native cannot load on the JVM).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
