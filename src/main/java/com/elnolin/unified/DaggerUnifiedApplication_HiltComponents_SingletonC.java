/*
 * Builds and scopes the app's object graph by hand-wired dependency injection. A root singleton
 * component creates shared objects lazily and caches them: the database, HTTP client, Retrofit,
 * API service, session manager and attendant action sync. Child components carry references to
 * every ancestor, so activity-retained, activity, fragment, view, view-model and service scopes
 * all resolve shared objects from the root. Each child is made through a builder that refuses to
 * build until its required input is set. Objects are produced by integer-keyed SwitchingProvider
 * classes whose get() switches on an id. DoubleCheck or SingleCheck wrappers keep one instance per
 * root, while unwrapped providers build a new object on every call.
 */
package com.elnolin.unified;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkerParameters;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.AttendantGpsPointDao;
import com.elnolin.unified.data.LocationDao;
import com.elnolin.unified.data.PendingAttendantActionDao;
import com.elnolin.unified.data.SessionManager;
import com.elnolin.unified.di.NetworkModule_ProvideApiServiceFactory;
import com.elnolin.unified.di.NetworkModule_ProvideAppDatabaseFactory;
import com.elnolin.unified.di.NetworkModule_ProvideAttendantGpsPointDaoFactory;
import com.elnolin.unified.di.NetworkModule_ProvideLocationDaoFactory;
import com.elnolin.unified.di.NetworkModule_ProvideOkHttpClientFactory;
import com.elnolin.unified.di.NetworkModule_ProvidePendingAttendantActionDaoFactory;
import com.elnolin.unified.di.NetworkModule_ProvideRetrofitFactory;
import com.elnolin.unified.di.NetworkModule_ProvideSessionManagerFactory;
import com.elnolin.unified.service.AttendantLocationTrackingService;
import com.elnolin.unified.service.AttendantLocationTrackingService_MembersInjector;
import com.elnolin.unified.service.FcmService;
import com.elnolin.unified.service.FcmService_MembersInjector;
import com.elnolin.unified.service.LocationTrackingService;
import com.elnolin.unified.service.LocationTrackingService_MembersInjector;
import com.elnolin.unified.ui.MainActivity;
import com.elnolin.unified.ui.MainActivity_MembersInjector;
import com.elnolin.unified.ui.RootViewModel;
import com.elnolin.unified.ui.RootViewModel_HiltModules;
import com.elnolin.unified.ui.attendant.AttendantViewModel;
import com.elnolin.unified.ui.attendant.AttendantViewModel_HiltModules;
import com.elnolin.unified.ui.driver.CollisionConfirmActivity;
import com.elnolin.unified.ui.driver.DriverViewModel;
import com.elnolin.unified.ui.driver.DriverViewModel_HiltModules;
import com.elnolin.unified.ui.parent.ParentViewModel;
import com.elnolin.unified.ui.parent.ParentViewModel_HiltModules;
import com.elnolin.unified.worker.AttendantActionSync;
import com.elnolin.unified.worker.AttendantSyncWorker;
import com.elnolin.unified.worker.AttendantSyncWorker_AssistedFactory;
import com.elnolin.unified.worker.ChildStatusWorker;
import com.elnolin.unified.worker.ChildStatusWorker_AssistedFactory;
import com.elnolin.unified.worker.SyncWorker;
import com.elnolin.unified.worker.SyncWorker_AssistedFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point of the graph; the private constructor leaves builder() as the only way in.
 */
public final class DaggerUnifiedApplication_HiltComponents_SingletonC {
  private DaggerUnifiedApplication_HiltComponents_SingletonC() {}

  /**
   * Every call returns an independent Builder, and every build() makes a new SingletonCImpl, so
   * two built roots share no singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root needs; the module supplies the Context used for the database,
   * session manager and the view models that take a context.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * requireNonNull rejects a null module at once rather than at build time; calling the setter
     * again replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
      return this;
    }

    /**
     * If the setter was never called, the field is still null when handed to checkBuilderRequirement. The module is
     * then stored in SingletonCImpl, which reads its context on demand.
     */
    public UnifiedApplication_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws when applicationContextModule(...) was never called, so
      // every SingletonCImpl it reaches holds a non-null module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for views attached inside a fragment; it already holds all four ancestor components,
   * so callers supply only the View.
   */
  public static final class ViewWithFragmentCBuilder implements UnifiedApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ViewWithFragmentC build() {
      // The view is the only required input; build fails if view(...) was skipped.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Same as ViewWithFragmentCBuilder but for a view attached directly to an activity, so no
   * fragment component sits in the chain.
   */
  public static final class ViewCBuilder implements UnifiedApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Hands out activity components that share the retained component given here, so every activity
   * made from one retained component sees the same view-model parent.
   */
  public static final class ActivityCBuilder implements UnifiedApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for fragment components; the fragment itself is checked but only the ancestor chain is
   * passed on.
   */
  public static final class FragmentCBuilder implements UnifiedApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Needs two inputs, a SavedStateHandle and a ViewModelLifecycle; the setters may be called in
   * either order.
   */
  public static final class ViewModelCBuilder implements UnifiedApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Objects.requireNonNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ViewModelC build() {
      // SavedStateHandle is checked first, so when both inputs are missing the failure names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Leaf of the fragment branch: no inject methods and no providers of its own, only references up
   * the chain.
   */
  public static final class ViewWithFragmentCImpl extends UnifiedApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment scope; it adds no objects and routes view-model creation and child view builders
   * through its ancestors.
   */
  public static final class FragmentCImpl extends UnifiedApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments resolve view models through the owning activity's factory, so they see the same
      // four view-model keys and the same activity-retained parent as the activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(
        ) {
      // Passes itself as the fragment link so views built inside the fragment stay chained to it.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Leaf of the activity branch for views; holds only the ancestor chain.
   */
  public static final class ViewCImpl extends UnifiedApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * One per activity; injects MainActivity and supplies the view-model key set and factory used by
   * the activity and its fragments.
   */
  public static final class ActivityCImpl extends UnifiedApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Public entry delegates to the private helper that does the field injection.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectCollisionConfirmActivity(CollisionConfirmActivity collisionConfirmActivity) {
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      Boolean attendantKey = AttendantViewModel_HiltModules.KeyModule.provide();
      Map keys = new LinkedHashMap(4);
      // Keys are class names rather than Class objects.
      keys.put(LazyClassKeyProvider.com_elnolin_unified_ui_attendant_AttendantViewModel, attendantKey);
      keys.put(LazyClassKeyProvider.com_elnolin_unified_ui_driver_DriverViewModel, DriverViewModel_HiltModules.KeyModule.provide());
      keys.put(LazyClassKeyProvider.com_elnolin_unified_ui_parent_ParentViewModel, ParentViewModel_HiltModules.KeyModule.provide());
      keys.put(LazyClassKeyProvider.com_elnolin_unified_ui_RootViewModel, RootViewModel_HiltModules.KeyModule.provide());
      // With four entries the empty branch is not taken; the result is read-only, so callers
      // cannot add keys.
      Map viewModelKeys = keys.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(keys);
      return LazyClassKeyMap.of(viewModelKeys);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder on every call; nothing is cached at activity scope.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each view model gets its own ViewModelCBuilder and therefore its own ViewModelCImpl, tied
      // to this activity's retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // The SessionManager comes from the root's DoubleCheck provider, so every MainActivity and
      // every service receives the same instance.
      MainActivity_MembersInjector.injectSessionManager(instance, (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
      return instance;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call recomputes the key map and wraps a fresh ViewModelCBuilder, whose build()
      // requires both a SavedStateHandle and a ViewModelLifecycle.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Holds the string keys for the view-model maps; the private constructor means it is never
     * instantiated from outside.
     */
    public static final class LazyClassKeyProvider {
      /**
       * Each string equals the view model's fully qualified class name; moving or renaming a
       * view-model class without updating its string would leave it with no entry.
       */
      static String com_elnolin_unified_ui_parent_ParentViewModel = "com.elnolin.unified.ui.parent.ParentViewModel";

      static String com_elnolin_unified_ui_RootViewModel = "com.elnolin.unified.ui.RootViewModel";

      static String com_elnolin_unified_ui_attendant_AttendantViewModel = "com.elnolin.unified.ui.attendant.AttendantViewModel";

      static String com_elnolin_unified_ui_driver_DriverViewModel = "com.elnolin.unified.ui.driver.DriverViewModel";

      ParentViewModel com_elnolin_unified_ui_parent_ParentViewModel2;

      RootViewModel com_elnolin_unified_ui_RootViewModel2;

      AttendantViewModel com_elnolin_unified_ui_attendant_AttendantViewModel2;

      DriverViewModel com_elnolin_unified_ui_driver_DriverViewModel2;

      private LazyClassKeyProvider() {}
    }
  }

  /**
   * One per view-model request; the four providers are not wrapped in DoubleCheck, so each get()
   * constructs a new view model rather than reusing one.
   */
  public static final class ViewModelCImpl extends UnifiedApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider attendantViewModelProvider;

    private Provider driverViewModelProvider;

    private Provider parentViewModelProvider;

    private Provider rootViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs after the parent fields are assigned, because initialize passes singletonCImpl and
      // activityRetainedCImpl into the providers; running it earlier would hand them nulls.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 3 select AttendantViewModel, DriverViewModel, ParentViewModel and RootViewModel
      // in SwitchingProvider.get(); a new entry needs a matching id here and a case there.
      this.attendantViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.driverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.parentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.rootViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      Map providers = new LinkedHashMap(4);
      // Keys are class names rather than Class objects.
      providers.put(LazyClassKeyProvider.com_elnolin_unified_ui_attendant_AttendantViewModel, attendantViewModelProvider);
      providers.put(LazyClassKeyProvider.com_elnolin_unified_ui_driver_DriverViewModel, driverViewModelProvider);
      providers.put(LazyClassKeyProvider.com_elnolin_unified_ui_parent_ParentViewModel, parentViewModelProvider);
      providers.put(LazyClassKeyProvider.com_elnolin_unified_ui_RootViewModel, rootViewModelProvider);
      Map viewModelProviders = providers.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(providers);
      return LazyClassKeyMap.of(viewModelProviders);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty, so no view model here is resolved through an assisted factory.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One class serves all four view models; the id picks the constructor, and the raw Provider
     * type is cast to T on return.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: rootViewModelProvider has id 3, so get() reaches case 3 and returns a new
        // RootViewModel built from the root's cached ApiService and SessionManager.
        switch (id) {
          case 0: { // com.elnolin.unified.ui.attendant.AttendantViewModel 
            // AttendantViewModel receives the application context as is. The driver and parent
            // cases pass it through Contexts.getApplication first.
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            // checkNotNullFromProvides throws if the module returns a null context, so the
            // constructor never receives null.
            Preconditions.checkNotNullFromProvides(context);
            // The DAO is requested from the singleton database on each creation, while
            // AttendantActionSync is the same cached instance that AttendantSyncWorker receives.
            return (T) new AttendantViewModel(context, (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get(), singletonCImpl.pendingAttendantActionDao(), (AttendantActionSync) singletonCImpl.attendantActionSyncProvider.get());
          }

          case 1: // com.elnolin.unified.ui.driver.DriverViewModel 
          // Contexts.getApplication turns the module's context into an Application before it
          // reaches the constructor; the DAO comes from the singleton database.
          return (T) new DriverViewModel(Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)), (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get(), singletonCImpl.locationDao());

          case 2: // com.elnolin.unified.ui.parent.ParentViewModel 
          // Same context handling as the driver case, with no DAO.
          return (T) new ParentViewModel(Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)), (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get());

          case 3: // com.elnolin.unified.ui.RootViewModel 
          // RootViewModel takes no context, only the two shared network and session objects.
          return (T) new RootViewModel((ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get());

          // Reached only when an id set in initialize has no matching case.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Same four names as the activity-level provider; the declaration order here has no effect,
     * since map order follows the put calls.
     */
    public static final class LazyClassKeyProvider {
      static String com_elnolin_unified_ui_RootViewModel = "com.elnolin.unified.ui.RootViewModel";

      static String com_elnolin_unified_ui_attendant_AttendantViewModel = "com.elnolin.unified.ui.attendant.AttendantViewModel";

      static String com_elnolin_unified_ui_driver_DriverViewModel = "com.elnolin.unified.ui.driver.DriverViewModel";

      static String com_elnolin_unified_ui_parent_ParentViewModel = "com.elnolin.unified.ui.parent.ParentViewModel";

      RootViewModel com_elnolin_unified_ui_RootViewModel2;

      AttendantViewModel com_elnolin_unified_ui_attendant_AttendantViewModel2;

      DriverViewModel com_elnolin_unified_ui_driver_DriverViewModel2;

      ParentViewModel com_elnolin_unified_ui_parent_ParentViewModel2;

      private LazyClassKeyProvider() {}
    }
  }

  /**
   * The SavedStateHandleHolder is the only required input for the retained component.
   */
  public static final class ActivityRetainedCBuilder implements UnifiedApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Objects.requireNonNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Service components need the Service instance but hold only the root reference afterwards.
   */
  public static final class ServiceCBuilder implements UnifiedApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Objects.requireNonNull(service);
      return this;
    }

    @Override
    public UnifiedApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Injects the three services; every injected object comes from the root, and no service-scoped
   * objects exist.
   */
  public static final class ServiceCImpl extends UnifiedApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectFcmService(FcmService fcmService) {
      injectFcmService2(fcmService);
    }

    @Override
    public void injectLocationTrackingService(LocationTrackingService locationTrackingService) {
      injectLocationTrackingService2(locationTrackingService);
    }

    @Override
    public void injectAttendantLocationTrackingService(
        AttendantLocationTrackingService attendantLocationTrackingService) {
      injectAttendantLocationTrackingService2(attendantLocationTrackingService);
    }

    private FcmService injectFcmService2(FcmService instance) {
      // FcmService receives the shared SessionManager and ApiService.
      FcmService_MembersInjector.injectSessionManager(instance, (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
      FcmService_MembersInjector.injectApiService(instance, (ApiService) singletonCImpl.provideApiServiceProvider.get());
      return instance;
    }

    private LocationTrackingService injectLocationTrackingService2(LocationTrackingService instance) {
      // locationDao() is requested from the singleton database at the moment of injection.
      LocationTrackingService_MembersInjector.injectLocationDao(instance, singletonCImpl.locationDao());
      LocationTrackingService_MembersInjector.injectSessionManager(instance, (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
      LocationTrackingService_MembersInjector.injectApiService(instance, (ApiService) singletonCImpl.provideApiServiceProvider.get());
      return instance;
    }

    private AttendantLocationTrackingService injectAttendantLocationTrackingService2(
        AttendantLocationTrackingService instance) {
      AttendantLocationTrackingService_MembersInjector.injectSessionManager(instance, (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
      AttendantLocationTrackingService_MembersInjector.injectApiService(instance, (ApiService) singletonCImpl.provideApiServiceProvider.get());
      // Alongside the shared SessionManager and ApiService, the GPS DAO is taken from the same
      // cached database.
      AttendantLocationTrackingService_MembersInjector.injectGpsDao(instance, singletonCImpl.attendantGpsPointDao());
      return instance;
    }
  }

  /**
   * Middle layer between the root and activity components; owns exactly one cached lifecycle
   * object.
   */
  public static final class ActivityRetainedCImpl extends UnifiedApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes getActivityRetainedLifecycle return the same RetainedLifecycleImpl on
      // every call for this component, while each new retained component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Activities built here share this retained component, and through it their view-model
      // components.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Only id 0 exists, producing the retained lifecycle object.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle 
          return (T) new RetainedLifecycleImpl();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root of the graph: holds the context module and nine lazily filled providers that every child
   * component reaches through singletonCImpl.
   */
  public static final class SingletonCImpl extends UnifiedApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider provideAppDatabaseProvider;

    private Provider provideApiServiceProvider;

    private Provider attendantActionSyncProvider;

    private Provider provideOkHttpClientProvider;

    private Provider provideRetrofitProvider;

    private Provider provideSessionManagerProvider;

    private Provider attendantSyncWorker_AssistedFactoryProvider;

    private Provider childStatusWorker_AssistedFactoryProvider;

    private Provider syncWorker_AssistedFactoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // Providers read this field only when first asked for a context-dependent object, never
      // during construction.
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached here: each call asks NetworkModule again, passing the one cached AppDatabase.
     */
    private LocationDao locationDao() {
      return NetworkModule_ProvideLocationDaoFactory.provideLocationDao((AppDatabase) provideAppDatabaseProvider.get());
    }

    private PendingAttendantActionDao pendingAttendantActionDao() {
      return NetworkModule_ProvidePendingAttendantActionDaoFactory.providePendingAttendantActionDao((AppDatabase) provideAppDatabaseProvider.get());
    }

    private AttendantGpsPointDao attendantGpsPointDao() {
      return NetworkModule_ProvideAttendantGpsPointDaoFactory.provideAttendantGpsPointDao((AppDatabase) provideAppDatabaseProvider.get());
    }

    /**
     * Assignment order does not matter, since nothing is created until get(). Example: the first
     * provideApiServiceProvider.get() runs case 3, which asks Retrofit (case 4), which asks
     * OkHttpClient (case 5); all three are then cached for this root.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 2));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.provideApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 3));
      this.provideSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 6));
      // One AttendantActionSync per root, shared by AttendantViewModel and every
      // AttendantSyncWorker.
      this.attendantActionSyncProvider = DoubleCheck.provider(new SwitchingProvider<AttendantActionSync>(singletonCImpl, 1));
      // The three worker factories use SingleCheck, not DoubleCheck as the other singleton providers do.
      this.attendantSyncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AttendantSyncWorker_AssistedFactory>(singletonCImpl, 0));
      this.childStatusWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ChildStatusWorker_AssistedFactory>(singletonCImpl, 7));
      this.syncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncWorker_AssistedFactory>(singletonCImpl, 8));
    }

    @Override
    public void injectUnifiedApplication(UnifiedApplication unifiedApplication) {
      injectUnifiedApplication2(unifiedApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set, so the fragment context setting gets no overrides from this graph.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // New builder per call; each retained component gets its own lifecycle instance.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public SessionManager sessionManager() {
      // Returns the same cached SessionManager that injected classes receive, for callers outside
      // injection.
      return (SessionManager) provideSessionManagerProvider.get();
    }

    private UnifiedApplication injectUnifiedApplication2(UnifiedApplication instance) {
      // A new HiltWorkerFactory is assembled on each injection, though the factories it maps to
      // are cached by SingleCheck.
      UnifiedApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      UnifiedApplication_MembersInjector.injectSessionManager(instance, (SessionManager) provideSessionManagerProvider.get());
      return instance;
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // Wraps the name-to-factory map so WorkManager can create the three workers with their
      // dependencies.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Keys are the workers' fully qualified class names as strings; each value is a cached
     * assisted factory.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf() {
      Map factories = new LinkedHashMap(3);
      factories.put("com.elnolin.unified.worker.AttendantSyncWorker", attendantSyncWorker_AssistedFactoryProvider);
      factories.put("com.elnolin.unified.worker.ChildStatusWorker", childStatusWorker_AssistedFactoryProvider);
      factories.put("com.elnolin.unified.worker.SyncWorker", syncWorker_AssistedFactoryProvider);
      // With three entries this branch is not taken; the returned map is read-only.
      if (factories.isEmpty()) {
        return Collections.EMPTY_MAP;
      }
      return Collections.unmodifiableMap(factories);
    }

    /**
     * Ids 0 to 8 cover every root object; the comments on each case give the type, and DoubleCheck
     * or SingleCheck around each instance controls reuse.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elnolin.unified.worker.AttendantSyncWorker_AssistedFactory 
          // The factory is cached, but each create call builds a new worker while reusing the
          // shared AttendantActionSync.
          return (T) new AttendantSyncWorker_AssistedFactory() {
            @Override
            public AttendantSyncWorker create(Context appContext, WorkerParameters workerParams) {
              return new AttendantSyncWorker(appContext, workerParams, (AttendantActionSync) singletonCImpl.attendantActionSyncProvider.get());
            }
          };

          case 1: // com.elnolin.unified.worker.AttendantActionSync 
          // Built once per root through DoubleCheck, with the pending-action DAO taken from the
          // cached database.
          return (T) new AttendantActionSync(singletonCImpl.pendingAttendantActionDao(), (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get());

          // The context comes from the module given to Builder.applicationContextModule(); it is
          // passed to checkNotNullFromProvides before use.
          case 2: { // com.elnolin.unified.data.AppDatabase 
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNullFromProvides(context);
            // Runs only once per root because the provider is wrapped in DoubleCheck.
            return (T) NetworkModule_ProvideAppDatabaseFactory.provideAppDatabase(context);
          }

          case 3: // com.elnolin.unified.data.ApiService 
          // Built from the cached Retrofit, so the API service and every caller share one HTTP
          // client.
          return (T) NetworkModule_ProvideApiServiceFactory.provideApiService((Retrofit) singletonCImpl.provideRetrofitProvider.get());

          case 4: // Retrofit 
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit((OkHttpClient) singletonCImpl.provideOkHttpClientProvider.get());

          case 5: // OkHttpClient 
          // Has no dependencies, so it is the end of the ApiService chain.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 6: { // com.elnolin.unified.data.SessionManager 
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNullFromProvides(context);
            // Like the database, it is created from the module's context and cached by
            // DoubleCheck.
            return (T) NetworkModule_ProvideSessionManagerFactory.provideSessionManager(context);
          }

          case 7: // com.elnolin.unified.worker.ChildStatusWorker_AssistedFactory 
          return (T) new ChildStatusWorker_AssistedFactory() {
            @Override
            public ChildStatusWorker create(Context appContext, WorkerParameters workerParams) {
              // ApiService and SessionManager are fetched when each worker is created, always
              // returning the cached instances.
              return new ChildStatusWorker(appContext, workerParams, (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
            }
          };

          case 8: // com.elnolin.unified.worker.SyncWorker_AssistedFactory 
          return (T) new SyncWorker_AssistedFactory() {
            @Override
            public SyncWorker create(Context appContext, WorkerParameters workerParams) {
              // Each SyncWorker gets a location DAO requested afresh from the cached database plus
              // the shared network and session objects.
              return new SyncWorker(appContext, workerParams, singletonCImpl.locationDao(), (ApiService) singletonCImpl.provideApiServiceProvider.get(), (SessionManager) singletonCImpl.provideSessionManagerProvider.get());
            }
          };

          // Reached only when an id set in initialize has no matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
