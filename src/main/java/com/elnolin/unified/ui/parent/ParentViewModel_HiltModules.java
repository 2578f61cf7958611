/*
 * Hilt module holder for ParentViewModel, with private constructors throughout. The bind module
 * maps the view model to ViewModel, and the key module always supplies true.
 */
package com.elnolin.unified.ui.parent;

import androidx.lifecycle.ViewModel;

public final class ParentViewModel_HiltModules {

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(ParentViewModel viewModel);
    }

    private ParentViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
