// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which needs a phone's Google services:
// the push token is an id made once per install and kept in the app's SharedPreferences.
package com.google.firebase.messaging

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /** This install's token: made on first use, then the same until the app's data is cleared. */
    val token: Task<String>
        get() = synchronized(this) {
            val prefs = ActivityThread.currentApplication().getSharedPreferences("fcm_token", Context.MODE_PRIVATE)
            val kept = prefs.getString("token", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).commit() }
            Tasks.forResult(kept)
        }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance(): FirebaseMessaging = instance
    }
}
