/*
 * Injects the subclass's fields through a lazily created activity component manager, and adds a
 * view-model factory that goes through that component. Injection runs once, from a
 * context-available listener registered in both constructors. When the application is a
 * GeneratedComponentManager, onCreate fetches the manager's SavedStateHandleHolder and onDestroy
 * clears it.
 */
package com.elnolin.unified.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

public abstract class Hilt_MainActivity : ComponentActivity, GeneratedComponentManagerHolder {
  /**
   * Volatile lets the unlocked first null check in componentManager_ see a manager that another
   * thread created.
   */
  @Volatile
  private var componentManager_: ActivityComponentManager? = null

  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  private val componentManagerLock: Any = Any()

  /**
   * Stays true after the first inject call, so later calls skip injection.
   */
  private var injected: Boolean = false

  public constructor() : super() {
    _initHiltInternal()
  }

  public constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId) {
    _initHiltInternal()
  }

  private fun _initHiltInternal() {
    // Injection waits for this callback rather than running in the constructor, which has no
    // context yet.
    addOnContextAvailableListener(object : OnContextAvailableListener {
      public override fun onContextAvailable(context: Context) {
        inject()
      }
    })
  }

  private fun initSavedStateHandleHolder() {
    // Skipped when the application is not a Hilt application. The holder then stays null and
    // onDestroy has nothing to clear.
    if (application is GeneratedComponentManager<*>) {
      val holder = componentManager_().savedStateHandleHolder
      savedStateHandleHolder = holder
      // Extras are set only on an invalid holder; a valid holder keeps its existing extras.
      if (holder.isInvalid) {
        holder.setExtras(defaultViewModelCreationExtras)
      }
    }
  }

  public override fun componentManager(): GeneratedComponentManager<*> = componentManager_()

  public open fun createComponentManager(): ActivityComponentManager = ActivityComponentManager(this)

  public final override fun generatedComponent(): Any = componentManager_().generatedComponent()

  public override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      // The Hilt factory serves the view models the activity component knows and hands the rest to
      // the default one.
      return DefaultViewModelFactories.getActivityFactory(this, defaultFactory)
    }

  public open fun inject() {
    if (!injected) {
      // Set before the injector call, so a re-entrant inject call during injection does nothing.
      injected = true
      (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this as MainActivity)
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate, so defaultViewModelCreationExtras is read from an activity that
    // has been created.
    initSavedStateHandleHolder()
  }

  public override fun onDestroy() {
    super.onDestroy()
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder!!.clear()
    }
  }

  public fun componentManager_(): ActivityComponentManager {
    // Double-checked locking: the lock is taken only while no manager exists, and the second check
    // keeps two threads from both creating one.
    if (componentManager_ == null) {
      synchronized(componentManagerLock) {
        if (componentManager_ == null) {
          componentManager_ = createComponentManager()
        }
      }
    }
    return componentManager_!!
  }
}
