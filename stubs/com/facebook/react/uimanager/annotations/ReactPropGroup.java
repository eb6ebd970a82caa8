// Stand-in for React Native's ReactPropGroup: marks a view manager's setter of several props, called with the prop's index in names (the real React Native cannot load on the JVM).
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
    String[] names();

    String customType() default "__default_type__";
}
