/*
 * Dagger factory that supplies the key module's true value. A single instance is created lazily
 * through the holder-class idiom, so create always returns that same object. Each call to get
 * boxes the boolean from provide.
 */
package com.elnolin.unified.ui.parent;

import dagger.internal.Factory;

public final class ParentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {

    public static final class InstanceHolder {
        private static final ParentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ParentViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }

        public static ParentViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    public static ParentViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static boolean provide() {
        return ParentViewModel_HiltModules.KeyModule.provide();
    }
}
