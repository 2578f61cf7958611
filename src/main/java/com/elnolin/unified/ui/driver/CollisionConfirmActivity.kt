/*
 * Shows a full-screen collision alert that starts sound and vibration at once and then counts down
 * on screen. onCreate reads the tier and countdown extras, starts the alarm, registers the dismiss
 * receiver and renders the composable. The screen closes in one of three ways: the cancel button,
 * the countdown reaching zero, or a dismiss broadcast. Every path calls stopAlarm before finish.
 * Only the cancel path sends the cancel action to LocationTrackingService. The ringtone and
 * vibrator fields link startAlarm to stopAlarm, and onDestroy unregisters the receiver and stops
 * the alarm once more.
 */
package com.elnolin.unified.ui.driver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ElnoLinTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

/**
 * Full-screen collision confirmation. Plays an alarm and vibrates until the
 * driver responds or a dismiss broadcast closes the screen.
 */
@AndroidEntryPoint(ComponentActivity::class)
class CollisionConfirmActivity : Hilt_CollisionConfirmActivity() {

    /**
     * Kept so stopAlarm can stop the exact ringtone and vibrator that startAlarm began. Each stays
     * null if its setup failed.
     */
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    /**
     * Closes the screen when the collision is dismissed elsewhere.
     */
    private val dismissedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The broadcast can only come from this app because the receiver is registered as not
        // exported. It stops the alarm before finish so the sound and vibration do not outlast the
        // screen.
        override fun onReceive(context: Context, intent: Intent) {
            stopAlarm()
            finish()
        }
    }

    private fun startAlarm() {
        try {
            // Falls back to the default notification sound when no alarm sound is set. Sound and
            // vibration each have their own try, so a ringtone failure still lets the phone
            // vibrate.
            val notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            ringtone = RingtoneManager.getRingtone(this, notif)?.also { it.play() }
        } catch (_: Exception) {
        }
        try {
            vibrator = getSystemService(Vibrator::class.java)
            // Timings in ms: wait 0, then on 400, off 200, on 400, off 200, on 400. A repeat index
            // of 0 loops the whole waveform until cancel() is called.
            val pattern = longArrayOf(0, 400, 200, 400, 200, 400)
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
        } catch (_: Exception) {
        }
    }

    /**
     * Can run more than once for one screen, from the receiver or a callback and then again from
     * onDestroy. Each call only stops what the fields hold and ignores any errors.
     */
    private fun stopAlarm() {
        try {
            ringtone?.stop()
        } catch (_: Exception) {
        }
        try {
            vibrator?.cancel()
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show over the lock screen, dismiss the keyguard and keep the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A missing tier becomes "medium". The screen only checks for "strong". A missing
        // countdown becomes CONFIRM_WINDOW_SECONDS, which is 12.
        val tier = intent.getStringExtra(EXTRA_TIER) ?: "medium"
        val countdown = intent.getIntExtra(EXTRA_COUNTDOWN_SECONDS, CONFIRM_WINDOW_SECONDS)
        startAlarm()
        ContextCompat.registerReceiver(this, dismissedReceiver, IntentFilter("com.elnolin.unified.action.COLLISION_DISMISSED"), ContextCompat.RECEIVER_NOT_EXPORTED)
        setContent {
            ElnoLinTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    CollisionConfirmScreen(
                        tier,
                        countdown,
                        {
                            // This is onCancel, run by the button. It asks the tracking service to
                            // cancel the collision and ignores any failure to start it, then
                            // closes.
                            stopAlarm()
                            try {
                                startService(Intent(this, LocationTrackingService::class.java).setAction("com.elnolin.unified.action.CANCEL_COLLISION"),
                                )
                            } catch (_: Exception) {
                            }
                            finish()
                        },
                        {
                            // This is onConfirmedAutomatically, run when the countdown ends. It
                            // sends nothing from here and only silences the alarm and closes.
                            stopAlarm()
                            finish()
                        },
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        try {
            // Wrapped in a try because unregisterReceiver throws if the receiver is not
            // registered.
            unregisterReceiver(dismissedReceiver)
        } catch (_: Exception) {
        }
        stopAlarm()
        super.onDestroy()
    }

    /**
     * This class reads only EXTRA_TIER and EXTRA_COUNTDOWN_SECONDS out of these keys.
     */
    companion object {
        const val CONFIRM_WINDOW_SECONDS = 12
        const val EXTRA_TIER = "extra_tier"
        const val EXTRA_LATITUDE = "extra_latitude"
        const val EXTRA_LONGITUDE = "extra_longitude"
        const val EXTRA_DRIVER_ID = "extra_driver_id"
        const val EXTRA_TRIP_ID = "extra_trip_id"
        const val EXTRA_VEHICLE_ID = "extra_vehicle_id"
        const val EXTRA_TOKEN = "extra_token"
        const val EXTRA_SERVER_URL = "extra_server_url"
        const val EXTRA_SPEED_BEFORE_KMH = "extra_speed_before_kmh"
        const val EXTRA_COUNTDOWN_SECONDS = "extra_countdown_seconds"
    }
}

@Composable
private fun CollisionConfirmScreen(
    confidence: String = "medium",
    seconds: Int = 12,
    onCancel: () -> Unit,
    onConfirmedAutomatically: () -> Unit
) {
    // Any confidence other than "strong" gets the second heading.
    val isStrong = confidence == "strong"
    val alertContainer = Color(0xFFB71C1C)
    val alertOn = Color.White
    // Icon and texts use white on the red background. The button reverses this, with a white
    // container and red content.
    val alertOut = alertOn

    // remember keeps the count across recompositions. seconds only sets the starting value on
    // first composition.
    var secondsLeft by remember { mutableStateOf(seconds) }
    // Counts down once per second, then reports the collision automatically.
    LaunchedEffect(Unit) {
        // The Unit key starts this loop once for the composition. With seconds = 12 it waits 1 s
        // twelve times, so about 12 s, then calls the callback. If seconds is 0 or less, the
        // callback fires at once.
        while (secondsLeft > 0) {
            delay(1000L)
            secondsLeft--
        }
        onConfirmedAutomatically()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(alertContainer),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(AppIcons.Alert, contentDescription = null, modifier = Modifier.size(72.dp), tint = alertOut)
            Text(
                text = if (isStrong) "احتمال انقلاب" else "احتمال تصادم",
                color = alertOut,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            // Changing secondsLeft redraws this sentence and the big number below it each second.
            Text(
                text = "إذا كان كل شيء على ما يرام، اضغط إلغاء. وإلا فسيُرسَل تنبيه طوارئ إلى إدارة المدرسة خلال $secondsLeft ثانية.",
                color = alertOut,
                fontSize = 18.sp,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Text(
                text = "$secondsLeft",
                color = alertOut,
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold
            )
            // Calls onCancel, which silences the alarm, asks the service to cancel and finishes
            // the activity.
            Button(
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth(0.7f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = alertOn,
                    contentColor = alertContainer
                )
            ) { Icon(AppIcons.AlertOff, contentDescription = null); Text("إلغاء الإنذار الخاطئ") }
        }
    }
}
