/*
 * Arms exact alarm-clock broadcasts to AlarmReceiver for stored alarms and withdraws them.
 * schedule saves the alarm in AlarmStore before arming, so rescheduleAll can later rebuild every
 * future alarm from the store. Arming and cancelling both build the fire PendingIntent from the
 * alarm key, so a cancel matches the armed intent.
 */
package expo.modules.alarmkit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationManagerCompat

/**
 * Action and extra of the AlarmManager broadcast delivered to AlarmReceiver.
 */
const val ACTION_FIRE = "expo.modules.alarmkit.FIRE"
const val EXTRA_KEY = "alarmKey"

object AlarmScheduler {
  /**
   * 9 × 60 000 = 540 000 ms.
   */
  const val SNOOZE_MS = 9 * 60_000L

  fun canScheduleExact(context: Context): Boolean {
    // Below API 31, exact alarms need no permission.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
    return alarmManager(context).canScheduleExactAlarms()
  }

  fun notificationsEnabled(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

  fun authorizationState(context: Context): String {
    // If either permission is missing, the result is denied.
    val ready = canScheduleExact(context) && notificationsEnabled(context)
    return if (ready) "authorized" else "denied"
  }

  fun schedule(context: Context, alarm: StoredAlarm): Boolean {
    // Nothing is stored when exact alarms are not allowed, and false is returned.
    if (!canScheduleExact(context)) return false

    AlarmStore(context).put(alarm)
    arm(context, alarm)
    return true
  }

  fun cancel(context: Context, occurrenceId: String): Boolean {
    val store = AlarmStore(context)
    var removed = false

    // An occurrence can have a regular entry and a snooze entry. Both are cancelled and removed,
    // and the result is true if either was stored.
    listOf(false, true).forEach { snooze ->
      val key = StoredAlarm.keyFor(occurrenceId, snooze)
      alarmManager(context).cancel(firePendingIntent(context, key))
      if (store.remove(key)) removed = true
    }

    AlarmNotifications.dismiss(context, occurrenceId)
    return removed
  }

  /** Rebind persisted future alarms to Android's Alarm Manager and drop past ones; returns how many were armed. */
  fun rescheduleAll(context: Context, nowEpochMs: Long): Int {
    if (!canScheduleExact(context)) return 0

    val store = AlarmStore(context)
    var armed = 0

    // An alarm whose time equals now is removed, not armed. For example, with now at 1000 and
    // fireAt at 1000, the alarm is removed.
    store.alarms().forEach { alarm ->
      if (alarm.fireAtEpochMs > nowEpochMs) {
        arm(context, alarm)
        armed += 1
      } else {
        store.remove(alarm.key)
      }
    }

    return armed
  }

  fun snooze(context: Context, alarm: StoredAlarm, nowEpochMs: Long) {
    // For example, a snooze answered at 1 000 000 ms fires at 1 540 000 ms.
    schedule(context, alarm.copy(fireAtEpochMs = nowEpochMs + SNOOZE_MS, isSnooze = true))
  }

  private fun arm(context: Context, alarm: StoredAlarm) {
    val info = AlarmManager.AlarmClockInfo(
      alarm.fireAtEpochMs,
      showPendingIntent(context, alarm),
    )
    // setAlarmClock fires even in Doze and shows the next alarm to the user. Tapping that display
    // opens the app's launch activity.
    alarmManager(context).setAlarmClock(info, firePendingIntent(context, alarm.key))
  }

  fun firePendingIntent(context: Context, key: String): PendingIntent {
    // The per-key URI and request code give each key its own intent. Arming again replaces the
    // extras, and cancel finds the same PendingIntent.
    val intent = Intent(context, AlarmReceiver::class.java)
      .setAction(ACTION_FIRE)
      .setData(Uri.parse("wuva-alarm://$key"))
      .putExtra(EXTRA_KEY, key)

    return PendingIntent.getBroadcast(
      context,
      key.hashCode(),
      intent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
  }

  private fun showPendingIntent(context: Context, alarm: StoredAlarm): PendingIntent {
    // An empty Intent is used when the package has no launch activity.
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
      ?: Intent()
    return PendingIntent.getActivity(
      context,
      alarm.key.hashCode(),
      launch,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
  }

  private fun alarmManager(context: Context): AlarmManager =
    context.getSystemService(AlarmManager::class.java)
}
