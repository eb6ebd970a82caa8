// Stand-in for react-native-unimodules' ModuleRegistryAdapter: the ReactPackage of the Expo modules, which serve JS that is not in this project, so it has no modules.
package org.unimodules.adapters.react;

import com.facebook.react.EmptyReactPackage;

public class ModuleRegistryAdapter extends EmptyReactPackage {
    private final ReactModuleRegistryProvider mModuleRegistryProvider;

    public ModuleRegistryAdapter(ReactModuleRegistryProvider moduleRegistryProvider) {
        // Held only; no modules are built from it.
        mModuleRegistryProvider = moduleRegistryProvider;
    }
}
