package com.elnolin.unified.ui

import app.render.m0_2
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import c8.pd_2
import lb.a_2
import lb.d_2
import lb.g_2
import mb.i
import java.util.Objects

public abstract class Hilt_MainActivity : ComponentActivity, ob.b_2 {
  @Volatile
  private var componentManager_: mb.b_2? = null

  private var savedStateHandleHolder: i? = null

  private val componentManagerLock: Any = Any()

  private var injected: Boolean = false

  public constructor() : super() {
    _initHiltInternal()
  }

  public constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId) {
    _initHiltInternal()
  }

  private fun _initHiltInternal() {
    // This fires during super.onCreate, so injection happens before initSavedStateHandleHolder
    // runs in onCreate.
    addOnContextAvailableListener(object : OnContextAvailableListener {
      public override fun onContextAvailable(context: Context) {
        inject()
      }
    })
  }

  private fun initSavedStateHandleHolder() {
    // Skipped when the application does not implement ob.b_2. The holder then stays null and
    // onDestroy has nothing to clear.
    if (application is ob.b_2) {
      val retainedComponentManager = componentManager_().P
      val viewModelStoreOwner = retainedComponentManager.M
      val activity = retainedComponentManager.N
      val factory = d_2(1, activity)
      val viewModelStore = viewModelStoreOwner.viewModelStore
      val creationExtras = viewModelStoreOwner.defaultViewModelCreationExtras
      val holder = (m0_2(viewModelStore, factory, creationExtras).k(mb.d_2::class) as mb.d_2).b
      savedStateHandleHolder = holder
      // An existing value is kept; only an unset one takes this activity's creation extras.
      if (holder.a == null) {
        holder.a = defaultViewModelCreationExtras
      }
    }
  }

  public open fun componentManager(): ob.b_2 = componentManager_()

  public open fun createComponentManager(): mb.b_2 = mb.b_2(this)

  public final override fun generatedComponent(): Any = componentManager_().generatedComponent()

  public override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    val defaultFactory = super.getDefaultViewModelProviderFactory()
    val factoryFactory = (pd_2.a(a_2::class.java, this) as a_2).getHiltInternalFactoryFactory()
    // requireNonNull fails fast if the superclass returns no factory.
    return g_2(factoryFactory.a, Objects.requireNonNull(defaultFactory), factoryFactory.b)
  }

  public open fun inject() {
    // The flag limits injection to one run even if this is called again.
    if (!injected) {
      injected = true
      (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this as MainActivity)
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initSavedStateHandleHolder()
  }

  public override fun onDestroy() {
    super.onDestroy()
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder!!.a = null
    }
  }

  public fun componentManager_(): mb.b_2 {
    // Double-checked locking: the volatile field lets later calls skip the lock, and
    // createComponentManager runs at most once per activity.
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
