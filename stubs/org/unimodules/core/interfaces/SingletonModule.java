// Stand-in for unimodules-core's SingletonModule: an app-wide Expo module (its modules serve JS, which is not in this project).
package org.unimodules.core.interfaces;

public interface SingletonModule {
}
