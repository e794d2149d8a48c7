package expo.modules.alarmkit

/**
 * An alarm persisted in SharedPreferences by [AlarmStore].
 *
 * A snooze alarm shares its occurrence's id, so they would collide in the registry keyed by id
 * alone. [isSnooze] namespaces the snooze registration's store row with a `#snooze` suffix on the id.
 */
data class StoredAlarm(
    val occurrenceId: String,
    val fireAtEpochMs: Long,
    val title: String,
    val body: String,
    val creatorName: String,
    val isSnooze: Boolean = false,
) {
    /**
     * Example: id "a1" gives key "a1" and its snooze "a1#snooze", so both rows coexist.
     */
    val key: String get() = keyFor(occurrenceId, isSnooze)

    companion object {
        // The key is never serialized into the row; AlarmStore uses it only as the field name.
        fun keyFor(occurrenceId: String, isSnooze: Boolean): String =
            if (isSnooze) "$occurrenceId#snooze" else occurrenceId
    }
}
