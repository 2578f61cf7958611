// Stand-in for Firebase Cloud Messaging's RemoteMessage, which needs a phone's Google services:
// read from the bundle a push arrives in ("gcm.n.e" = "1" marks a notification with "gcm.n.title"/"gcm.n.body";
// keys outside "gcm."/"google." form the data map).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("gcm.") || it.startsWith("google.") || it in setOf("from", "message_type", "collapse_key") }
            .associateWith { bundle.getString(it).orEmpty() }

    val notification: Notification?
        get() = if (bundle.getString("gcm.n.e") == "1") Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body")) else null

    class Notification internal constructor(val title: String?, val body: String?)
}
