/*
 * Draws the driver's screen from a ShiftState: a login form, an error view, the session-ended
 * screen, or, for Idle and OnShift, the location banner over either the home column or the round
 * map. Actions that start tracking (shift, round, special trip) go through the same permission
 * stage, NONE → CHECKLIST → DONE, and a one-shot effect on DONE runs whichever action is pending.
 * Confirmations (end, emergency, clearing local data, special trip, report) are local boolean or
 * object flags, and each dialog clears its flag before calling out. A single State from
 * rememberDriverConn feeds the banner, the home connection line, the round chip and the detail
 * row, so they all show the same computed connection state.
 */
package com.elnolin.unified.ui.driver

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.PermItem
import com.elnolin.unified.ui.parent.decodePolyline
import com.elnolin.unified.ui.theme.AppBanner
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppCard
import com.elnolin.unified.ui.theme.AppFieldShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.AppOutlineButton
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDeep
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBackground
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.NeutralTrack
import com.elnolin.unified.ui.theme.Purple
import com.elnolin.unified.ui.theme.PurpleTint
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint
import com.elnolin.unified.ui.theme.WordIconButton
import com.elnolin.unified.ui.theme.appFieldColors
import com.elnolin.unified.util.PermissionUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/** The driver's screen, drawn by MainActivity from DriverViewModel's flows: one branch per [ShiftState]. */
@Composable
fun DriverScreen(
    uiState: ShiftState,
    lastUsername: String?,
    vehicleId: String?,
    schoolInfo: SchoolInfo,
    actionMessage: String?,
    myRounds: List<MyRoundEntry>,
    selectedRoundCode: String?,
    onSelectRound: (String) -> Unit,
    roundRoster: List<RoundRosterStudent>,
    roundChecklist: String?,
    roundRoute: DriverRouteInfo?,
    livePosition: Location?,
    liveBearing: Float?,
    onLogin: (String, String) -> Unit,
    onStartShift: () -> Unit,
    onEndShift: () -> Unit,
    onStartRound: () -> Unit,
    onEndRound: () -> Unit,
    onLogout: () -> Unit,
    onReportIssue: (String, String?) -> Unit,
    onTriggerEmergency: () -> Unit,
    onRefresh: () -> Unit,
    onClearActionMessage: () -> Unit,
    onDismissError: () -> Unit,
    onSwitchAccount: () -> Unit,
    onClearLocalData: () -> Unit,
    locationBacklogWarning: String?,
    unsentPoints: Int,
    specialTrips: List<DriverSpecialTrip>,
    onStartSpecialTrip: (String) -> Unit,
    pendingShiftEnd: Boolean,
    geoWarning: String?,
    onClearGeoWarning: () -> Unit,
) {
    // Held here so the permission-flow callbacks built below can check the permissions without
    // reading the composition local themselves.
    val context = LocalContext.current
    // Null for every state except OnShift. It gates keep-screen-on and the conn ticking, and it
    // decides whether DONE starts a round or a shift.
    val onShift = uiState as? ShiftState.OnShift
    // True only on shift with an active round or a special trip. It chooses the map over the home
    // column and is passed to the connection state as onRound.
    val onRoundOrTrip = onShift != null && (onShift.activeRoundId != null || onShift.specialTripId != null)
    // The permission checklist comes before a shift, a round or a special trip; on DONE the pending action runs.
    val stage = remember { mutableStateOf(PermissionStage.NONE) }
    // Set only by the special-trip confirm dialog and read once on DONE. It is cleared when the
    // checklist is dismissed, so a later shift or round start does not also launch an old trip.
    var pendingSpecialTripId by remember { mutableStateOf<String?>(null) }
    // When non-null, the special-trip confirm dialog is shown for this trip.
    var confirmSpecialTrip by remember { mutableStateOf<DriverSpecialTrip?>(null) }
    // Each of these flags shows one dialog below the Box, and each confirm handler resets its flag
    // before calling the outer callback.
    var showEndShiftConfirm by remember { mutableStateOf(false) }
    var showEmergencyConfirm by remember { mutableStateOf(false) }
    var showClearStuckDataConfirm by remember { mutableStateOf(false) }
    var showReport by remember { mutableStateOf(false) }
    // Connection state ticks only while on shift. When active is false, the view is recomputed
    // only when pendingCount, onRound or liveFix change.
    val conn = rememberDriverConn(pendingCount = unsentPoints, onRound = onRoundOrTrip, liveFix = livePosition, active = onShift != null)
    // The effect is in composition only while stage is DONE. Its first step sets NONE, so on the
    // next recomposition it leaves again and the dispatch runs once per arrival at DONE. The body
    // never suspends, so it finishes before that happens.
    if (stage.value == PermissionStage.DONE) LaunchedEffect(Unit) {
        stage.value = PermissionStage.NONE
        // The trip id is read and cleared before dispatch, so it is used exactly once. Trip id
        // wins over round, and round wins over shift. For example, Idle with no trip pending calls
        // onStartShift, and OnShift with no trip pending calls onStartRound.
        val tripId = pendingSpecialTripId
        pendingSpecialTripId = null
        when {
            tripId != null -> onStartSpecialTrip(tripId)
            onShift != null -> onStartRound()
            else -> onStartShift()
        }
    }
    // Keeps the screen on while on shift.
    val view = LocalView.current
    // Keyed on view and the OnShift value. When the state leaves OnShift the effect leaves
    // composition and the returned KeepScreenOnDispose handles disposal. A new OnShift value
    // disposes it and sets the flag again.
    if (onShift != null) DisposableEffect(view, onShift) {
        view.keepScreenOn = true
        KeepScreenOnDispose(view)
    }
    // A Box so the action message can float over whichever screen is shown, aligned to its bottom.
    Box(Modifier.fillMaxSize().background(NeutralBackground)) {
        when (uiState) {
            // The back action on the login form goes to onSwitchAccount, the same callback the
            // session-ended screen uses for re-login.
            ShiftState.LoggedOut -> LoginForm(lastUsername, schoolInfo, onLogin, onSwitchAccount)
            is ShiftState.Error -> ErrorView(uiState.message, onDismissError)
            is ShiftState.SessionEnded -> SessionEndedScreen(uiState, vehicleId, schoolInfo, onSwitchAccount)
            // Idle and OnShift share one column. The location banner sits on top, and both its
            // retry and its ensure-tracking callbacks map to onRefresh.
            ShiftState.Idle, is ShiftState.OnShift -> Column(Modifier.fillMaxSize()) {
                DriverLocationBannerRow(conn, onRetryLocation = onRefresh, onEnsureTracking = onRefresh)
                if (onShift != null && onRoundOrTrip) {
                    // The trip is null when specialTripId matches no entry in specialTrips, and
                    // the map then falls back to a generic title. The round label prefers the
                    // alias, and is null when the selected code is not in myRounds.
                    val trip = specialTrips.firstOrNull { it.id == onShift.specialTripId }
                    val label = myRounds.firstOrNull { it.roundCode == selectedRoundCode }?.let { it.alias ?: it.roundCode }
                    // Ending a special trip asks for confirmation through the end dialog, which
                    // calls onEndShift. Ending a round calls onEndRound at once with no dialog.
                    RoundMapScreen(onShift, trip, label, roundRoster, roundChecklist, roundRoute, livePosition, liveBearing, conn, onRefresh,
                        onEnd = { if (onShift.specialTripId != null) showEndShiftConfirm = true else onEndRound() },
                        onEmergency = { showEmergencyConfirm = true }, onReport = { showReport = true })
                } else {
                    // Start shift and start round both only begin the permission flow. Which one
                    // actually runs is decided later by the DONE effect, from whether onShift is
                    // set at that time.
                    DriverHome(
                        onShift, schoolInfo, vehicleId, myRounds, selectedRoundCode, onSelectRound, conn, pendingShiftEnd,
                        locationBacklogWarning, geoWarning, onClearGeoWarning, specialTrips, onLogout,
                        onStartShift = { beginPermissionFlow(context, stage) },
                        onEndShift = { showEndShiftConfirm = true },
                        onStartRound = { beginPermissionFlow(context, stage) },
                        onSpecialTripTap = { confirmSpecialTrip = it },
                        onEmergency = { showEmergencyConfirm = true }, onReport = { showReport = true },
                        onClearStuckData = { showClearStuckDataConfirm = true },
                    )
                }
            }
        }
        // The action message: closes by itself after 4 s, or with its close icon.
        if (actionMessage != null) {
            // Keyed on the message text, so a new message restarts the timer while the same
            // message does not.
            LaunchedEffect(actionMessage) { dismissAfterDelay(onClearActionMessage) }
            AppBanner(actionMessage, AppIcons.Info, BrandBlueTint, BrandBlueDeep, Modifier.align(Alignment.BottomCenter).padding(12.dp),
                trailing = { WordIconButton(onClearActionMessage, "إغلاق") { Icon(AppIcons.Close, null, Modifier.size(16.dp), BrandBlueDeep) } })
        }
    }

    // onAllGranted moves to DONE, which composes the dispatch effect above. Dismissing returns to
    // NONE and drops any pending trip, so nothing starts.
    if (stage.value == PermissionStage.CHECKLIST) {
        PermissionChecklist(onAllGranted = { stage.value = PermissionStage.DONE }, onDismiss = {
            stage.value = PermissionStage.NONE
            pendingSpecialTripId = null
        })
    }
    // Confirming hides the dialog, stores the trip id, then begins the permission flow. If nothing
    // is missing, stage jumps straight to DONE and the trip starts on the next composition.
    confirmSpecialTrip?.let { trip ->
        ConfirmDialog({ confirmSpecialTrip = null }, { IconTile(AppIcons.Backpack, PurpleTint, Purple) }, "بدء الرحلة الخاصة؟", trip.label,
            "ابدأ الرحلة", Color.Unspecified, "تراجع") {
            confirmSpecialTrip = null
            pendingSpecialTripId = trip.id
            beginPermissionFlow(context, stage)
        }
    }
    // The wording is chosen from whether a special trip is running, but both variants call
    // onEndShift.
    if (showEndShiftConfirm) {
        val special = onShift?.specialTripId != null
        ConfirmDialog({ showEndShiftConfirm = false }, { IconTile(AppIcons.Stop, DangerRedTint, DangerRedDark) },
            if (special) "إنهاء الرحلة الخاصة؟" else "إنهاء الدوام؟", null, if (special) "إنهاء الرحلة" else "إنهاء الدوام", DangerRedDark, "تراجع") {
            showEndShiftConfirm = false
            onEndShift()
        }
    }
    // The emergency is sent only from the confirm button. Dismissing or tapping cancel just hides
    // the dialog.
    if (showEmergencyConfirm) {
        ConfirmDialog({ showEmergencyConfirm = false },
            { IconTile(AppIcons.Alert, DangerRedTint, DangerRedDark, size = 56.dp, iconSize = 28.dp, cornerRadius = 28.dp) }, "إرسال نداء طوارئ؟",
            "سيتم إرسال موقعك الحالي فورًا لإدارة المدرسة كحالة طوارئ. يُستخدم هذا الخيار في حالة حقيقية فقط.",
            "تأكيد الطوارئ", DangerRedDark, "إلغاء") {
            showEmergencyConfirm = false
            onTriggerEmergency()
        }
    }
    // The local data is cleared only after this confirmation. The button that opens it lives at
    // the bottom of the home column.
    if (showClearStuckDataConfirm) {
        ConfirmDialog({ showClearStuckDataConfirm = false }, null, "تنظيف بيانات موقع عالقة؟",
            "هذا إجراء مؤقت لفترة التجربة — يحذف أي نقاط GPS محفوظة على الهاتف ولم تُرفع بعد إلى الخادم. استخدمه فقط عند وجود مشكلة إرسال موقع متكررة ولم تُحَلّ بطرق أخرى. تنبيه: أي نقاط تُحذف بهذه الطريقة لن تصل إلى الخادم أبداً — أي أن جزءاً من مسار الرحلة الحالية قد يضيع من السجل.",
            "تنظيف الآن", Color.Unspecified, "تراجع") {
            showClearStuckDataConfirm = false
            onClearLocalData()
        }
    }
    // The dialog hands back the chosen category and a note that is null when left blank. The flag
    // is reset first so the dialog closes.
    if (showReport) ReportIssueDialog(onDismiss = { showReport = false }) { category, note ->
        showReport = false
        onReportIssue(category, note)
    }
}

/** Checks the permissions: all granted goes straight to DONE, otherwise the checklist shows first. */
private fun beginPermissionFlow(context: Context, stage: MutableState<PermissionStage>) {
    // With nothing missing, stage jumps to DONE without any dialog. For example, if only BATTERY
    // is missing, stage becomes CHECKLIST and the action waits until the list empties.
    stage.value = if (missingPermissions(context).isEmpty()) PermissionStage.DONE else PermissionStage.CHECKLIST
}

/**
 * The order of PermItem.values() sets the order of the checklist rows and of the banner's names.
 * The when is an expression, so it must cover every entry, and a new PermItem will not compile
 * until it gets a check here.
 */
private fun missingPermissions(context: Context): List<PermItem> = PermItem.values().filter {
    // Each check answers "granted", and the leading ! keeps only the items that fail it.
    !when (it) {
        PermItem.LOCATION -> PermissionUtils.hasLocationPermission(context)
        PermItem.BACKGROUND_LOCATION -> PermissionUtils.hasBackgroundLocationPermission(context)
        PermItem.NOTIFICATIONS -> PermissionUtils.hasNotificationPermission(context)
        PermItem.BATTERY -> PermissionUtils.isIgnoringBatteryOptimizations(context)
    }
}

/** The missing permissions, checked again each time the screen resumes (back from the settings). */
@Composable
private fun rememberMissingPermissions(): MutableState<List<PermItem>> {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // The first list is computed while composing, so the first frame already shows the right
    // banner or checklist.
    val missing = remember { mutableStateOf(missingPermissions(context)) }
    // Keyed on the owner, so a new owner moves the observer. A new observer is brought up to the
    // owner's current state, so one that is added while resumed gets ON_RESUME at once.
    DisposableEffect(owner) {
        // Rechecking on resume catches grants made outside the app, such as in system settings or
        // on the battery-optimization screen, which the permission launcher never reports.
        val observer = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) missing.value = missingPermissions(context) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    return missing
}

/** The permission checklist: each item with its reason, and "إصلاح" on the missing ones; done when none is missing. */
@Composable
private fun PermissionChecklist(onAllGranted: () -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val missing = rememberMissingPermissions()
    // The launcher's result map is ignored. The list is recomputed from the system instead, which
    // also catches partial grants, such as coarse location granted without fine.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        missing.value = missingPermissions(context)
    }
    // Keyed on the list. When it becomes empty, whether from the launcher or a resume,
    // onAllGranted fires once for that value. It also fires immediately if the dialog opens with
    // nothing missing.
    LaunchedEffect(missing.value) { if (missing.value.isEmpty()) onAllGranted() }
    // There is no "continue" button. The dialog proceeds by itself once every item is granted, and
    // its only button cancels.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("إلغاء") } },
        title = { Text("قائمة التصاريح") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Every item is listed with its state, not just the missing ones, so the driver
                // sees which ones are already done.
                PermItem.values().forEach { item ->
                    val ok = item !in missing.value
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(if (ok) AppIcons.CircleCheck else AppIcons.CircleX, null, Modifier.size(20.dp), if (ok) SuccessGreen else DangerRedDark)
                        Spacer(Modifier.width(8.dp))
                        Column(Modifier.weight(1f)) {
                            Text(item.title, color = Ink, style = MaterialTheme.typography.titleSmall)
                            Text(item.why, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        // The "إصلاح" button appears only on missing rows.
                        if (!ok) TextButton(onClick = {
                            when (item) {
                                // Fine and coarse location are requested together in one system
                                // prompt.
                                PermItem.LOCATION -> launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                                // Background location is asked on its own, as a separate launch.
                                PermItem.BACKGROUND_LOCATION -> launcher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                                PermItem.NOTIFICATIONS -> launcher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
                                // Battery optimization is not a runtime permission, so this opens
                                // an activity instead. Its outcome is picked up by the ON_RESUME
                                // recheck.
                                PermItem.BATTERY -> context.startActivity(PermissionUtils.batteryOptimizationIntent(context))
                            }
                        }) { Text("إصلاح", color = DangerRedDark, fontWeight = FontWeight.Bold) }
                    }
                }
            }
        },
    )
}

/** Home: the missing-permission banner and its checklist. */
@Composable
private fun MissingPermissionsBanner() {
    val missing = rememberMissingPermissions()
    var showChecklist by remember { mutableStateOf(false) }
    // The early return hides both the banner and the checklist once nothing is missing, even if
    // showChecklist is still true.
    if (missing.value.isEmpty()) return
    // Missing item titles are joined with the Arabic comma. For example, two missing items give
    // "تصاريح ناقصة: A، B".
    AppBanner("تصاريح ناقصة: " + missing.value.joinToString("، ") { it.title }, AppIcons.Alert, DangerRedTint, DangerRedDark, trailing = {
        TextButton(onClick = { showChecklist = true }) { Text("إصلاح", color = DangerRedDark, fontWeight = FontWeight.Bold) }
    })
    // On all granted, the list is also set to empty so the banner disappears now rather than on
    // the next resume.
    if (showChecklist) PermissionChecklist(onAllGranted = { showChecklist = false; missing.value = emptyList() }, onDismiss = { showChecklist = false })
}

/** A dialog with an optional icon tile, a title, a text, and confirm / dismiss text buttons. */
@Composable
private fun ConfirmDialog(
    onDismiss: () -> Unit, icon: (@Composable () -> Unit)?, title: String, text: String?,
    confirm: String, confirmColor: Color, dismiss: String, onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Color.Unspecified stands for the default style, with no colour and normal
                // weight. Any other colour also makes the text bold.
                Text(confirm, color = confirmColor, fontWeight = if (confirmColor == Color.Unspecified) null else FontWeight.Bold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismiss) } },
        icon = icon,
        title = { Text(title) },
        text = text?.let { { Text(it) } },
    )
}

/** Report an issue: a category chip from [ISSUE_CATEGORIES] and an optional note. */
@Composable
private fun ReportIssueDialog(onDismiss: () -> Unit, onSubmit: (String, String?) -> Unit) {
    // No category is selected at first, and the send button stays disabled until one chip is
    // picked.
    var category by remember { mutableStateOf<String?>(null) }
    var note by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { category?.let { onSubmit(it, note.trim().ifEmpty { null }) } }, enabled = category != null) {
                Text("إرسال", color = BrandBlue, fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("إلغاء") } },
        icon = { IconTile(AppIcons.Flag, WarningAmberTint, WarningAmber) },
        title = { Text("الإبلاغ عن مشكلة") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips are laid out two per row. For example, five categories give three rows,
                // the last holding a single chip.
                ISSUE_CATEGORIES.chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEach { c -> FilterChip(selected = category == c, onClick = { category = c }, label = { Text(c) }) }
                    }
                }
                // The note field does not affect whether the form can be sent.
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("ملاحظة (اختياري)") })
            }
        },
    )
}

/** School logo and name, and "السائق · باص …" under it. */
@Composable
private fun DriverHeader(schoolInfo: SchoolInfo, busLabel: String?, onLogout: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(Color.White).padding(start = 16.dp, top = 14.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or blank logo URL falls back to the app logo at the same 36 dp size.
        if (!schoolInfo.logoUrl.isNullOrBlank()) {
            AsyncImage(schoolInfo.logoUrl, "شعار المدرسة", Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)))
        } else {
            AppLogo(size = 36.dp)
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(schoolInfo.schoolName ?: "مدرستي", style = MaterialTheme.typography.titleMedium, color = Ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Without a bus label, the line reads only "السائق".
            Text("السائق" + (busLabel?.let { " · باص $it" } ?: ""), style = MaterialTheme.typography.bodySmall, color = TextSecondary)
        }
        WordIconButton(onLogout, "تسجيل الخروج") { Icon(AppIcons.LogOut, null, tint = TextSecondary) }
    }
}

/** Idle, or on shift with no round: the banners, the shift card, special trips and phone setup. */
@Composable
private fun ColumnScope.DriverHome(
    onShift: ShiftState.OnShift?, schoolInfo: SchoolInfo, vehicleId: String?, myRounds: List<MyRoundEntry>, selectedRoundCode: String?,
    onSelectRound: (String) -> Unit, conn: State<DriverConnView>, pendingShiftEnd: Boolean, locationBacklogWarning: String?,
    geoWarning: String?, onClearGeoWarning: () -> Unit, specialTrips: List<DriverSpecialTrip>, onLogout: () -> Unit,
    onStartShift: () -> Unit, onEndShift: () -> Unit, onStartRound: () -> Unit, onSpecialTripTap: (DriverSpecialTrip) -> Unit,
    onEmergency: () -> Unit, onReport: () -> Unit, onClearStuckData: () -> Unit,
) {
    // Holds whether the round picker is open. DriverHomeSlot opens it through its last callback,
    // and the sheet closes it on confirm or dismiss.
    var showRoundPicker by remember { mutableStateOf(false) }
    DriverHeader(schoolInfo, vehicleId, onLogout)
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        MissingPermissionsBanner()
        // This warning is tied to the same pendingShiftEnd flag that locks the end button in the
        // shift card.
        if (pendingShiftEnd) AppBanner("لم يصل طلب إنهاء الدوام إلى الخادم (لا يوجد اتصال). سيُرسل تلقائياً عند عودة الإنترنت بوقت الإنهاء الصحيح.",
            AppIcons.Clock, WarningAmberTint, Color(0xFF8A4B00))
        // The warning texts come from outside and are shown as given. Only the geo warning has a
        // close button.
        locationBacklogWarning?.let { AppBanner(it, AppIcons.Upload, WarningAmberTint, Color(0xFF8A4B00)) }
        geoWarning?.let {
            AppBanner(it, AppIcons.MapPin, WarningAmberTint, Color(0xFF8A4B00), trailing = {
                WordIconButton(onClearGeoWarning, "إغلاق") { Icon(AppIcons.Close, null, Modifier.size(16.dp), Color(0xFF8A4B00)) }
            })
        }
        // The shift card shows either the start button or the live status and round controls.
        AppCard(Modifier.fillMaxWidth()) {
            DriverHomeSlot(onShift, vehicleId, onStartShift, pendingShiftEnd, onEndShift, myRounds, selectedRoundCode, onSelectRound, conn) {
                showRoundPicker = true
            }
        }
        // Special trips are offered only before a shift, and emergency and report actions only
        // during one.
        if (onShift != null) ShiftActions(onEmergency, onReport)
        else specialTrips.forEach { trip -> AppCard(Modifier.fillMaxWidth()) { SpecialTripCardContent(trip) { onSpecialTripTap(trip) } } }
        PhoneSetupCard(false)
        // This opens the confirmation in DriverScreen. Nothing is deleted from here.
        TextButton(onClick = onClearStuckData, Modifier.align(Alignment.CenterHorizontally)) {
            Text("تنظيف بيانات موقع عالقة (مؤقت — فترة التجربة)", color = TextSecondary, fontSize = 12.sp)
        }
    }
    if (showRoundPicker) {
        // Confirming closes the sheet and then calls onStartRound, which is the permission flow.
        // The round starts only when stage reaches DONE.
        RoundPickerSheet(myRounds, selectedRoundCode, onSelectRound, onConfirm = { showRoundPicker = false; onStartRound() }) { showRoundPicker = false }
    }
}

/** Emergency and report-an-issue, while on shift. */
@Composable
private fun ShiftActions(onEmergency: () -> Unit, onReport: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AppOutlineButton("طوارئ", onEmergency, Modifier.weight(1f), AppIcons.Alert, borderColor = DangerRed, contentColor = DangerRedDark, height = 48.dp)
        AppOutlineButton("الإبلاغ عن مشكلة", onReport, Modifier.weight(1f), AppIcons.Flag, borderColor = WarningAmber, contentColor = WarningAmber, height = 48.dp)
    }
}

/** The shift card (compiled form: DriverHomeSlotContent); its status line is the live connection line. */
@Composable
private fun DriverHomeSlot(
    onShift: ShiftState.OnShift?, vehicleId: String?, onStartShift: () -> Unit, endLocked: Boolean, onEndShift: () -> Unit,
    myRounds: List<MyRoundEntry>, selectedRoundCode: String?, onSelectRoundCode: (String) -> Unit, conn: State<DriverConnView>,
    openRoundPicker: () -> Unit,
) {
    // Rounds marked completedToday can no longer be started. Their count drives the progress line
    // and the all-done banner.
    val availableRounds = myRounds.filter { !it.completedToday }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Green means on shift and blue means idle.
        IconTile(AppIcons.Bus, if (onShift != null) SuccessGreenTint else BrandBlueTint, if (onShift != null) SuccessGreenDark else BrandBlue,
            size = 64.dp, iconSize = 32.dp, cornerRadius = 20.dp)
        if (onShift == null) {
            Text("جاهز لبدء الدوام", color = Ink, style = MaterialTheme.typography.titleLarge)
            if (vehicleId != null) Text("رقم المركبة: $vehicleId", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            AppButton("بدء الدوام", onStartShift, Modifier.fillMaxWidth().padding(top = 6.dp), AppIcons.Play, height = 58.dp, cornerRadius = 17.dp)
        } else {
            Text("الدوام شغّال", color = Ink, style = MaterialTheme.typography.titleLarge)
            HomeConnLine(conn)
            // While a shift end is pending, the label switches to the waiting text and !endLocked
            // is passed along with it.
            AppOutlineButton(if (endLocked) "إنهاء الدوام (لحظات…)" else "إنهاء الدوام", onEndShift, Modifier.fillMaxWidth().padding(top = 6.dp),
                AppIcons.Stop, !endLocked, DangerRed, DangerRedDark, 52.dp, 16.dp)
            // The banner replaces the start button only when rounds exist and all are completed.
            // For example, with 3 rounds all completed the banner shows; with no rounds at all the
            // button still shows.
            if (availableRounds.isEmpty() && myRounds.isNotEmpty()) {
                AppBanner("انتهت جميع جولاتك اليوم", AppIcons.CircleCheck, SuccessGreenTint, SuccessGreenDark)
            } else {
                // Preselects the first open round when none is chosen, then opens the picker.
                AppButton("بداية جولة", {
                    // The first available round is preselected only when none is chosen. An
                    // existing selection is kept even if that round is already completed.
                    if (selectedRoundCode == null) availableRounds.firstOrNull()?.let { onSelectRoundCode(it.roundCode) }
                    openRoundPicker()
                }, Modifier.fillMaxWidth(), AppIcons.Play, height = 60.dp, cornerRadius = 17.dp)
            }
            if (myRounds.isNotEmpty()) {
                // For example, with 3 rounds of which 1 is still available, this reads "انتهت 2 من
                // 3".
                Text("جولات اليوم: انتهت ${myRounds.size - availableRounds.size} من ${myRounds.size}", color = TextSecondary,
                    style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The bottom sheet around the round picker. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RoundPickerSheet(rounds: List<MyRoundEntry>, selected: String?, onSelect: (String) -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        RoundPickerSheetContent(rounds, selected, onSelect, onConfirm)
    }
}

/** On a round or a special trip: the map with the route, the bus and the students, the header card and the actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.RoundMapScreen(
    state: ShiftState.OnShift, specialTrip: DriverSpecialTrip?, roundLabel: String?, roster: List<RoundRosterStudent>,
    roundChecklist: String?, route: DriverRouteInfo?, livePosition: Location?, liveBearing: Float?, conn: State<DriverConnView>,
    onRefresh: () -> Unit, onEnd: () -> Unit, onEmergency: () -> Unit, onReport: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var showRoster by remember { mutableStateOf(false) }
    // The map is centred on the bus fix when there is one, otherwise on the route's school. With
    // neither, the camera stays where it is.
    val camera = rememberCameraPositionState()
    val bus = livePosition?.let { LatLng(it.latitude, it.longitude) }
    val focus = bus ?: route?.school?.let { LatLng(it.lat, it.lng) }
    // Keyed on whether a focus exists, not on its value. The camera jumps once, at zoom 15, when a
    // focus first appears, and does not follow each new bus fix. Following is left to the bus
    // button.
    LaunchedEffect(focus != null) { focus?.let { camera.position = CameraPosition(it, 15f, 0f, 0f) } }
    // The lambda ends with Unit so it has type (LatLng) -> Unit and can be passed to let and to
    // click handlers. The animation runs in the composition's scope.
    val moveCameraTo = { to: LatLng -> scope.launch { camera.animate(CameraUpdateFactory.newLatLng(to)) }; Unit }
    Box(Modifier.weight(1f).fillMaxWidth()) {
        GoogleMap(Modifier.fillMaxSize(), camera) {
            // An empty or missing polyline draws no route line.
            route?.polyline?.takeIf { it.isNotEmpty() }?.let { p -> Polyline(decodePolyline(p).map { LatLng(it.lat, it.lng) }, BrandBlue, 12f) }
            // Students without home coordinates get no marker. The marker is keyed on id and done,
            // so its drawing is redone when a student is marked done.
            roster.forEach { s ->
                if (s.homeLat != null && s.homeLng != null) MarkerComposable(s.studentId, s.done, state = MarkerState(LatLng(s.homeLat, s.homeLng)),
                    title = s.studentName) { RoundMapStudentItem(s, s.studentName.trim().substringBefore(' ')) }
            }
            bus?.let {
                // Keyed on the bearing so the rotated icon is redrawn when the heading changes. A
                // missing bearing points north. zIndex 1 keeps the bus above the student markers.
                MarkerComposable(liveBearing ?: 0f, state = MarkerState(it), anchor = Offset(0.5f, 0.5f), title = "الباص", zIndex = 1f) {
                    Icon(AppIcons.Navigation, null, Modifier.size(32.dp).rotate(liveBearing ?: 0f), BrandBlue)
                }
            }
        }
        // Tapping a student there moves the camera to that home, but only when both coordinates
        // are present.
        StudentDirectionArrows(camera, roster, bus, onStudentClick = { s -> if (s.homeLat != null && s.homeLng != null) moveCameraTo(LatLng(s.homeLat, s.homeLng)) })
        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            AppCard(Modifier.fillMaxWidth(), padding = 14.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RoundMapCardContent(onRefresh, livePosition, state, specialTrip, roundLabel, route, roster, conn)
                }
                RoundConnDetail(conn)
                if (state.specialTripId != null && specialTrip != null) SpecialTripProgress(specialTrip)
            }
            // The attendance-list banner appears only when the checklist value is exactly "open".
            if (roundChecklist == "open") {
                AppBanner("لم تُغلق المرافقة كشف الحضور بعد", AppIcons.ClipboardCheck, WarningAmberTint, Color(0xFF8A4B00))
            }
        }
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The bus button is disabled without a fix, and its handler also checks for null.
                MapFab(AppIcons.Navigation, "الباص", bus != null) { bus?.let(moveCameraTo) }
                // The student list is offered only on rounds, not on special trips.
                if (state.specialTripId == null) MapFab(AppIcons.Map, "الطلاب", true) { showRoster = true }
            }
            ShiftActions(onEmergency, onReport)
            AppButton(if (state.specialTripId != null) "إنهاء الرحلة" else "نهاية جولة", onEnd, Modifier.fillMaxWidth(), AppIcons.Stop, color = DangerRed)
        }
    }
    // The roster sheet gets the context, so its rows can call openStudentLocation.
    if (showRoster) ModalBottomSheet(onDismissRequest = { showRoster = false }, containerColor = Color.White) { RoundRosterDialogContent(roster, context) }
}

/** A small floating button on the map: icon and label. */
@Composable
private fun MapFab(icon: ImageVector, text: String, enabled: Boolean, onClick: () -> Unit) {
    Surface(onClick, enabled = enabled, shape = RoundedCornerShape(14.dp), color = Color.White, contentColor = if (enabled) BrandBlue else TextSecondary,
        shadowElevation = 4.dp) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text(text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** The round-map header row (compiled form: RoundMapCardContent); the chip is the live connection chip. */
@Composable
private fun RowScope.RoundMapCardContent(
    onRefreshStatus: () -> Unit, liveLocation: Location?, state: ShiftState.OnShift, specialTrip: DriverSpecialTrip?, roundLabel: String?,
    info: DriverRouteInfo?, roster: List<RoundRosterStudent>, conn: State<DriverConnView>,
) {
    val special = state.specialTripId != null
    Column(Modifier.weight(1f)) {
        Text(if (special) "رحلة خاصة" else "الجولة الحالية", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        Text(if (special) specialTrip?.label ?: "رحلة خاصة" else roundLabel ?: "جولة مفتوحة", color = Ink,
            style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Stop progress is shown only for rounds that have a route with stops, which also keeps
        // the divisions below away from zero. Without such a route, a roster count is shown
        // instead.
        if (!special && info != null && info.stopCount > 0) {
            // The current stop is done + 1, capped at the total. For example, done 5 of 5 shows "5
            // من 5", not 6.
            Text("محطة ${min(info.doneCount + 1, info.stopCount)} من ${info.stopCount}", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            if (info.liveTraffic) Text("مسار اليوم بزحمة الطريق", color = TextSecondary, fontSize = 11.sp)
            Spacer(Modifier.height(4.dp))
            // The fraction is clamped, so a done count above the total still draws a full bar.
            LinearProgressIndicator({ (info.doneCount.toFloat() / info.stopCount).coerceIn(0f, 1f) },
                Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)), BrandBlue, NeutralTrack)
        } else if (!special && roster.isNotEmpty()) {
            // This is the fallback when there is no route info. For example, 4 students with 1
            // done reads "تمّ 1 من 4".
            Text("تمّ ${roster.count { it.done }} من ${roster.size} طالباً", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
    RoundConnChip(conn)
    Spacer(Modifier.width(6.dp))
    // The refresh button calls onRefresh, the same callback the location banner uses.
    WordIconButton(onRefreshStatus, "فحص الحالة وإرسال النقاط الآن", Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(BrandBlueTint)) {
        Icon(AppIcons.Refresh, null, Modifier.size(18.dp), BrandBlue)
    }
    // Speed in km/h, only when the fix carries a speed.
    val kmh = liveLocation?.takeIf { it.hasSpeed() }?.let { (it.speed * 3.6f).roundToInt() }
    // Speed is in metres per second and is rounded after multiplying by 3.6. For example, 10 m/s
    // shows 36.
    if (kmh != null) {
        Spacer(Modifier.width(6.dp))
        Column(Modifier.clip(RoundedCornerShape(14.dp)).background(NeutralTrack).padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text("$kmh", color = Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("كم/س", color = TextSecondary, fontSize = 10.sp)
        }
    }
}

/** A special trip's stops in order: closed ones checked, the current one marked. */
@Composable
private fun SpecialTripProgress(trip: DriverSpecialTrip) {
    // The current stop is the first one whose checklist is still open. When every stop is closed
    // this is -1, so no row is highlighted.
    val current = trip.stops.indexOfFirst { !it.checklistClosed }
    trip.stops.forEachIndexed { i, stop ->
        Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // A closed checklist wins over current: green with a check. Current is purple with its
            // number. Every other stop is neutral with its 1-based number.
            Box(Modifier.size(22.dp).clip(CircleShape).background(if (stop.checklistClosed) SuccessGreen else if (i == current) Purple else NeutralChip),
                contentAlignment = Alignment.Center) {
                if (stop.checklistClosed) Icon(AppIcons.Check, null, Modifier.size(13.dp), Color.White)
                else Text("${i + 1}", color = if (i == current) Color.White else TextSecondary, fontSize = 11.sp)
            }
            Spacer(Modifier.width(8.dp))
            Text(stop.name, color = if (i == current) Ink else TextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** One student on the map (compiled form: RoundMapStudentItem): the first name in a bubble over a house / check badge. */
@Composable
private fun RoundMapStudentItem(student: RoundRosterStudent, firstName: String) {
    // The label bubble sits above the badge, and the badge turns green with a check once the
    // student is done.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Surface(Modifier.padding(bottom = 2.dp), RoundedCornerShape(8.dp), Color.White, shadowElevation = 3.dp) {
            Text(firstName, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), Ink, 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
        Box(Modifier.size(26.dp).clip(CircleShape).background(if (student.done) SuccessGreen else BrandBlue), contentAlignment = Alignment.Center) {
            Icon(if (student.done) AppIcons.Check else AppIcons.House, null, Modifier.size(15.dp), Color.White)
        }
    }
}

/** Opens the student's home in the driver's maps app (a geo: link; the web map when no app takes it). */
internal fun openStudentLocation(context: Context, student: RoundRosterStudent) {
    // Without both coordinates nothing is opened.
    val lat = student.homeLat ?: return
    val lng = student.homeLng ?: return
    // The geo link carries the coordinates twice, once as the point and once as the query with the
    // URI-encoded student name as its label.
    val geo = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(student.studentName)})"))
    try {
        context.startActivity(geo)
    } catch (_: ActivityNotFoundException) {
        // The web map is used only when no app handles the geo link.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=$lat,$lng")))
    }
}

/** The driver's own login (LoggedOut): username, password with show/hide, submit, and back to the login screen. */
@Composable
private fun LoginForm(lastUsername: String?, schoolInfo: SchoolInfo, onLogin: (String, String) -> Unit, onBack: () -> Unit) {
    // The field is keyed on lastUsername, so a new stored username resets it. Typing alone keeps
    // it.
    var username by remember(lastUsername) { mutableStateOf(lastUsername.orEmpty()) }
    var password by remember { mutableStateOf("") }
    var showPassword by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        AppLogo(72.dp)
        Text(schoolInfo.schoolName ?: "مدرستي", color = Ink, style = MaterialTheme.typography.headlineSmall)
        TextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("اسم المستخدم") },
            leadingIcon = { Icon(AppIcons.User, null, Modifier.size(20.dp)) }, singleLine = true, shape = AppFieldShape, colors = appFieldColors())
        // The show/hide button only toggles the visual transformation. The password value is the
        // same either way.
        TextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("كلمة المرور") },
            leadingIcon = { Icon(AppIcons.Lock, null, Modifier.size(20.dp)) },
            trailingIcon = {
                WordIconButton({ showPassword = !showPassword }, if (showPassword) "إخفاء" else "إظهار") {
                    Icon(if (showPassword) AppIcons.EyeOff else AppIcons.Eye, null, Modifier.size(20.dp))
                }
            },
            visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true, shape = AppFieldShape, colors = appFieldColors())
        // The username is sent trimmed and the password exactly as typed. The button stays
        // disabled while the username is blank or the password is empty.
        AppButton("دخول", { onLogin(username.trim(), password) }, Modifier.fillMaxWidth(), enabled = username.isNotBlank() && password.isNotEmpty())
        TextButton(onClick = onBack) { Text("رجوع لشاشة الدخول", color = BrandBlue) }
    }
}

/** ShiftState.Error: the message, and a button back to the state it fell from. */
@Composable
private fun ErrorView(message: String, onDismiss: () -> Unit) {
    // The message is shown as received, and the single button hands control back to the caller's
    // onDismiss.
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        IconTile(AppIcons.Alert, DangerRedTint, DangerRedDark, size = 56.dp, iconSize = 28.dp, cornerRadius = 28.dp)
        Spacer(Modifier.size(14.dp))
        Text(message, color = Ink, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.size(14.dp))
        AppButton("إغلاق", onDismiss, Modifier.fillMaxWidth())
    }
}
