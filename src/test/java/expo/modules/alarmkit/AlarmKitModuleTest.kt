/*
 * Calls the module's functions by name through the built definition, passing arguments as
 * JavaScript would, with times as Double. The tests then check the results through AlarmStore and
 * the shadow AlarmManager and NotificationManager. Each test starts with exact alarms allowed.
 */
package expo.modules.alarmkit

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import expo.modules.kotlin.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The module's functions, called by name as the JavaScript app calls them. */
@RunWith(RobolectricTestRunner::class)
class AlarmKitModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
  /**
   * AppContext wraps the test application, so the module's context getter resolves to it.
   */
  private val module = AlarmKitModule().apply { appContext = AppContext(app) }.definition()
  /**
   * A Double, as a JavaScript number arrives. The assertions apply toLong, as the module does.
   */
  private val fireAt = System.currentTimeMillis() + 3_600_000.0

  private fun call(function: String, vararg args: Any?) = module.call(function, args.toList())

  @Before
  fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

  @Test
  fun authorizationStateNeedsExactAlarmsAndNotifications() {
    assertEquals("AlarmKit", module.name)
    // "authorized" needs both notifications enabled and exact alarms allowed. Turning off either
    // one gives "denied".
    assertEquals("authorized", call("getAuthorizationState"))
    shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    assertEquals("denied", call("getAuthorizationState"))
    shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
    ShadowAlarmManager.setCanScheduleExactAlarms(false)
    assertEquals("denied", call("getAuthorizationState"))
  }

  @Test
  fun scheduleAlarmStoresAndArmsOrThrowsWhenExactAlarmsAreOff() {
    call("scheduleAlarm", "o1", fireAt, "Flood", "Leave now", "Ana")
    assertEquals(StoredAlarm("o1", fireAt.toLong(), "Flood", "Leave now", "Ana"), AlarmStore(app).get("o1"))
    assertEquals(listOf(fireAt.toLong()), alarms.scheduledAlarms.map { it.triggerAtMs })

    // With exact alarms off, scheduleAlarm throws. The store then keeps only o1.
    ShadowAlarmManager.setCanScheduleExactAlarms(false)
    assertThrows(ExactAlarmNotPermittedException::class.java) {
      call("scheduleAlarm", "o2", fireAt, "Fire", "", "")
    }
    assertEquals(listOf("o1"), AlarmStore(app).alarms().map { it.key })
  }

  @Test
  fun cancelAlarmDisarmsBothEntriesAndTellsWhetherAnythingWasStored() {
    call("scheduleAlarm", "o1", fireAt, "Flood", "", "")
    // A snooze with a 0 delay adds a second armed entry for the same occurrence.
    AlarmScheduler.snooze(app, AlarmStore(app).get("o1")!!, 0)
    assertEquals(2, alarms.scheduledAlarms.size)
    // Cancel returns true and disarms both the alarm and its snooze. It returns false when nothing
    // was stored.
    assertEquals(true, call("cancelAlarm", "o1"))
    assertTrue(alarms.scheduledAlarms.isEmpty())
    assertTrue(AlarmStore(app).alarms().isEmpty())
    assertEquals(false, call("cancelAlarm", "unknown"))
  }

  @Test
  fun receiptsComeBackAsMapsAndClearRemovesOnlyTheNamedOccurrences() {
    AlarmStore(app).enqueueReceipt("o1", "stop", 10)
    AlarmStore(app).enqueueReceipt("o2", "snooze", 20)
    // Clearing "o1" removes both of its receipts, whatever their action. The timestamp stays a
    // Long, so 20L is expected.
    AlarmStore(app).enqueueReceipt("o1", "snooze", 30)
    call("clearReceipts", listOf("o1"))
    assertEquals(listOf(mapOf("occurrenceId" to "o2", "action" to "snooze", "recordedAtEpochMs" to 20L)),
      call("getPendingReceipts"))
  }
}
