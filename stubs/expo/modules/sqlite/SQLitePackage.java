// Stand-in for expo-sqlite's SQLitePackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.sqlite;

import org.unimodules.core.interfaces.Package;

public class SQLitePackage implements Package {
}
