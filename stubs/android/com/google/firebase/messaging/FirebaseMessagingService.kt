// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which needs a phone's Google services:
// a plain Service; a run or test delivers a push by calling onMessageReceived on the app's subclass.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    final override fun onBind(intent: Intent?): IBinder? = null
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onNewToken(token: String) {}
}
