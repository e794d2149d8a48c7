/*
 * Stand-in for expo-modules-core's AppContext, whose runtime needs React Native's JS engine and
 * can't run here. The host hands a module its Android context through it.
 */
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
