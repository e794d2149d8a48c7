/*
 * Stand-in for expo-modules-core's Module, whose runtime needs React Native's JS engine and can't
 * run here. The host sets appContext, then builds the definition to call its functions by name.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}
