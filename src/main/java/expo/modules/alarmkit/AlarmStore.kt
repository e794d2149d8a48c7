/*
 * Keeps scheduled alarms and a queue of action receipts in one private SharedPreferences file,
 * each stored as a JSON string under its own key. Every method rereads and parses the stored
 * string, and every write rewrites the whole string with commit(), so the class keeps no copy of
 * its own. Alarm rows sit in a JSON object keyed by StoredAlarm.key, so a snooze row and its
 * occurrence's row coexist.
 */
package expo.modules.alarmkit

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

/**
 * SharedPreferences-backed registry of OS alarms. Serialized under a single key as a JSON
 * object keyed by [StoredAlarm.key]. Writes use `commit()` (synchronous) rather than `apply()`.
 */
class AlarmStore(context: Context) {

    /**
     * Taking applicationContext keeps no reference to a shorter-lived Context passed in.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun alarms(): List<StoredAlarm> {
        val json = prefs.getString(KEY_ALARMS, null) ?: "{}"
        val obj = JSONObject(json)
        // A missing pref falls back to "{}" and yields an empty list.
        return obj.keys().asSequence().map { key -> fromJson(obj.getJSONObject(key)) }.toList()
    }

    /**
     * Only one row can match, because put() replaces any row with the same key.
     */
    fun get(key: String): StoredAlarm? = alarms().firstOrNull { it.key == key }

    fun put(alarm: StoredAlarm) {
        val json = prefs.getString(KEY_ALARMS, null) ?: "{}"
        val obj = JSONObject(json)
        // An existing key is overwritten: ids "a" and "a#snooze" stay separate rows.
        obj.put(alarm.key, toJson(alarm))
        prefs.edit().putString(KEY_ALARMS, obj.toString()).commit()
    }

    /** Removes one alarm row by key. Returns true if a row was removed. */
    fun remove(key: String): Boolean {
        val json = prefs.getString(KEY_ALARMS, null) ?: "{}"
        val obj = JSONObject(json)
        if (!obj.has(key)) return false
        obj.remove(key)
        prefs.edit().putString(KEY_ALARMS, obj.toString()).commit()
        return true
    }

    // Receipt queue: a second pref holds a JSON array of {occurrenceId, action, recordedAtEpochMs}.

    fun pendingReceipts(): List<PendingReceipt> {
        val json = prefs.getString(KEY_RECEIPTS, null) ?: "[]"
        val arr = JSONArray(json)
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            PendingReceipt(
                o.getString("occurrenceId"),
                o.getString("action"),
                o.getLong("recordedAtEpochMs"),
            )
        }
    }

    /**
     * Appends without deduplication, so one occurrenceId may be queued several times.
     */
    fun enqueueReceipt(occurrenceId: String, action: String, recordedAtEpochMs: Long) {
        val json = prefs.getString(KEY_RECEIPTS, null) ?: "[]"
        val arr = JSONArray(json)
        arr.put(JSONObject()
            .put("occurrenceId", occurrenceId)
            .put("action", action)
            .put("recordedAtEpochMs", recordedAtEpochMs))
        prefs.edit().putString(KEY_RECEIPTS, arr.toString()).commit()
    }

    /** Removes the receipts whose occurrence ids are in [occurrenceIds]. */
    fun clearReceipts(occurrenceIds: Collection<String>) {
        // Rebuilds the array and drops every entry with a listed id, duplicates included; an empty
        // collection rewrites the queue unchanged.
        val remaining = JSONArray()
        for (r in pendingReceipts()) {
            if (r.occurrenceId !in occurrenceIds) remaining.put(JSONObject()
                .put("occurrenceId", r.occurrenceId)
                .put("action", r.action)
                .put("recordedAtEpochMs", r.recordedAtEpochMs))
        }
        prefs.edit().putString(KEY_RECEIPTS, remaining.toString()).commit()
    }

    private fun toJson(alarm: StoredAlarm): JSONObject = JSONObject()
        .put("occurrenceId", alarm.occurrenceId)
        .put("fireAtEpochMs", alarm.fireAtEpochMs)
        .put("title", alarm.title)
        .put("body", alarm.body)
        .put("creatorName", alarm.creatorName)
        .put("isSnooze", alarm.isSnooze)

    /**
     * A missing title, body or creatorName reads as an empty string and a missing isSnooze reads
     * as false, but a missing occurrenceId or fireAtEpochMs throws JSONException.
     */
    private fun fromJson(json: JSONObject): StoredAlarm = StoredAlarm(
        occurrenceId = json.getString("occurrenceId"),
        fireAtEpochMs = json.getLong("fireAtEpochMs"),
        title = json.optString("title"),
        body = json.optString("body"),
        creatorName = json.optString("creatorName"),
        isSnooze = json.optBoolean("isSnooze", false),
    )

    companion object {
        const val PREFS_NAME = "wuva_alarms"
        private const val KEY_ALARMS = "scheduledAlarms"
        private const val KEY_RECEIPTS = "pendingReceipts"
    }
}
