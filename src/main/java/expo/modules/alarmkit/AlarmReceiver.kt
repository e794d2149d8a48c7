/*
 * Receives the broadcast that AlarmScheduler arms with AlarmManager, and the boot broadcast. On
 * ACTION_FIRE it looks the alarm up by its key and posts the ringing notification; a key with no
 * row (cancelled meanwhile) rings nothing. Android forgets armed alarms on restart, so
 * BOOT_COMPLETED re-arms the stored ones.
 */
package expo.modules.alarmkit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      ACTION_FIRE -> {
        val key = intent.getStringExtra(EXTRA_KEY) ?: return
        val alarm = AlarmStore(context).get(key) ?: return
        AlarmNotifications.show(context, alarm)
      }
      Intent.ACTION_BOOT_COMPLETED ->
        AlarmScheduler.rescheduleAll(context, System.currentTimeMillis())
    }
  }
}
