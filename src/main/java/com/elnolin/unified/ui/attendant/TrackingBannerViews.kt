package com.elnolin.unified.ui.attendant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.elnolin.unified.service.AttendantLocationTrackingService
import com.elnolin.unified.service.AttendantTrackingMarks
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppBanner
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.WarningAmberTint
import com.elnolin.unified.util.LocationSwitch
import com.elnolin.unified.util.PermissionUtils
import kotlinx.coroutines.delay

private const val POLL_MS = 3000L
// A denial arriving this soon after the permission request means the OS didn't show
// the dialog, so the user is sent to app settings instead.
private const val INSTANT_DENY_MS = 400L

/**
 * The context-aware tracking status banner (see [TrackingBannerLogic]). It renders
 * nothing when [watch] is null or everything is fine.
 *
 * It polls while the screen is resumed, so it appears when GPS drops or permission is
 * revoked. When a location problem turns out to be fixed, the location service is
 * nudged and the banner re-reads so it clears as soon as the fix is real.
 */
@Composable
fun AttendantTrackingBanner(watch: TrackingWatch?, modifier: Modifier = Modifier) {
    if (watch == null) return
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is keyed on watch, so switching watch drops the old banner and problem state instead of
    // carrying them over.
    var banner by remember(watch) { mutableStateOf<TrackingBanner?>(null) }
    // "Were we already in a location problem last time we looked?" Used to spot the
    // moment the user comes back from settings *having fixed it* (problem → not).
    var wasBlocked by remember(watch) { mutableStateOf<Boolean?>(null) }
    // Bumping this re-runs evaluation on demand (after the GPS sheet / settings returns).
    var recheck by remember { mutableIntStateOf(0) }
    // When the in-app permission prompt was last launched.
    val permissionAskedAt = remember { mutableLongStateOf(0L) }
    // Whether the in-app permission prompt was already tried.
    var permissionAsked by rememberSaveable { mutableStateOf(false) }
    // Start of the current visit, used as the grace-window anchor; reset on each resume.
    val shownAt = remember(watch) { mutableLongStateOf(SystemClock.elapsedRealtime()) }

    fun recompute() {
        // If a location problem was just fixed, nudge the service to resume and re-read.
        var input = readInput(context, watch, shownAt.longValue)
        if (TrackingBannerLogic.shouldRestartAfterFix(wasBlocked, input)) {
            AttendantLocationTrackingService.resumeIfActive(context)
            input = readInput(context, watch, shownAt.longValue)
        }
        // wasBlocked comes from the final input, after any resume, so the next pass compares
        // against what was actually shown.
        wasBlocked = TrackingBannerLogic.isBlocked(input)
        banner = TrackingBannerLogic.banner(input)
    }

    LaunchedEffect(watch, lifecycleOwner) {
        // Only evaluate while the host screen is actually visible.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Anchor the grace window to this visit.
            shownAt.longValue = SystemClock.elapsedRealtime()
            // repeatOnLifecycle cancels this block when the screen leaves RESUMED. delay is the
            // cancellation point, so polling stops and restarts with a fresh anchor.
            while (true) {
                recompute()
                delay(POLL_MS)
            }
        }
    }
    // The guard skips the first launch, since the poll loop already evaluates on resume. Each bump
    // relaunches this effect once.
    LaunchedEffect(recheck) { if (recheck > 0) recompute() }

    // "Turn on GPS" result; re-evaluate when it returns.
    val turnOnLocation = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { recheck++ }

    // Open the app settings screen and re-evaluate on return.
    val permSettings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { recheck++ }
    val openAppSettings = {
        try { permSettings.launch(PermissionUtils.appSettingsIntent(context)) } catch (_: Exception) {}
    }

    val permissionResult = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted[Manifest.permission.ACCESS_FINE_LOCATION] != true) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            // Example: launched at 10_000, denied at 10_150, so 150 < 400 and settings opens.
            val asked = SystemClock.elapsedRealtime() - permissionAskedAt.longValue
            // Near-instant deny ⇒ the OS won't show the dialog anymore ⇒ send them to
            // settings, which shows.
            if (asked < INSTANT_DENY_MS) openAppSettings()
        }
        // This runs on grant and on deny, so the banner re-reads either way.
        recheck++
    }

    // This early return comes after all launchers are registered, so their callbacks still land
    // when the banner is hidden.
    val b = banner ?: return
    val isRed = b.tone == TrackingBannerTone.RED
    val container = if (isRed) DangerRedTint else WarningAmberTint
    val accent = if (isRed) DangerRedDark else Color(0xFF8A4B00)
    val icon = when {
        isRed -> AppIcons.Alert
        // RED always wins, so a red NO_UPLOAD banner still shows the alert icon.
        b.kind == TrackingBannerKind.NO_UPLOAD -> AppIcons.WifiOff
        else -> AppIcons.Clock
    }
    val actionLabel = b.actionLabel
    val action = b.action

    AppBanner(
        text = b.text,
        leading = icon,
        bg = container,
        tint = accent,
        modifier = modifier,
        trailing = if (actionLabel != null && action != null) {
            {
                TextButton(
                    onClick = {
                        when (action) {
                            TrackingBannerAction.TURN_ON_LOCATION ->
                                // Open the native bottom-sheet when an Activity is reachable;
                                // else fall back to the settings screen.
                                LocationSwitch.activityOf(context)?.let { LocationSwitch.requestTurnOn(it, turnOnLocation) }
                                    ?: LocationSwitch.openSettings(context)
                            TrackingBannerAction.FIX_PERMISSION -> {
                                // Once the in-app prompt was already tried, go straight to
                                // settings.
                                if (permissionAsked) {
                                    openAppSettings()
                                } else {
                                    // This is rememberSaveable, so after one prompt the button
                                    // keeps sending the user to settings, even after rotation.
                                    permissionAsked = true
                                    // This is stamped right before launch so the measured delay
                                    // covers only the dialog. It is plain remember, so after
                                    // recreation it is 0 and the delta is huge, which never counts
                                    // as an instant deny.
                                    permissionAskedAt.longValue = SystemClock.elapsedRealtime()
                                    // Coarse is requested alongside fine, but only the fine result
                                    // decides the settings redirect.
                                    permissionResult.launch(arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION))
                                }
                            }
                            // RETRY resumes the service before bumping recheck, so the re-read
                            // already sees it.
                            TrackingBannerAction.RETRY -> {
                                // User-driven recovery → also re-arm the service.
                                AttendantLocationTrackingService.resumeIfActive(context)
                                recheck++
                            }
                        }
                    },
                    contentPadding = PaddingValues(horizontal = 8.dp),
                ) { Text(actionLabel, color = accent, fontWeight = FontWeight.SemiBold) }
            }
        } else null,
    )
}

/**
 * Read everything the pure [TrackingBannerLogic] needs. [windowAnchorMs] is when the
 * current visit started.
 */
private fun readInput(context: Context, watch: TrackingWatch, windowAnchorMs: Long): TrackingBannerInput {
    // For a round the ids must match exactly. No active round gives null, which never equals the
    // watched id.
    val tracking = when (watch) {
        is TrackingWatch.Round ->
            AttendantLocationTrackingService.activeRoundInstanceId(context) == watch.roundInstanceId
        is TrackingWatch.Special -> {
            val active = AttendantLocationTrackingService.activeSpecialTripId(context)
            // A specific trip: that exact one must be tracking. Null or blank id: any
            // special tracking counts.
            active != null && (watch.specialTripId.isNullOrBlank() || active == watch.specialTripId)
        }
    }
    // nowMs and the grace-window anchor both come from elapsedRealtime, so their difference is a
    // true elapsed time.
    val now = SystemClock.elapsedRealtime()
    val marks = AttendantTrackingMarks.snapshot()
    return TrackingBannerInput(
        expected = tracking,
        locationOn = LocationSwitch.isOn(context),
        fineGranted = granted(context, Manifest.permission.ACCESS_FINE_LOCATION),
        coarseGranted = granted(context, Manifest.permission.ACCESS_COARSE_LOCATION),
        nowMs = now,
        shownAtMs = windowAnchorMs,
        trackingStartedAtMs = marks.startedAtMs,
        // The fix time is wall-clock; moved onto the elapsed-realtime clock of nowMs.
        lastFixAtMs = AttendantLocationTrackingService.lastFix?.let { now - (System.currentTimeMillis() - it.atMs) },
        uploadFailingSinceMs = marks.uploadFailingSinceMs,
        uploadFailureIsNetwork = marks.uploadFailureIsNetwork,
        lastUploadFailedAtMs = marks.lastUploadFailedAtMs,
    )
}

/**
 * Only PERMISSION_GRANTED counts. Any other result is treated as missing.
 */
private fun granted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
