package com.elnolin.unified.ui.driver

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppCard
import com.elnolin.unified.ui.theme.AppFieldShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.AppOutlineButton
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBackground
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.appFieldColors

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
    specialTrips: List<DriverSpecialTrip>,
    onStartSpecialTrip: (String) -> Unit,
    pendingShiftEnd: Boolean,
    geoWarning: String?,
    onClearGeoWarning: () -> Unit,
) {
    Box(Modifier.fillMaxSize().background(NeutralBackground)) {
        when (uiState) {
            ShiftState.LoggedOut -> LoginForm(lastUsername, schoolInfo, onLogin, onSwitchAccount)
            is ShiftState.Error -> ErrorView(uiState.message, onDismissError)
            ShiftState.Idle, is ShiftState.OnShift -> Column(Modifier.fillMaxSize()) {
                DriverHeader(schoolInfo, vehicleId, onLogout)
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    AppCard(Modifier.fillMaxWidth()) {
                        DriverHomeSlot(uiState as? ShiftState.OnShift, vehicleId, onStartShift, pendingShiftEnd, onEndShift)
                    }
                }
            }
            else -> Unit
        }
    }
}

/** School logo and name, and "السائق · باص …" under it. */
@Composable
private fun DriverHeader(schoolInfo: SchoolInfo, busLabel: String?, onLogout: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(Color.White).padding(start = 16.dp, top = 14.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppLogo(size = 36.dp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(schoolInfo.schoolName ?: "مدرستي", style = MaterialTheme.typography.titleMedium, color = Ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("السائق" + (busLabel?.let { " · باص $it" } ?: ""), style = MaterialTheme.typography.bodySmall, color = TextSecondary)
        }
        IconButton(onClick = onLogout) { Icon(AppIcons.LogOut, "تسجيل الخروج", tint = TextSecondary) }
    }
}

/** The shift card (compiled form: DriverHomeSlotContent). */
@Composable
private fun DriverHomeSlot(onShift: ShiftState.OnShift?, vehicleId: String?, onStartShift: () -> Unit, endLocked: Boolean, onEndShift: () -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        IconTile(AppIcons.Bus, if (onShift != null) SuccessGreenTint else BrandBlueTint, if (onShift != null) SuccessGreenDark else BrandBlue,
            size = 64.dp, iconSize = 32.dp, cornerRadius = 20.dp)
        if (onShift == null) {
            Text("جاهز لبدء الدوام", color = Ink, style = MaterialTheme.typography.titleLarge)
            if (vehicleId != null) Text("رقم المركبة: $vehicleId", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            AppButton("بدء الدوام", onStartShift, Modifier.fillMaxWidth().padding(top = 6.dp), AppIcons.Play, height = 58.dp, cornerRadius = 17.dp)
        } else {
            Text("الدوام شغّال", color = Ink, style = MaterialTheme.typography.titleLarge)
            AppOutlineButton(if (endLocked) "إنهاء الدوام (لحظات…)" else "إنهاء الدوام", onEndShift, Modifier.fillMaxWidth().padding(top = 6.dp),
                AppIcons.Stop, !endLocked, DangerRed, DangerRedDark, 52.dp, 16.dp)
        }
    }
}

/** The driver's own login (LoggedOut): username, password with show/hide, submit, and back to the login screen. */
@Composable
private fun LoginForm(lastUsername: String?, schoolInfo: SchoolInfo, onLogin: (String, String) -> Unit, onBack: () -> Unit) {
    var username by remember(lastUsername) { mutableStateOf(lastUsername.orEmpty()) }
    var password by remember { mutableStateOf("") }
    var showPassword by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        AppLogo(72.dp)
        Text(schoolInfo.schoolName ?: "مدرستي", color = Ink, style = MaterialTheme.typography.headlineSmall)
        TextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("اسم المستخدم") },
            leadingIcon = { Icon(AppIcons.User, null, Modifier.size(20.dp)) }, singleLine = true, shape = AppFieldShape, colors = appFieldColors())
        TextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("كلمة المرور") },
            leadingIcon = { Icon(AppIcons.Lock, null, Modifier.size(20.dp)) },
            trailingIcon = {
                IconButton(onClick = { showPassword = !showPassword }) {
                    Icon(if (showPassword) AppIcons.EyeOff else AppIcons.Eye, null, Modifier.size(20.dp))
                }
            },
            visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true, shape = AppFieldShape, colors = appFieldColors())
        AppButton("دخول", { onLogin(username.trim(), password) }, Modifier.fillMaxWidth(), enabled = username.isNotBlank() && password.isNotEmpty())
        TextButton(onClick = onBack) { Text("رجوع لشاشة الدخول", color = BrandBlue) }
    }
}

/** ShiftState.Error: the message, and a button back to the state it fell from. */
@Composable
private fun ErrorView(message: String, onDismiss: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        IconTile(AppIcons.Alert, com.elnolin.unified.ui.theme.DangerRedTint, DangerRedDark, size = 56.dp, iconSize = 28.dp, cornerRadius = 28.dp)
        Spacer(Modifier.size(14.dp))
        Text(message, color = Ink, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.size(14.dp))
        AppButton("إغلاق", onDismiss, Modifier.fillMaxWidth())
    }
}
