// Stand-in for unimodules-core's Package: an Expo module package (its modules serve JS, which is not in this project).
package org.unimodules.core.interfaces;

public interface Package {
}
