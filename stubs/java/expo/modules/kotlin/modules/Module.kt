// Stand-in for Expo's expo.modules.kotlin.modules.Module (expo-modules-core is not served as a
// Maven artifact, and Expo's runtime does not run here): the base class of a native module, whose
// definition a host reads and whose events go to the host's listener.
package expo.modules.kotlin.modules

abstract class Module {

  /** The module's definition, built on first use. */
  val moduleDefinition: ModuleDefinition by lazy { definition() }

  /** Set by the host to receive the module's events: name and body. */
  var eventListener: ((String, Map<String, Any?>?) -> Unit)? = null

  abstract fun definition(): ModuleDefinition

  /** Sends an event to the host; only events declared with Events(...) may be sent. */
  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    require(name in moduleDefinition.events) { "Event $name is not declared by ${moduleDefinition.name}" }
    eventListener?.invoke(name, body)
  }
}
