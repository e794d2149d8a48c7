/*
 * Stand-in for expo-modules-core's CodedException. The Expo runtime, which hands such exceptions
 * to the JavaScript side, needs React Native's JS engine and can't run here; this keeps only the
 * constructor that the module calls.
 */
package expo.modules.kotlin.exception

open class CodedException(message: String?) : Exception(message)
