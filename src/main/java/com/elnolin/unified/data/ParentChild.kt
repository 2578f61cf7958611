/*
 * Holds one child entry stored for a parent and converts it to and from a JSONObject. toJson
 * writes empty strings for null text fields, and fromJson turns blank strings back into null.
 */
package com.elnolin.unified.data

import org.json.JSONObject

data class ParentChild(
    val studentId: String,
    val token: String,
    val studentName: String?,
    val hasHomeLocation: Boolean = false,
    val lastStatusSnapshot: String? = null,
    val lastSeenNotifAt: String? = null
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("studentId", studentId)
        put("token", token)
        // Writing "" keeps the key present; fromJson maps it back to null, so a whitespace-only
        // name also comes back as null.
        put("studentName", studentName ?: "")
        put("hasHomeLocation", hasHomeLocation)
        put("lastStatusSnapshot", lastStatusSnapshot ?: "")
        put("lastSeenNotifAt", lastSeenNotifAt ?: "")
    }

    companion object {
        fun fromJson(o: JSONObject): ParentChild {
            // getString throws JSONException if studentId or token is missing, while every other
            // field falls back to a default.
            val id = o.getString("studentId")
            val tk = o.getString("token")
            val nm = o.optString("studentName").let { if (it.isBlank()) null else it }
            val hh = o.optBoolean("hasHomeLocation", false)
            val las = o.optString("lastStatusSnapshot").let { if (it.isBlank()) null else it }
            val lastSeen = o.optString("lastSeenNotifAt").let { if (it.isBlank()) null else it }
            return ParentChild(id, tk, nm, hh, las, lastSeen)
        }
    }
}
