// Stand-in for react-native-html-to-pdf's RNHTMLtoPDFPackage: a JS-facing library whose JS is not in this project, so it has no modules.
package com.christopherdro.htmltopdf;

import com.facebook.react.EmptyReactPackage;

public class RNHTMLtoPDFPackage extends EmptyReactPackage {
}
