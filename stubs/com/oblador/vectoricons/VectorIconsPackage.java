// Stand-in for react-native-vector-icons's VectorIconsPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.oblador.vectoricons;

import com.facebook.react.EmptyReactPackage;

public class VectorIconsPackage extends EmptyReactPackage {
}
