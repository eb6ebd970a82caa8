// Stand-in for expo-permissions's PermissionsPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.permissions;

import org.unimodules.core.interfaces.Package;

public class PermissionsPackage implements Package {
}
