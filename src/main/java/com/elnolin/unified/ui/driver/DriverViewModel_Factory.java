/*
 * Builds DriverViewModel instances through Dagger's Factory interface, resolving four dependencies
 * from providers each time get is called. The static create method wraps existing providers, and
 * newInstance constructs the view model directly from values that are already resolved, so get
 * simply feeds the provider results into newInstance.
 */
package com.elnolin.unified.ui.driver;

import android.app.Application;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.LocationDao;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DriverViewModel_Factory implements Factory<DriverViewModel> {
  /**
   * The providers are held rather than their values, so each get call queries them again and may
   * receive fresh instances.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<LocationDao> locationDaoProvider;

  public DriverViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<LocationDao> locationDaoProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.locationDaoProvider = locationDaoProvider;
  }

  @Override
  public DriverViewModel get() {
    // The providers are read in constructor parameter order: application, API service, session
    // manager, then location DAO.
    return newInstance(applicationProvider.get(), apiServiceProvider.get(),
        sessionManagerProvider.get(), locationDaoProvider.get());
  }

  public static DriverViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<LocationDao> locationDaoProvider) {
    return new DriverViewModel_Factory(applicationProvider, apiServiceProvider, sessionManagerProvider, locationDaoProvider);
  }

  /**
   * Takes dependencies that are already resolved and calls the DriverViewModel constructor
   * directly, without touching any provider.
   */
  public static DriverViewModel newInstance(Application application, ApiService apiService,
      SessionManager sessionManager, LocationDao locationDao) {
    return new DriverViewModel(application, apiService, sessionManager, locationDao);
  }
}
