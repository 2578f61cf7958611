/*
 * Computes the driver's tracking and connection status and draws it in several places, plus a
 * full-screen view shown when the session has ended. rememberDriverConn builds one
 * State<DriverConnView> from these inputs: the TrackingHealth snapshot, the device location
 * switch, subscription expiry, the pending count, the round flag and the age of the live fix. It
 * recomputes that state when its inputs change, on every snapshot emission, and once a second
 * while the lifecycle is STARTED. The banner row, home line, round chip and round detail all read
 * that same State and draw its ui fields, with colours taken from connColors according to the
 * tone. SessionEndedScreen is separate and builds its content from a SessionEnded state and the
 * text helpers in SessionEndedTexts.
 */
package com.elnolin.unified.ui.driver

import android.location.Location
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.elnolin.unified.data.SubscriptionGate
import com.elnolin.unified.service.TrackingHealth
import com.elnolin.unified.service.TrackingHealthLogic
import com.elnolin.unified.service.TrackingState
import com.elnolin.unified.ui.theme.AppBanner
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.ThinDivider
import com.elnolin.unified.ui.theme.BrandBlueDeep
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBackground
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint
import com.elnolin.unified.util.LocationSwitch
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a red banner with one action button, but only while the current view carries a banner; the
 * button's behaviour depends on the banner's action.
 */
@Composable
internal fun DriverLocationBannerRow(
    conn: State<DriverConnView>,
    onRetryLocation: () -> Unit,
    onEnsureTracking: () -> Unit,
) {
    val ctx = LocalContext.current
    // The launcher is registered before the early return below, so it keeps its remembered slot
    // whether or not a banner is shown; its callback calls onEnsureTracking whatever result the
    // system dialog returns.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
        // بعد نافذة تفعيل الموقع: أعِد ensureTracking.
        onEnsureTracking()
    }
    // A null banner renders nothing, and reading conn.value here makes this row recompose whenever
    // the view changes.
    val banner = conn.value.ui.banner ?: return
    AppBanner(
        text = banner.text,
        leading = AppIcons.Alert,
        bg = DangerRedTint,
        tint = DangerRedDark,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        trailing = {
            TextButton(onClick = {
                when (banner.action) {
                    // When activityOf finds an Activity, the system turn-on request is launched
                    // through the launcher; when it yields null, or the let result is null, the
                    // code falls back to opening the location settings instead.
                    BannerAction.TURN_ON_LOCATION -> LocationSwitch.activityOf(ctx)
                        ?.let { LocationSwitch.requestTurnOn(it, launcher) }
                        ?: LocationSwitch.openSettings(ctx)
                    BannerAction.RETRY_LOCATION -> onRetryLocation()
                }
            }) {
                Text(banner.actionLabel, color = DangerRedDark, fontWeight = FontWeight.Bold)
            }
        },
    )
}

/**
 * Draws a coloured status dot followed by the home-screen status text, with both coloured by the
 * current tone.
 */
@Composable
internal fun HomeConnLine(conn: State<DriverConnView>) {
    val ui = conn.value.ui
    val t = connColors(ui.tone)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(10.dp), contentAlignment = Alignment.Center) {
            // النبضة تخصّ الأخضر الصحّي فقط — لا تظهر عند فقدان الإرسال.
            if (ui.tone == ConnTone.GREEN) {
                // The infinite transition only exists while the tone is GREEN, so leaving GREEN
                // removes the pulse and its animation from composition.
                val pulse = rememberInfiniteTransition(label = "live")
                val alpha = pulse.animateFloat(
                    initialValue = 1f, targetValue = 2.4f,
                    animationSpec = infiniteRepeatable(tween(1600), RepeatMode.Reverse),
                    label = "pulseAlpha",
                )
                // The pulse scales from 1x to 2.4x of the 9dp dot over 1600 ms and then reverses;
                // its alpha is (2.4 - scale) / 1.4 * 0.6, which is 0.6 at scale 1 and 0 at scale
                // 2.4. The layer scaling does not change layout, so the ring draws outside the
                // 10dp box.
                Box(
                    modifier = Modifier
                        .size(9.dp)
                        .graphicsLayer { scaleX = alpha.value; scaleY = alpha.value; this.alpha = (2.4f - alpha.value) / 1.4f * 0.6f }
                        .clip(CircleShape)
                        .background(t.dot),
                )
            }
            // The solid dot is drawn after the pulse, so it sits on top of it and is shown for
            // every tone.
            Box(modifier = Modifier.size(9.dp).clip(CircleShape).background(t.dot))
        }
        Spacer(Modifier.width(8.dp))
        // weight(1f, fill = false) lets long text shrink and wrap within the row without forcing
        // it to take all of the remaining width.
        Text(
            text = ui.homeLine,
            style = MaterialTheme.typography.labelLarge,
            color = t.text,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f, fill = false),
        )
    }
}

/**
 * Shows the compact status chip for the round screen, using the chip colours that match the tone.
 */
@Composable
internal fun RoundConnChip(conn: State<DriverConnView>) {
    val ui = conn.value.ui
    val t = connColors(ui.tone)
    // Color(t.dot.value) rebuilds the same colour from its packed value.
    StatusChip(text = ui.chipText, bg = t.chipBg, fg = t.chipFg, dotColor = Color(t.dot.value))
}

/**
 * Shows the optional detail line under the round status. A null detail draws nothing. A weak
 * detail draws a small grey row, while a strong detail draws a divider and then tone-coloured
 * text.
 */
@Composable
internal fun RoundConnDetail(conn: State<DriverConnView>) {
    val ui = conn.value.ui
    val detail = ui.detail ?: return
    if (!ui.detailStrong) {
        // النص الرمادي: خفيف.
        Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Icon(AppIcons.Upload, null, modifier = Modifier.size(13.dp), tint = TextSecondary)
            Text(detail, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
        }
        return
    }
    // النص البارز: فاصل ثم أيقونة ونص بلون النغمة.
    val t = connColors(ui.tone)
    ThinDivider(Modifier.padding(top = 8.dp, bottom = 7.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // WEAK_FIX gets the locate icon; every other state with a strong detail gets the no-Wi-Fi
        // icon.
        val icon = if (ui.state == TrackingState.WEAK_FIX) AppIcons.Locate else AppIcons.WifiOff
        Icon(icon, null, modifier = Modifier.padding(top = 2.dp).size(16.dp), tint = t.text)
        Text(
            text = detail,
            modifier = Modifier.weight(1f),
            color = t.text,
            fontSize = 13.sp, lineHeight = 19.sp, fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Full-screen block shown when the session has ended; its only action is onReLogin. Its header
 * shows the logo, the school name and the driver/bus line.
 */
@Composable
internal fun SessionEndedScreen(
    state: ShiftState.SessionEnded,
    busLabel: String?,
    schoolInfo: SchoolInfo,
    onReLogin: () -> Unit,
) {
    // شاشة كاملة مغلقة للسائق.
    // النصوص في SessionEndedTexts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NeutralBackground),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 16.dp, top = 14.dp, end = 12.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppLogo(size = 36.dp)
            Spacer(Modifier.width(10.dp))
            Column {
                // A null schoolName falls back to the fixed literal.
                Text(schoolInfo.schoolName ?: "مدرستي", style = MaterialTheme.typography.titleMedium,
                     color = Ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The " · باص" suffix is appended only when busLabel is non-null; otherwise only
                // the driver label is shown.
                Text(
                    "السائق" + (busLabel?.let { " · باص $it" } ?: ""),
                    style = MaterialTheme.typography.bodySmall, color = TextSecondary,
                )
            }
        }
        // الشارة + العنوان + الوصف
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IconTile(
                icon = AppIcons.Lock, bg = DangerRedTint, tint = DangerRedDark,
                size = 64.dp, iconSize = 32.dp, cornerRadius = 20.dp,
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = "انتهت الجلسة على هذا الهاتف",
                style = MaterialTheme.typography.titleLarge,
                color = Ink,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            // The body text depends on whether the driver was on a shift when the session ended.
            // The two banners below appear only when their helper returns a non-null string.
            Text(
                text = SessionEndedTexts.INSTANCE.body(state.wasOnShift),
                style = MaterialTheme.typography.bodyMedium,
                color = TextSecondary,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // يظهر فقط إن أعاد savedPoints نصاً.
                SessionEndedTexts.INSTANCE.savedPoints(state.savedPoints)?.let {
                    AppBanner(text = it, leading = AppIcons.Upload,
                        bg = BrandBlueTint, tint = BrandBlueDeep)
                }
                // يظهر فقط إن أعاد openShift نصاً.
                SessionEndedTexts.INSTANCE.openShift(state.wasOnShift)?.let {
                    AppBanner(text = it, leading = AppIcons.Clock,
                        bg = WarningAmberTint, tint = Color(0xFF8A4B00))
                }
            }
            // إجراء واحد: دخول جديد.
            Spacer(Modifier.height(18.dp))
            AppButton(
                text = "تسجيل الدخول من جديد",
                onClick = onReLogin,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Maps each tone to a fixed four-colour palette. Because this when has no else branch, adding a
 * new ConnTone requires adding a branch here. GREY uses TextSecondary for three of its four
 * colours.
 */
private fun connColors(tone: ConnTone): ConnColors = when (tone) {
    ConnTone.GREEN -> ConnColors(SuccessGreenTint, Color(0xFF166534), SuccessGreen, SuccessGreenDark)
    ConnTone.RED -> ConnColors(DangerRedTint, DangerRedDark, DangerRed, DangerRedDark)
    ConnTone.AMBER -> ConnColors(WarningAmberTint, Color(0xFF8A4B00), WarningAmber, Color(0xFF8A4B00))
    ConnTone.GREY -> ConnColors(NeutralChip, TextSecondary, TextSecondary, TextSecondary)
}

/**
 * حالة اتصال السائق: تُحسب عند الإنشاء وعند تغيّر المدخلات، ثم كلّ ثانية ومع كل لقطة تتبّع
 * ما دامت الواجهة STARTED و[active] مفعّلاً.
 */
@Composable
internal fun rememberDriverConn(
    pendingCount: Int,
    onRound: Boolean,
    liveFix: Location?,
    active: Boolean = true,
): State<DriverConnView> {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // rememberUpdatedState lets compute, called from the long-lived coroutines below, read the
    // latest parameter values without those coroutines being restarted.
    val pending by rememberUpdatedState(pendingCount)
    val round by rememberUpdatedState(onRound)
    val live by rememberUpdatedState(liveFix)

    // Builds a view from the current time, the location switch state, the latest health snapshot,
    // subscription expiry, and the current pending count and round flag. It then adds whether the
    // live fix is fresh.
    fun compute(): DriverConnView {
        val now = TrackingHealth.now()
        val on = LocationSwitch.isOn(ctx)
        val ui = driverConnUi(
            TrackingHealth.snapshot.value, now, on,
            SubscriptionGate.expired.value, pending, round,
        )
        // A fix's elapsedRealtimeNanos is converted to milliseconds, so for example 5_000_000_000
        // ns becomes 5000 ms. No fix passes null.
        val liveFixFresh = TrackingHealthLogic.liveFixFresh(
            live?.let { it.elapsedRealtimeNanos / 1_000_000L }, now, on,
        )
        return DriverConnView(ui, liveFixFresh)
    }

    // compute runs once here so the very first frame already has a value; after that, only the
    // effects below update it.
    val view = remember { mutableStateOf(compute()) }
    // The effect restarts when owner or active changes. With active false it does nothing, so the
    // view only changes through the input effect below.
    LaunchedEffect(owner, active) {
        if (active) {
            // repeatOnLifecycle cancels both the collector and the ticker when the lifecycle drops
            // below STARTED, and starts them again when it returns to STARTED.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collector runs as a child coroutine so that the endless loop below can run
                // alongside it; each snapshot emission recomputes the view at once.
                launch { TrackingHealth.snapshot.collect { view.value = compute() } }
                // The one-second tick keeps time-based results moving forward even when no new
                // snapshot arrives.
                while (true) {
                    view.value = compute()
                    delay(1000L)
                }
            }
        }
    }
    // Recomputes right away whenever an input changes, including while inactive. It also runs on
    // the first composition.
    LaunchedEffect(pendingCount, onRound, liveFix) {
        view.value = compute()
    }
    // Returning the State rather than its value means only the composables that read conn.value
    // recompose when it changes.
    return view
}
