/*
 * Holds one process-wide string map of analytics context, seeded with fixed defaults, and exposes
 * it to JavaScript through an Expo module. getContextMap returns the map itself rather than a
 * copy. As a result, writes through setValue reach every reader: the module functions,
 * ContextSupplier, and the observer and setup classes in this package.
 */
package analytics.bridge

import com.adobe.marketing.mobile.MobileCore
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class AdobeLaunchModule : Module() {
  companion object {
    fun getContextMap(): HashMap<String, String> {
      return defaults
    }

    /**
     * A null value deletes the key rather than restoring its default; for example,
     * setValue("nba.language", null) removes en-US entirely.
     */
    fun setValue(key: String, value: String?) {
      if (value != null)
        getContextMap()[key] = value
      else
        getContextMap().remove(key)
    }

    private val defaults: HashMap<String, String> = hashMapOf(
      "nba.userstate" to "guest",
      "nba.membertype" to "guest",
      "nba.language" to "en-US",
      "nba.nospoilers" to "false",
      "nba.hideodds" to "false",
      "nba.notificationstatus" to "false",
      "nba.hasfavoriteplayer" to "false",
      "nba.hasfavoriteteam" to "false",
      "nba.freetrial" to "false",
      "nba.devicename" to "Android",
      "nba.league" to "riverdivision",
      "nba.partner" to "bluefinch",
      "nba.propertyname" to "riverdivision:app"
    )
  }

  /**
   * Wraps the live map under the single key "context" each time it is invoked.
   */
  object ContextSupplier : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
      return hashMapOf(Pair("context", getContextMap()))
    }
  }

  // each module class must implement the definition function. The definition consists of components
  // that describes the module's functionality and behavior.
  override fun definition() = ModuleDefinition {
    Name("AdobeLaunchModule")

    Constants(ContextSupplier)

    Events("onChange")

    Function("getContext") {
      return@Function defaults
    }

    Function("trackAction") { value: String ->
      MobileCore.A(value, defaults)
    }

    Function("trackState") { value: String ->
      MobileCore.B(value, defaults)
    }

    // The map is updated before onChange is sent, so a listener that calls getContext sees the new
    // value.
    AsyncFunction("setContextValue") { key: String, value: String? ->
      setValue(key, value)

      sendEvent("onChange", mapOf(
        "value" to value,
        "key" to key,
      ))
    }
  }
}
