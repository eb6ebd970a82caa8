// Stand-in for expo-location's LocationPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.location;

import org.unimodules.core.interfaces.Package;

public class LocationPackage implements Package {
}
