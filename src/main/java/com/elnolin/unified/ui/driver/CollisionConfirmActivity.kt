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
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.ui.theme.ElnoLinTheme

/**
 * Full-screen collision confirmation. Plays an alarm and vibrates until the
 * driver responds or a dismiss broadcast closes the screen.
 */
class CollisionConfirmActivity : Hilt_CollisionConfirmActivity() {

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    /**
     * Closes the screen when the collision is dismissed elsewhere.
     */
    private val dismissedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stopAlarm()
            finish()
        }
    }

    private fun startAlarm() {
        try {
            // Falls back to the notification sound when no alarm sound is set. Any failure is
            // swallowed so the screen still shows, silently.
            val notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            ringtone = RingtoneManager.getRingtone(this, notif)?.also { it.play() }
        } catch (_: Exception) {
        }
        try {
            vibrator = getSystemService(Vibrator::class.java)
            // One cycle is 0+400+200+400+200+400 = 1600 ms. Repeat index 0 loops it from the start
            // until cancel() is called, so stopAlarm() must run on every exit.
            val pattern = longArrayOf(0, 400, 200, 400, 200, 400)
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
        } catch (_: Exception) {
        }
    }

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
        // Defaults apply when extras are absent: tier "medium" and a 12-second countdown.
        val tier = intent.getStringExtra(EXTRA_TIER) ?: "medium"
        val countdown = intent.getIntExtra(EXTRA_COUNTDOWN_SECONDS, CONFIRM_WINDOW_SECONDS)
        startAlarm()
        v3.g_2.c(this, dismissedReceiver, IntentFilter("com.elnolin.unified.action.COLLISION_DISMISSED"))
        setContent {
            ElnoLinTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    CollisionConfirmScreen(
                        tier,
                        countdown,
                        {
                            stopAlarm()
                            try {
                                // This callback asks LocationTrackingService to cancel the
                                // collision. If starting the service throws, the screen still
                                // closes.
                                startService(Intent(this, LocationTrackingService::class.java).setAction("com.elnolin.unified.action.CANCEL_COLLISION"),
                                )
                            } catch (_: Exception) {
                            }
                            finish()
                        },
                        {
                            // This callback closes without sending the cancel action.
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
            // unregisterReceiver throws if the receiver isn't registered. The catch lets
            // stopAlarm() below still run.
            unregisterReceiver(dismissedReceiver)
        } catch (_: Exception) {
        }
        // Stops the alarm on every exit path, since the vibration pattern repeats forever.
        stopAlarm()
        super.onDestroy()
    }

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
