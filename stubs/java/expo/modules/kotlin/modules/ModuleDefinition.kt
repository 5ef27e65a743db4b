// Stand-in for Expo's module definition builder (expo.modules.kotlin.modules.ModuleDefinition;
// expo-modules-core is not served as a Maven artifact): the block given to it declares the
// module's name, constants, events and functions, which a host then reads and calls by name.
package expo.modules.kotlin.modules

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {

  var name: String = ""
    private set

  private var constantsProvider: () -> Map<String, Any?> = { emptyMap() }
  private val declaredEvents = mutableListOf<String>()
  private val functions = LinkedHashMap<String, kotlin.Function<Any?>>()

  init {
    block()
  }

  /** The events the module may send. */
  val events: List<String> get() = declaredEvents

  /** The constants, as the provider gives them now. */
  val constants: Map<String, Any?> get() = constantsProvider()

  fun Name(name: String) {
    this.name = name
  }

  fun Constants(provider: () -> Map<String, Any?>) {
    constantsProvider = provider
  }

  fun Events(vararg names: String) {
    declaredEvents += names
  }

  /** A function taking as many arguments as its lambda declares (up to two). */
  fun Function(name: String, body: kotlin.Function<Any?>) {
    functions[name] = body
  }

  /**
   * A function the host would run off the calling thread and answer through a promise; the
   * stand-in host runs it on the calling thread and returns its result.
   */
  fun AsyncFunction(name: String, body: kotlin.Function<Any?>) {
    functions[name] = body
  }

  /** Calls the function of that name with the arguments; their count must be the function's. */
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
