/*
 * Dagger factory for ParentViewModel. It stores three providers and, on each get, pulls an
 * Application, an ApiService and a SessionManager from them and constructs the view model through
 * newInstance. The static create method wraps the providers into a new factory.
 */
package com.elnolin.unified.ui.parent;

import android.app.Application;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ParentViewModel_Factory implements Factory {
    private final Provider applicationProvider;
    private final Provider apiProvider;
    private final Provider sessionManagerProvider;

    public ParentViewModel_Factory(Provider applicationProvider, Provider apiProvider, Provider sessionManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.apiProvider = apiProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public ParentViewModel get() {
        // The provider results are cast unchecked, so a provider returning the wrong type fails
        // here with ClassCastException. Each call builds a new ParentViewModel rather than reusing
        // one.
        return newInstance((Application) this.applicationProvider.get(), (ApiService) this.apiProvider.get(), (SessionManager) this.sessionManagerProvider.get());
    }

    public static ParentViewModel_Factory create(Provider applicationProvider, Provider apiProvider, Provider sessionManagerProvider) {
        return new ParentViewModel_Factory(applicationProvider, apiProvider, sessionManagerProvider);
    }

    public static ParentViewModel newInstance(Application application, ApiService api, SessionManager sessionManager) {
        return new ParentViewModel(application, api, sessionManager);
    }
}
