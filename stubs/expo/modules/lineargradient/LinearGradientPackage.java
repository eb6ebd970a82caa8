// Stand-in for expo-linear-gradient's LinearGradientPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.lineargradient;

import org.unimodules.core.interfaces.Package;

public class LinearGradientPackage implements Package {
}
