/*
 * Each test arms alarms through AlarmScheduler, then fires the PendingIntents that the shadow
 * AlarmManager and the shadow notifications hold, as the phone would. Firing only queues work on
 * the main looper, so idle() must follow before the receiver, the buttons or the page have acted.
 * Results are read back from the shadow services and from AlarmStore. The ring helper is the
 * shared path for every test except the boot one.
 */
package expo.modules.alarmkit

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The jobs that Android starts, driven through the manifest by the PendingIntents the code builds. */
@RunWith(RobolectricTestRunner::class)
class AlarmJobsTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  /**
   * Getters, so each read takes the shadow of the current system service.
   */
  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
  private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
  /**
   * One hour ahead, so the boot test keeps this alarm and drops its past one.
   */
  private val future = System.currentTimeMillis() + 3_600_000

  /**
   * Without this, schedule returns false and ring's first assertion fails.
   */
  @Before
  fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Schedules an alarm and fires what it armed, as AlarmManager does when it is due. */
  private fun ring(id: String): Notification {
    // Asserts the exact trigger time. Because of single(), ring fails if an earlier notification
    // is still showing.
    assertTrue(AlarmScheduler.schedule(app, StoredAlarm(id, future, "Flood", "Leave now", "Ana")))
    val armed = alarms.nextScheduledAlarm!!
    assertEquals(future, armed.triggerAtMs)
    armed.operation!!.send()
    idle()
    return notifications.allNotifications.single()
  }

  @Test
  fun firedAlarmRingsAndCancelledOneDoesNot() {
    val ringing = ring("o1")
    assertEquals("Flood", ringing.extras.getString(Notification.EXTRA_TITLE))
    // The text joins the creator and the body with " · ".
    assertEquals("Ana · Leave now", ringing.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    assertEquals(listOf("Stop", "Snooze"), ringing.actions.map { it.title.toString() })
    assertEquals(AlarmActivity::class.java.name,
      shadowOf(ringing.contentIntent).savedIntent.component!!.className)

    // Cancelling also takes down the posted notification.
    AlarmScheduler.cancel(app, "o1")
    assertTrue(notifications.allNotifications.isEmpty())
    // The alarm is armed, then cancelled before it fires. The receiver then finds no stored row
    // for the key and rings nothing.
    AlarmScheduler.schedule(app, StoredAlarm("o2", future, "Fire", "", ""))
    val armed = alarms.nextScheduledAlarm!!
    AlarmScheduler.cancel(app, "o2")
    armed.operation!!.send()
    idle()
    assertTrue(notifications.allNotifications.isEmpty())
  }

  @Test
  fun stopAndSnoozeButtonsQueueReceiptsAndSnoozeRearms() {
    // actions[0] is Stop. Sending it removes the notification and queues a "stop" receipt.
    ring("o1").actions[0].actionIntent.send()
    idle()
    assertTrue(notifications.allNotifications.isEmpty())
    // ring("o2") works only because Stop removed o1's notification first.
    ring("o2").actions[1].actionIntent.send()
    idle()
    assertTrue(notifications.allNotifications.isEmpty())

    val receipts = AlarmStore(app).pendingReceipts()
    // Receipts come back in the order they were queued.
    assertEquals(listOf("o1" to "stop", "o2" to "snooze"), receipts.map { it.occurrenceId to it.action })
    val snooze = alarms.nextScheduledAlarm!!
    // The snooze is armed under its own key, "o2#snooze", in the intent data.
    assertEquals("wuva-alarm://o2#snooze", shadowOf(snooze.operation!!).savedIntent.dataString)
    // 540_000 ms is 9 minutes after the receipt time, matching the page's "Snooze 9 min" button.
    assertEquals(receipts[1].recordedAtEpochMs + 540_000, snooze.triggerAtMs)
    assertTrue(AlarmStore(app).get("o2#snooze")!!.isSnooze)
  }

  /** The page's views, top to bottom. */
  private fun views(page: AlarmActivity): List<TextView> {
    // Every child of the page's root layout is cast to TextView, so a view of another kind breaks
    // this helper.
    val root = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
    return (0 until root.childCount).map { root.getChildAt(it) as TextView }
  }

  @Test
  fun fullScreenPageAnswersAndClosesForItsOwnOccurrence() {
    // The content intent starts AlarmActivity. nextStartedActivity hands that intent to a page
    // that goes through its lifecycle.
    ring("o1").contentIntent.send()
    val page = Robolectric.buildActivity(AlarmActivity::class.java,
      shadowOf(app).nextStartedActivity).setup().get()
    assertEquals(listOf("Ana", "Flood", "Leave now", "Stop", "Snooze 9 min"), views(page).map { it.text.toString() })
    // A dismiss for another occurrence leaves the page open. Only its own id finishes it.
    AlarmNotifications.dismiss(app, "other")
    idle()
    assertFalse(page.isFinishing)
    AlarmNotifications.dismiss(app, "o1")
    idle()
    assertTrue(page.isFinishing)

    // The page is built straight from an intent carrying the alarm. Its last view is the snooze
    // button.
    val second = Robolectric.buildActivity(AlarmActivity::class.java,
      Intent().putAlarm(StoredAlarm("o2", future, "Fire", "", ""))).setup().get()
    views(second).last().performClick()
    assertEquals("o2" to "snooze", AlarmStore(app).pendingReceipts().single().let { it.occurrenceId to it.action })
    assertTrue(second.isFinishing)

    // An intent with no alarm makes the page finish at once.
    assertTrue(Robolectric.buildActivity(AlarmActivity::class.java, Intent()).setup().get().isFinishing)
  }

  @Test
  fun bootRearmsFutureAlarmsAndDropsPastOnes() {
    // Rows are stored without being armed, as after a restart.
    AlarmStore(app).put(StoredAlarm("later", future, "", "", ""))
    AlarmStore(app).put(StoredAlarm("gone", 1_000, "", "", ""))
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    idle()
    // Only the future alarm is re-armed. The one at 1_000 ms, long past, is deleted from the
    // store.
    assertEquals(listOf(future), alarms.scheduledAlarms.map { it.triggerAtMs })
    assertNull(AlarmStore(app).get("gone"))
  }
}
