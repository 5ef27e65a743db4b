// Example of the Expo host's part, which Expo itself plays in a real build and which does not run
// here: it starts the analytics.bridge package at application start, passes every activity's
// create, resume and pause to its activity listener, and hosts its module, calling the module's
// functions by name and collecting the events it sends.
package expo.host

import analytics.bridge.ActivityLifecycleObserver
import analytics.bridge.AdobeLaunchModule
import analytics.bridge.AdobeLaunchSetup
import android.app.Activity
import android.app.Application
import android.os.Bundle

class ExpoHostExample(private val application: Application) {

  val module = AdobeLaunchModule()

  /** The events the module has sent, oldest first: name and body. */
  val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

  init {
    module.eventListener = { name, body -> events.add(name to body) }
  }

  /** Application start: the package's start-up listener, then its activity listener from now on. */
  fun start() {
    AdobeLaunchSetup().a(application)
    val observer = ActivityLifecycleObserver()
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = observer.b(activity, savedInstanceState)
      override fun onActivityResumed(activity: Activity) = observer.d(activity)
      override fun onActivityPaused(activity: Activity) = observer.e(activity)
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {}
    })
  }

  /** The module's constants, as JavaScript would read them. */
  fun constants(): Map<String, Any?> = module.moduleDefinition.constants

  /** Calls one of the module's functions by name, as JavaScript would. */
  fun call(function: String, vararg args: Any?): Any? = module.moduleDefinition.call(function, *args)
}
