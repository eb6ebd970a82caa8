// Stand-in for React Native's MainReactPackage: its core modules serve the JS side, which is not in this project, so it has none.
package com.facebook.react.shell;

import com.facebook.react.EmptyReactPackage;

public class MainReactPackage extends EmptyReactPackage {
}
