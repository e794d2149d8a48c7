/*
 * Raised when the app may not schedule exact alarms.
 */
package expo.modules.alarmkit

import expo.modules.kotlin.exception.CodedException

class ExactAlarmNotPermittedException :
    CodedException("Exact alarms are not allowed for this app. Turn on Alarms & reminders in Settings.")
