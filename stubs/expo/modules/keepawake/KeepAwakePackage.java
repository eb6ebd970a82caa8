// Stand-in for expo-keep-awake's KeepAwakePackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.keepawake;

import org.unimodules.core.interfaces.Package;

public class KeepAwakePackage implements Package {
}
