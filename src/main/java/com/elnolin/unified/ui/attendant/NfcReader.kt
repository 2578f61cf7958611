/*
 * Drives NFC tag reading from Compose. NfcReaderEffect turns on reader mode while the host
 * activity is resumed and converts each tag id to hex with nfcBytesToHex. It drops repeats through
 * NfcDebouncer and hands each new UID to the caller on the main thread. rememberNfcStatus supplies
 * the adapter state it needs, and vibrateShort fires a brief one-shot vibration.
 */
package com.elnolin.unified.ui.attendant

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun NfcReaderEffect(enabled: Boolean, status: NfcStatus, onUid: (String) -> Unit) {
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  // Lets the callback, registered once, call the latest onUid without restarting reader mode.
  val currentOnUid by rememberUpdatedState(onUid)
  // Kept outside the effect, so the debounce window survives effect restarts.
  val debouncer = remember { NfcDebouncer(windowMs = 2_000L) }

  // Re-runs when enabled, status or owner changes; disposal stops reader mode before the new run
  // decides whether to start it again.
  DisposableEffect(enabled, status, lifecycleOwner) {
    val activity = context.findActivity()
    val adapter = NfcAdapter.getDefaultAdapter(context)
    // If any condition is unmet, nothing is installed and reader mode stays off.
    if (enabled && status == NfcStatus.ON && activity != null && adapter != null) {
      val main = Handler(Looper.getMainLooper())
      val callback =
        NfcAdapter.ReaderCallback { tag: Tag? ->
          val id = tag?.id
          if (id != null && id.size != 0) {
            val uid = nfcBytesToHex(id)
            // Reader callbacks arrive on a binder thread; deliver on the main thread.
            main.post {
              // A tag held against the reader keeps extending the two-second block, so it fires
              // only once.
              if (debouncer.accept(uid, SystemClock.elapsedRealtime())) {
                currentOnUid(uid)
              }
            }
          }
        }
      // NFC-A/B/F/V, skipping the NDEF check.
      val flags =
        NfcAdapter.FLAG_READER_NFC_A or
          NfcAdapter.FLAG_READER_NFC_B or
          NfcAdapter.FLAG_READER_NFC_F or
          NfcAdapter.FLAG_READER_NFC_V or
          NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK

      // Adapter failures are swallowed, and reading just stays off.
      fun start() {
        try {
          adapter.enableReaderMode(activity, callback, flags, null)
        } catch (e: Exception) {
        }
      }

      fun stop() {
        try {
          adapter.disableReaderMode(activity)
        } catch (e: Exception) {
        }
      }

      val observer =
        LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_RESUME) {
            start()
          } else if (event == Lifecycle.Event.ON_PAUSE) {
            stop()
          }
        }

      // Adding the observer replays events up to the current state, so an already-resumed screen
      // gets ON_RESUME and starts reading at once.
      lifecycleOwner.lifecycle.addObserver(observer)
      onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
        stop()
        // Drops UIDs still queued from the binder thread, so none reach onUid after disposal.
        main.removeCallbacksAndMessages(null)
      }
    } else {
      onDispose {
      }
    }
  }
}

/**
 * Walks the ContextWrapper chain to the underlying Activity, or returns null if there is none.
 */
private tailrec fun Context.findActivity(): Activity? =
  when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
  }

@Composable
public fun rememberNfcStatus(): NfcStatus {
  val context = LocalContext.current
  val adapter = remember { NfcAdapter.getDefaultAdapter(context) }
  // Seeded from the adapter at first composition; the receiver and the resume observer supply
  // later updates.
  var status by remember { mutableStateOf(readNfcStatus(adapter)) }
  val lifecycleOwner = LocalLifecycleOwner.current

  DisposableEffect(adapter, lifecycleOwner) {
    if (adapter == null) {
      return@DisposableEffect onDispose {
      }
    }

    val receiver =
      object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
          status = readNfcStatus(adapter)
        }
      }

    // Catches adapter on/off changes while composed.
    ContextCompat.registerReceiver(
      context,
      receiver,
      IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED"),
      ContextCompat.RECEIVER_NOT_EXPORTED
    )
    val observer =
      LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
          // Also re-reads the state on every resume.
          status = readNfcStatus(adapter)
        }
      }
    lifecycleOwner.lifecycle.addObserver(observer)
    onDispose {
      lifecycleOwner.lifecycle.removeObserver(observer)

      try {
        context.unregisterReceiver(receiver)
      } catch (e: Exception) {
      }
    }
  }

  return status
}

internal fun readNfcStatus(adapter: NfcAdapter?): NfcStatus {
  // A null adapter means the device has no NFC; otherwise its enabled flag decides between ON and
  // OFF.
  return if (adapter == null) NfcStatus.UNAVAILABLE else if (adapter.isEnabled) NfcStatus.ON else NfcStatus.OFF
}

public fun vibrateShort(context: Context) {
  try {
    val v = context.getSystemService(Vibrator::class.java)

    // Gives one 60 ms pulse at default amplitude; a missing vibrator or any exception just skips
    // it.
    v?.vibrate(VibrationEffect.createOneShot(60L, -1))
  } catch (e: Exception) {
  }
}
