/*
 * Supplies the fixed set of Expo unimodule packages the app registers: constants, file system,
 * fonts, keep-awake, linear gradient, location, permissions, SQLite and web browser.
 */
package tg.truckowner.generated;

import expo.modules.constants.ConstantsPackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.font.FontLoaderPackage;
import expo.modules.keepawake.KeepAwakePackage;
import expo.modules.lineargradient.LinearGradientPackage;
import expo.modules.location.LocationPackage;
import expo.modules.permissions.PermissionsPackage;
import expo.modules.sqlite.SQLitePackage;
import expo.modules.webbrowser.WebBrowserPackage;

import java.util.Arrays;
import java.util.List;

import org.unimodules.core.interfaces.Package;

public class BasePackageList {
  public List<Package> getPackageList() {
    // Each call builds new package instances in a fixed-size list, so callers cannot add or remove
    // entries from the result.
    return Arrays.<Package>asList(
        new ConstantsPackage(),
          new FileSystemPackage(),
          new FontLoaderPackage(),
          new KeepAwakePackage(),
          new LinearGradientPackage(),
          new LocationPackage(),
          new PermissionsPackage(),
          new SQLitePackage(),
          new WebBrowserPackage()
    );
  }
}
