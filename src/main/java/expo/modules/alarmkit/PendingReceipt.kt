package expo.modules.alarmkit

/** A queued action receipt for an alarm occurrence. */
data class PendingReceipt(
    val occurrenceId: String,
    val action: String,
    val recordedAtEpochMs: Long,
)
