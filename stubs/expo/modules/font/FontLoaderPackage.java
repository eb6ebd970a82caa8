// Stand-in for expo-font's FontLoaderPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.font;

import org.unimodules.core.interfaces.Package;

public class FontLoaderPackage implements Package {
}
