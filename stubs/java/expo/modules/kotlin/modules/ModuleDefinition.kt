// Stand-in for Expo's ModuleDefinition builder (expo-modules-core is not served as a Maven
// artifact): the module's name, constants, events and functions, which a host calls by name.
package expo.modules.kotlin.modules

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {

  var name: String = ""
    private set

  private var constantsProvider: () -> Map<String, Any?> = { emptyMap() }
  val events = mutableListOf<String>()
  private val functions = HashMap<String, kotlin.Function<Any?>>()

  init {
    block()
  }

  val constants: Map<String, Any?> get() = constantsProvider()

  fun Name(name: String) {
    this.name = name
  }

  fun Constants(provider: () -> Map<String, Any?>) {
    constantsProvider = provider
  }

  fun Events(vararg names: String) {
    events += names
  }

  fun Function(name: String, body: kotlin.Function<Any?>) {
    functions[name] = body
  }

  /** Expo answers through a promise off the calling thread; here it runs on the calling thread. */
  fun AsyncFunction(name: String, body: kotlin.Function<Any?>) {
    functions[name] = body
  }

  /** Calls the function of that name with its number of arguments (up to two). */
  @Suppress("UNCHECKED_CAST")
  fun call(name: String, vararg args: Any?): Any? {
    val function = functions[name] ?: throw IllegalArgumentException("No function $name in ${this.name}")
    return when {
      function is Function0<*> && args.isEmpty() -> function()
      function is Function1<*, *> && args.size == 1 -> (function as (Any?) -> Any?)(args[0])
      function is Function2<*, *, *> && args.size == 2 -> (function as (Any?, Any?) -> Any?)(args[0], args[1])
      else -> throw IllegalArgumentException("$name called with ${args.size} arguments")
    }
  }
}
