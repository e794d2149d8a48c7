/*
 * Shows the ringing alarm as a full-screen page over the lock screen, with the creator, title,
 * body, and Stop and Snooze buttons. onCreate reads the alarm from the launching intent and closes
 * at once when none is present. Otherwise it registers a receiver for ALERT_ENDED, so the page
 * also closes when the same occurrence is answered from the notification. Both buttons go through
 * AlarmActions.respond and then finish. The companion builds the PendingIntent the notification
 * uses to open this screen.
 */
package expo.modules.alarmkit

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Full-screen stop/snooze surface shown over the lock screen.
 */
class AlarmActivity : Activity() {
  /**
   * Stays null when the intent carried no alarm. onDestroy relies on that to know whether the
   * receiver was ever registered.
   */
  private var alarm: StoredAlarm? = null

  // Closes this screen once the alert for the shown occurrence has been dismissed elsewhere.
  private val alertEnded = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // Broadcasts for other occurrences are ignored, so answering a different alarm does not
      // close this one.
      if (intent.getStringExtra(EXTRA_OCCURRENCE_ID) == alarm?.occurrenceId) finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Lets the page appear and wake the display without unlocking, and keeps the screen on while
    // the page is open.
    setShowWhenLocked(true)
    setTurnScreenOn(true)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    val current = intent.getAlarm()
    alarm = current
    if (current == null) {
      finish()
      return
    }

    // RECEIVER_NOT_EXPORTED limits delivery to this app. That flag argument exists only from API
    // 33, hence the version branch.
    val filter = IntentFilter(ACTION_ALERT_ENDED)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(alertEnded, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      @Suppress("DEPRECATION")
      registerReceiver(alertEnded, filter)
    }

    val padding = dp(28)
    val root = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER
      setPadding(padding, padding, padding, padding)
    }

    if (current.creatorName.isNotBlank()) {
      root.addView(label(current.creatorName, textSize = 18f))
    }
    root.addView(label(current.title.ifBlank { "Wuva" }, textSize = 32f))
    if (current.body.isNotBlank()) {
      root.addView(label(current.body, textSize = 20f))
    }

    root.addView(button("Stop") { respond(current, "stop") })
    // The label matches AlarmScheduler.SNOOZE_MS, which is 9 × 60 000 = 540 000 ms.
    root.addView(button("Snooze 9 min") { respond(current, "snooze") })
    setContentView(root)
  }

  override fun onDestroy() {
    // runCatching absorbs the exception unregisterReceiver throws if the receiver is not
    // registered.
    if (alarm != null) runCatching { unregisterReceiver(alertEnded) }
    super.onDestroy()
  }

  private fun respond(current: StoredAlarm, action: String) {
    AlarmActions.respond(this, current, action, System.currentTimeMillis())

    finish()
  }

  private fun label(text: String, textSize: Float): TextView = TextView(this).apply {
    this.text = text
    gravity = Gravity.CENTER
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    setPadding(0, dp(8), 0, dp(8))
  }

  private fun button(text: String, onClick: () -> Unit): Button = Button(this).apply {
    this.text = text
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    layoutParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT,
    ).apply {
      topMargin = dp(16)
    }
    setOnClickListener { onClick() }
  }

  /**
   * Converts density-independent pixels to whole pixels, truncating. At density 2.0, dp(28) gives
   * 56.
   */
  private fun dp(value: Int): Int =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      value.toFloat(),
      resources.displayMetrics,
    ).toInt()

  companion object {
    fun pendingIntent(context: Context, alarm: StoredAlarm): PendingIntent {
      // NEW_TASK is required because the activity may be started from outside an activity context.
      val intent = Intent(context, AlarmActivity::class.java)
        .setData(Uri.parse("wuva-alarm-screen://${alarm.occurrenceId}"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        .putAlarm(alarm)

      return PendingIntent.getActivity(
        context,
        "screen:${alarm.occurrenceId}".hashCode(),
        intent,
        AlarmActions.pendingIntentFlags(),
      )
    }
  }
}
