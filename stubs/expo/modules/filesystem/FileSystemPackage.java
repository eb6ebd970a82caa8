// Stand-in for expo-file-system's FileSystemPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.filesystem;

import org.unimodules.core.interfaces.Package;

public class FileSystemPackage implements Package {
}
