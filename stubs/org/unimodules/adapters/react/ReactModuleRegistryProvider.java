// Stand-in for react-native-unimodules' ReactModuleRegistryProvider: holds the Expo packages and singleton modules (their modules serve JS, which is not in this project).
package org.unimodules.adapters.react;

import org.unimodules.core.interfaces.Package;
import org.unimodules.core.interfaces.SingletonModule;

import java.util.List;

public class ReactModuleRegistryProvider {
    private final List<Package> mPackages;
    private final List<SingletonModule> mSingletonModules;

    public ReactModuleRegistryProvider(List<Package> initialPackages, List<SingletonModule> singletonModules) {
        mPackages = initialPackages;
        // Stored as given and never read here.
        mSingletonModules = singletonModules;
    }
}
