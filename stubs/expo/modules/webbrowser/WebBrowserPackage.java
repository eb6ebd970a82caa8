// Stand-in for expo-web-browser's WebBrowserPackage: an Expo module package whose JS is not in this project, so it has no modules.
package expo.modules.webbrowser;

import org.unimodules.core.interfaces.Package;

public class WebBrowserPackage implements Package {
}
