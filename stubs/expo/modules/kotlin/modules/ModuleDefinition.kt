/*
 * Stand-in for expo-modules-core's module definition DSL, whose runtime needs React Native's JS
 * engine and can't run here. The built definition keeps the module's name and each function,
 * which the host calls by name with the JavaScript arguments as a list.
 */
package expo.modules.kotlin.modules

class ModuleDefinitionData(val name: String, private val functions: Map<String, (List<Any?>) -> Any?>) {
  fun call(function: String, args: List<Any?>): Any? =
    requireNotNull(functions[function]) { "$name has no function $function" }(args)
}

@Suppress("UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = linkedMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = { body() }
  }

  fun <P0> Function(name: String, body: (P0) -> Any?) {
    functions[name] = { args -> body(args[0] as P0) }
  }

  fun <P0, P1, P2, P3, P4> Function(name: String, body: (P0, P1, P2, P3, P4) -> Any?) {
    functions[name] = { args ->
      body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3, args[4] as P4)
    }
  }

  fun build() = ModuleDefinitionData(name, functions)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
