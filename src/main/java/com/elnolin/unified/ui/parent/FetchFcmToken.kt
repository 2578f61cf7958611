package com.elnolin.unified.ui.parent

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A failed token task resumes with null instead of throwing.
 */
internal suspend fun fetchFcmToken(): String? = suspendCancellableCoroutine { cont ->
    FirebaseMessaging.getInstance().token
        .addOnCompleteListener { task -> cont.resume(if (task.isSuccessful) task.result else null) }
}
