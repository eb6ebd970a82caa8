// Stand-in for react-native-udp's UdpSocketsModule: a JS-facing library whose JS is not in this project, so it has no modules.
package com.tradle.react;

import com.facebook.react.EmptyReactPackage;

public class UdpSocketsModule extends EmptyReactPackage {
}
