/*
 * Turns a tap on the ringing notification's Stop or Snooze button into an alarm response. The
 * companion builds one broadcast PendingIntent per occurrence and action, with the alarm packed
 * into extras. onReceive reads the action and the alarm back and passes both to
 * AlarmActions.respond.
 */
package expo.modules.alarmkit

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Delivers Stop / Snooze from the alarm notification's action buttons.
 */
class AlarmActionReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Any other action is ignored, and so is an intent that carries no alarm.
    val response = when (intent.action) {
      ACTION_STOP -> "stop"
      ACTION_SNOOZE -> "snooze"
      else -> return
    }
    val alarm = intent.getAlarm() ?: return

    AlarmActions.respond(context, alarm, response, System.currentTimeMillis())
  }

  companion object {
    fun pendingIntent(context: Context, alarm: StoredAlarm, action: String): PendingIntent {
      // The data URI makes Stop and Snooze for one occurrence distinct intents, so neither
      // PendingIntent replaces the other.
      val intent = Intent(context, AlarmActionReceiver::class.java)
        .setAction(action)
        .setData(Uri.parse("wuva-alarm-action://${alarm.occurrenceId}/$action"))
        .putAlarm(alarm)

      return PendingIntent.getBroadcast(
        context,
        "$action:${alarm.occurrenceId}".hashCode(),
        intent,
        AlarmActions.pendingIntentFlags(),
      )
    }
  }
}
