// Stand-in for react-native-tcp's TcpSocketsModule: a JS-facing library whose JS is not in this project, so it has no modules.
package com.peel.react;

import com.facebook.react.EmptyReactPackage;

public class TcpSocketsModule extends EmptyReactPackage {
}
