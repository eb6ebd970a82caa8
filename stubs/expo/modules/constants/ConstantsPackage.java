// Stand-in for expo-constants's ConstantsPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.constants;

import org.unimodules.core.interfaces.Package;

public class ConstantsPackage implements Package {
}
