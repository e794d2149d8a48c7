/*
 * Carries alarms through intents and posts and withdraws the ringing notification. putAlarm and
 * getAlarm use the same extra keys, so every PendingIntent in the module round-trips a
 * StoredAlarm. show builds a high-priority, ongoing, insistent notification on an alarm-sound
 * channel, with Stop and Snooze actions and a route to AlarmActivity. dismiss cancels that
 * notification by the same derived id and broadcasts ALERT_ENDED within the app package.
 */
package expo.modules.alarmkit

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

internal const val ACTION_SNOOZE = "expo.modules.alarmkit.SNOOZE"
internal const val ACTION_STOP = "expo.modules.alarmkit.STOP"
internal const val ACTION_ALERT_ENDED = "expo.modules.alarmkit.ALERT_ENDED"

internal const val EXTRA_OCCURRENCE_ID = "occurrenceId"
private const val EXTRA_FIRE_AT = "fireAtEpochMs"
private const val EXTRA_TITLE = "title"
private const val EXTRA_BODY = "body"
private const val EXTRA_CREATOR = "creatorName"

fun Intent.putAlarm(alarm: StoredAlarm): Intent =
  putExtra(EXTRA_OCCURRENCE_ID, alarm.occurrenceId)
    .putExtra(EXTRA_FIRE_AT, alarm.fireAtEpochMs)
    .putExtra(EXTRA_TITLE, alarm.title)
    .putExtra(EXTRA_BODY, alarm.body)
    .putExtra(EXTRA_CREATOR, alarm.creatorName)

fun Intent.getAlarm(): StoredAlarm? {
  // Without an occurrence id there is nothing to answer, so the result is null. A missing fire
  // time reads as 0, and missing texts read as empty strings.
  val id = getStringExtra(EXTRA_OCCURRENCE_ID) ?: return null

  return StoredAlarm(
    occurrenceId = id,
    fireAtEpochMs = getLongExtra(EXTRA_FIRE_AT, 0L),
    title = getStringExtra(EXTRA_TITLE).orEmpty(),
    body = getStringExtra(EXTRA_BODY).orEmpty(),
    creatorName = getStringExtra(EXTRA_CREATOR).orEmpty(),
  )
}

/**
 * Owns the alarm notification channel and posts the ringing notification
 * for an alarm.
 */
object AlarmNotifications {
  /**
   * A channel's sound and importance cannot be changed once the channel exists, so changing them
   * needs a new id.
   */
  const val CHANNEL_ID = "wuva-emergency-alarm-v1"

  /** Upper bound on unattended ringing. */
  private const val RING_LIMIT_MS = 10 * 60 * 1000L

  fun ensureChannel(context: Context) {
    val manager = context.getSystemService(NotificationManager::class.java)
    // An existing channel is left untouched.
    if (manager.getNotificationChannel(CHANNEL_ID) != null) return

    val soundAttributes = AudioAttributes.Builder()
      .setUsage(AudioAttributes.USAGE_ALARM)
      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
      .build()

    val channel = NotificationChannel(
      CHANNEL_ID,
      "Emergency alarms",
      NotificationManager.IMPORTANCE_HIGH,
    ).apply {
      description = "Emergency reminders from people in your Circle. Rings like an alarm."
      setSound(soundUri(context), soundAttributes)
      enableVibration(true)
      // The first value is a start delay; the rest alternate on and off. That gives three 800 ms
      // pulses separated by 400 ms gaps.
      vibrationPattern = longArrayOf(0, 800, 400, 800, 400, 800)
      setBypassDnd(true)
      lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
    manager.createNotificationChannel(channel)
  }

  fun show(context: Context, alarm: StoredAlarm) {
    ensureChannel(context)

    val routeIntent = AlarmActivity.pendingIntent(context, alarm)

    // Blank parts are dropped before joining. With only a body set, the text is the body alone;
    // with neither set, it is empty.
    val body = listOf(alarm.creatorName, alarm.body)
      .filter { it.isNotBlank() }
      .joinToString(" · ")

    // setTimeoutAfter withdraws the notification after RING_LIMIT_MS, which is 10 × 60 × 1000 =
    // 600 000 ms. Ongoing and no auto-cancel keep it from being swiped away or cleared by a tap.
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
      .setContentTitle(alarm.title.ifBlank { "Wuva" })
      .setContentText(body)
      .setStyle(NotificationCompat.BigTextStyle().bigText(body))
      .setCategory(NotificationCompat.CATEGORY_ALARM)
      .setPriority(NotificationCompat.PRIORITY_MAX)
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
      .setOngoing(true)
      .setAutoCancel(false)
      .setTimeoutAfter(RING_LIMIT_MS)
      .setContentIntent(routeIntent)
      .addAction(
        0,
        "Stop",
        AlarmActionReceiver.pendingIntent(context, alarm, ACTION_STOP),
      )
      .addAction(
        0,
        "Snooze",
        AlarmActionReceiver.pendingIntent(context, alarm, ACTION_SNOOZE),
      )

    // From API 34 a full-screen intent needs permission. Without it, tapping the notification
    // still opens the activity through the content intent.
    if (canUseFullScreenIntent(context)) {
      // Launch the alarm activity directly when full-screen intents are allowed.
      builder.setFullScreenIntent(routeIntent, true)
    }

    // FLAG_INSISTENT repeats the sound until the notification is cancelled or the shade is opened.
    val notification = builder.build().apply { flags = flags or Notification.FLAG_INSISTENT }
    context.getSystemService(NotificationManager::class.java)
      .notify(notificationId(alarm.occurrenceId), notification)
  }

  fun dismiss(context: Context, occurrenceId: String) {
    // Cancels by the same id that show posted under, then tells any open AlarmActivity to close.
    // setPackage limits the broadcast to this app.
    context.getSystemService(NotificationManager::class.java).cancel(notificationId(occurrenceId))
    context.sendBroadcast(
      Intent(ACTION_ALERT_ENDED)
        .setPackage(context.packageName)
        .putExtra(EXTRA_OCCURRENCE_ID, occurrenceId),
    )
  }

  fun canUseFullScreenIntent(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
    return context.getSystemService(NotificationManager::class.java).canUseFullScreenIntent()
  }

  /**
   * show and dismiss both derive the id here, which is how dismiss finds the posted notification.
   */
  fun notificationId(occurrenceId: String): Int = "wuva-alarm:$occurrenceId".hashCode()

  private fun soundUri(context: Context): Uri {
    // getIdentifier returns 0 when the app bundles no such raw resource, and the default alarm
    // tone is used instead.
    val rawId = context.resources.getIdentifier("emergency_alert", "raw", context.packageName)
    if (rawId != 0) {
      return Uri.parse("android.resource://${context.packageName}/$rawId")
    }
    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
  }
}
