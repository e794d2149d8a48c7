/*
 * The JavaScript app's way in. The Expo runtime loads this module (expo-module.config.json) and
 * calls its functions by name: the authorization state, scheduling and cancelling an alarm, and
 * reading and clearing the queued Stop and Snooze receipts.
 */
package expo.modules.alarmkit

import android.content.Context

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class AlarmKitModule : Module() {
  private val context: Context
    get() = requireNotNull(appContext.reactContext)

  override fun definition() = ModuleDefinition {
    Name("AlarmKit")

    Function("getAuthorizationState") { -> AlarmScheduler.authorizationState(context) }

    // A JavaScript number arrives as a Double.
    Function("scheduleAlarm") { occurrenceId: String, fireAtEpochMs: Double, title: String, body: String, creatorName: String ->
      val alarm = StoredAlarm(occurrenceId, fireAtEpochMs.toLong(), title, body, creatorName)
      if (!AlarmScheduler.schedule(context, alarm)) throw ExactAlarmNotPermittedException()
    }

    Function("cancelAlarm") { occurrenceId: String -> AlarmScheduler.cancel(context, occurrenceId) }

    Function("getPendingReceipts") { ->
      AlarmStore(context).pendingReceipts().map {
        mapOf(
          "occurrenceId" to it.occurrenceId,
          "action" to it.action,
          "recordedAtEpochMs" to it.recordedAtEpochMs,
        )
      }
    }

    Function("clearReceipts") { occurrenceIds: List<String> -> AlarmStore(context).clearReceipts(occurrenceIds) }
  }
}
