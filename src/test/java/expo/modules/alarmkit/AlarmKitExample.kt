package expo.modules.alarmkit

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import expo.modules.kotlin.AppContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * The start: does the host's part, as the Expo runtime and the phone would, and prints each answer.
 * Run it with `mvn test -Dtest=AlarmKitExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmKitExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    // The user allows exact alarms in Settings.
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    val module = AlarmKitModule().apply { appContext = AppContext(app) }.definition()
    fun call(function: String, vararg args: Any?) =
      module.call(function, args.toList()).also { println("${module.name}.$function${args.toList()} -> $it") }

    call("getAuthorizationState")
    call("scheduleAlarm", "drill-1", System.currentTimeMillis() + 60_000.0, "Fire drill", "Meet at the gate", "Ana")
    call("scheduleAlarm", "drill-2", System.currentTimeMillis() + 120_000.0, "Flood", "Go upstairs", "Ben")
    call("cancelAlarm", "drill-2")

    // AlarmManager fires the due alarm.
    shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.operation!!.send()
    shadowOf(Looper.getMainLooper()).idle()
    val ringing = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    println("Ringing: ${ringing.extras.getString(Notification.EXTRA_TITLE)} | " +
      "${ringing.extras.getCharSequence(Notification.EXTRA_TEXT)} | ${ringing.actions.map { it.title }}")

    // The user taps Stop on the notification.
    ringing.actions[0].actionIntent.send()
    shadowOf(Looper.getMainLooper()).idle()

    call("getPendingReceipts")
    call("clearReceipts", listOf("drill-1"))
    call("getPendingReceipts")
  }
}
