/*
 * Applies a Stop or Snooze to one alarm occurrence, whichever surface the tap came from.
 */
package expo.modules.alarmkit

import android.app.PendingIntent
import android.content.Context

/**
 * Acknowledgement and snooze for an alarm occurrence. Shared by the
 * notification's action buttons and the full-screen alarm activity.
 */
object AlarmActions {
  /**
   * Record the response as a receipt, dismiss the ringing alert and,
   * for Snooze, arm a fresh alarm.
   */
  fun respond(context: Context, alarm: StoredAlarm, action: String, nowEpochMs: Long) {
    // The receipt is queued first. Then the notification is cancelled and ALERT_ENDED is
    // broadcast, which closes an open AlarmActivity for the same occurrence.
    AlarmStore(context).enqueueReceipt(alarm.occurrenceId, action, nowEpochMs)

    AlarmNotifications.dismiss(context, alarm.occurrenceId)

    // Snooze schedules a copy marked isSnooze for now plus 9 minutes. If exact alarms are not
    // allowed, schedule arms nothing.
    if (action == "snooze") {
      AlarmScheduler.snooze(context, alarm, nowEpochMs)
    }
  }

  /**
   * Flags for the alarm PendingIntents:
   *  - IMMUTABLE: other apps cannot modify the wrapped intent.
   *  - UPDATE_CURRENT: re-creating an intent for the same request replaces
   *    the extras of the previous one.
   */
  internal fun pendingIntentFlags(): Int =
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
}
