/*
 * Compose UI for the parent role: ParentApp collects the view model's flows, picks a screen from
 * ParentScreenState and stacks error and photo message bars at the bottom over it. Data comes down
 * as collected state, and user actions go back up as view-model method references or small
 * lambdas. Because of this, the composables hold only transient UI flags such as open dialogs, the
 * open service panel and form drafts. The status body is keyed by the active child, which resets
 * those flags on a switch. Timestamp helpers turn offset date-time strings into local text and
 * fall back to the raw string when parsing fails.
 */
package com.elnolin.unified.ui.parent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.AbsenceNotice
import com.elnolin.unified.data.ChildRoundStatus
import com.elnolin.unified.data.ChildSpecialTrip
import com.elnolin.unified.data.GetStudentCardResponse
import com.elnolin.unified.data.ParentChild
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape
import com.elnolin.unified.data.ParentRouteShapeStop
import com.elnolin.unified.ui.HEALTH_MAX_TEXT
import com.elnolin.unified.ui.HealthCardForm
import com.elnolin.unified.ui.bloodTypeLabel
import com.elnolin.unified.ui.driver.PhoneSetupCard
import com.elnolin.unified.ui.healthUpdatedText
import com.elnolin.unified.ui.theme.AppBanner
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppCard
import com.elnolin.unified.ui.theme.AppFieldShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.AppOutlineButton
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDark
import com.elnolin.unified.ui.theme.BrandBlueLight
import com.elnolin.unified.ui.theme.BrandBlueSoft
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.HomeYellow
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.InitialAvatar
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBackground
import com.elnolin.unified.ui.theme.NeutralBorder
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.NeutralSurface
import com.elnolin.unified.ui.theme.NeutralSurfaceAlt
import com.elnolin.unified.ui.theme.NeutralTrack
import com.elnolin.unified.ui.theme.Purple
import com.elnolin.unified.ui.theme.PurpleTint
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextDisabled
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.ThinDivider
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint
import com.elnolin.unified.ui.theme.WhatsAppGreen
import com.elnolin.unified.ui.theme.WordIconButton
import com.elnolin.unified.ui.theme.appFieldColors
import com.elnolin.unified.ui.toForm
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The parent's screens. The compiled forms they follow (texts, icons, colours, order, conditions and view-model
// calls) stay out of the build: StatusScreenContent.kt, AbsenceCard*.kt, AddChild*.kt, AttendantContactCard1.kt,
// NotificationItemSlot.kt, StatusMenuItemsContent.kt, StudentCard*.kt, StudentPhotoCardContent.kt,
// ChildRoundsContent.kt, UnseenBadgeContent.kt, ClearAll*Content.kt, BusStopMarker.kt and the labels and icons of
// ComposableSingletons$ParentScreenKt (lambda_1 ... lambda_41).

/** The parent's screens: one per state of [ParentViewModel], with its messages on top. */
@Composable
fun ParentApp(viewModel: ParentViewModel, onSwitchRole: () -> Unit) {
    // Reading these delegated states here makes ParentApp recompose whenever the screen state, the
    // busy flag or either message changes.
    val state by viewModel.state.collectAsState()
    val isBusy by viewModel.isBusy.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val photoMessage by viewModel.photoMessage.collectAsState()
    // Whether the notifications list replaces the status body. It uses plain remember, so it
    // resets if ParentApp leaves composition or the activity is recreated.
    var showNotifications by remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        // Copying the delegated state into s lets the is-branches smart-cast it, since a delegated
        // property cannot be smart-cast.
        when (val s = state) {
            ParentScreenState.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = BrandBlue) }
            // Retry goes through the view model. Back goes to onSwitchRole, the same target as the
            // login screen's back button.
            ParentScreenState.Offline -> OfflineScreen(viewModel::retryConnection, onSwitchRole)
            is ParentScreenState.NeedsLogin -> LoginScreen(s, isBusy, viewModel::login, onSwitchRole)
            is ParentScreenState.NeedsHomeLocation ->
                HomeLocationPickerScreen(s.studentName, s.initialLat, s.initialLng, isBusy, viewModel::submitHomeLocation)
            is ParentScreenState.Status -> {
                // The live bus position while the status is shown.
                LaunchedEffect(Unit) { pollBusLocation(viewModel::refreshBusLocationSilently) }
                // The polling effect sits outside this if, so bus polling keeps running while the
                // notifications list is open. It is keyed on Unit, so it restarts only when the
                // Status branch is left and re-entered, not on each new Status value.
                if (showNotifications) {
                    val notifications by viewModel.notifications.collectAsState()
                    // The notifications flow is collected only in this branch, so nothing
                    // subscribes to it while the status body shows.
                    NotificationsScreen(notifications, { showNotifications = false }, viewModel::deleteNotification, viewModel::clearAllNotifications)
                } else {
                    // Opening first flips the local flag, then asks the view model to load, so the
                    // list appears at once with whatever the flow already holds.
                    StatusScreen(s, viewModel, isBusy) { showNotifications = true; viewModel.loadNotifications() }
                }
            }
        }
        // The bars are drawn after the screen in the same Box, so they sit on top of it. With both
        // messages set, the error bar is above the photo bar.
        Column(Modifier.align(Alignment.BottomCenter).padding(12.dp)) {
            errorMessage?.let { MessageBar(it, DangerRedDark, Color.White, ClearErrorAction(viewModel)) }
            photoMessage?.let { MessageBar(it, Ink, BrandBlueLight, ClearPhotoMessageAction(viewModel)) }
        }
    }
}

@Composable
private fun MessageBar(text: String, bg: Color, okColor: Color, onOk: () -> Unit) {
    // The action button's text takes okColor, which each caller picks to contrast with bg.
    Snackbar(Modifier.padding(top = 8.dp), action = { TextButton(onOk) { Text("حسناً", color = okColor) } }, containerColor = bg) { Text(text) }
}

@Composable
private fun OfflineScreen(onRetry: () -> Unit, onBack: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally,
    ) {
        IconTile(AppIcons.WifiOff, NeutralChip, TextSecondary, size = 64.dp, iconSize = 32.dp)
        Text("لا يوجد اتصال بالإنترنت. حاول مجدداً.", color = Ink, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        AppButton("إعادة المحاولة", onRetry, Modifier.fillMaxWidth(), AppIcons.Refresh)
        TextButton(onBack) { Text("رجوع لشاشة الدخول") }
    }
}

@Composable
private fun LoginScreen(state: ParentScreenState.NeedsLogin, isBusy: Boolean, onLogin: (String, String) -> Unit, onBack: () -> Unit) {
    // Prefilled from the last national id. remember has no key, so a later NeedsLogin with a
    // different id does not overwrite typed text while this screen stays composed.
    var nationalId by remember { mutableStateOf(state.lastNationalId.orEmpty()) }
    var password by remember { mutableStateOf("") }
    // Kept as a MutableState holder rather than a delegated var, so the same object goes to
    // LoginPasswordToggleClick and is read by visualTransformation below.
    val passwordVisible = remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        Arrangement.spacedBy(12.dp),
        Alignment.CenterHorizontally,
    ) {
        AppLogo(64.dp)
        state.schoolName?.let { Text(it, color = Ink, style = MaterialTheme.typography.titleLarge) }
        // KeyboardType.Number only chooses the keyboard; the field still accepts any text, for
        // example pasted letters.
        OutlinedTextField(
            nationalId, { nationalId = it }, Modifier.fillMaxWidth(), label = { Text("الرقم الوطني للطالب") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = AppFieldShape, colors = appFieldColors(),
        )
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("كلمة المرور") }, singleLine = true,
            trailingIcon = { LoginPasswordToggleClick(passwordVisible) },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), shape = AppFieldShape, colors = appFieldColors(),
        )
        // Sends both fields exactly as typed, without trimming. The button shows loading while the
        // view model reports busy.
        AppButton("دخول", { onLogin(nationalId, password) }, Modifier.fillMaxWidth(), loading = isBusy)
        TextButton(onBack) { Text("رجوع لشاشة الدخول") }
    }
}

/** Top bar (children, bell, menu), the pull-to-refresh status body, and the screen's dialogs. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StatusScreen(status: ParentScreenState.Status, viewModel: ParentViewModel, isBusy: Boolean, onOpenNotifications: () -> Unit) {
    // These flows are read here rather than in ParentApp, so their changes recompose the status
    // screen and not the screen switch above.
    val photos by viewModel.photos.collectAsState()
    val childrenBar by viewModel.childrenBar.collectAsState()
    val absences by viewModel.absences.collectAsState()
    val healthCard by viewModel.healthCard.collectAsState()
    val studentCard by viewModel.studentCard.collectAsState()
    val hasUnseenNotifications by viewModel.hasUnseenNotifications.collectAsState()
    // Menu and dialog flags are local UI state. The remove-child prompt instead lives in the view
    // model as pendingRemoveId.
    var showMenu by remember { mutableStateOf(false) }
    var showAddChild by remember { mutableStateOf(false) }
    var showChangePassword by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(NeutralBackground)) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the chips the width that the bell and menu leave, and the chip row
            // scrolls inside it.
            ChildrenBar(childrenBar, photos, viewModel::switchChild, viewModel::setPendingRemoveId, viewModel::removeChild, Modifier.weight(1f))
            WordIconButton(onOpenNotifications, "الإشعارات") {
                // UnseenBadgeContent: the badge only while something is unseen.
                BadgedBox(badge = { if (hasUnseenNotifications) Badge(containerColor = DangerRed) }) {
                    Icon(AppIcons.Bell, null, Modifier.size(22.dp), Ink)
                }
            }
            Box {
                WordIconButton({ showMenu = true }, "القائمة") { Icon(AppIcons.MoreVert, null, tint = Ink) }
                DropdownMenu(showMenu, { showMenu = false }) {
                    // StatusMenuItemsContent: each item closes the menu, then runs its action.
                    DropdownMenuItem({ Text("إضافة طالب آخر") }, { showMenu = false; showAddChild = true },
                        leadingIcon = { Icon(AppIcons.Plus, null, Modifier.size(18.dp)) })
                    DropdownMenuItem({ Text("تغيير كلمة المرور") }, { showMenu = false; showChangePassword = true },
                        leadingIcon = { Icon(AppIcons.Lock, null, Modifier.size(18.dp)) })
                    // Logout runs straight from the menu, with no confirm step.
                    DropdownMenuItem({ Text("تسجيل خروج") }, { showMenu = false; viewModel.logout() },
                        leadingIcon = { Icon(AppIcons.LogOut, null, Modifier.size(18.dp)) })
                }
            }
        }
        // isBusy drives the refresh indicator, so any busy operation shows it, not only a pull. A
        // pull calls refreshStatus.
        PullToRefreshBox(isBusy, viewModel::refreshStatus, Modifier.weight(1f)) {
            // The open panel and the photo preview belong to the active child.
            key(childrenBar.activeStudentId) {
                // photos may hold no entry for the active child, and the lookup then gives null.
                StatusScreenContent(
                    status, photos[childrenBar.activeStudentId], viewModel::loadHealthCard, healthCard, viewModel::saveHealthCard,
                    absences, viewModel::reportAbsence, viewModel::cancelAbsence, viewModel::uploadStudentPhoto,
                    viewModel::loadStudentCard, viewModel::requestEditHomeLocation,
                )
            }
        }
    }
    // The dialog closes before addChild runs, so it does not wait for the outcome and its fields
    // are gone either way.
    if (showAddChild) AddChildDialog(isBusy, { showAddChild = false }) { nid, pwd -> showAddChild = false; viewModel.addChild(nid, pwd) }
    // Submitting does not clear showChangePassword here; only the dismiss callback does.
    if (showChangePassword) ChangePasswordDialog(isBusy, { showChangePassword = false }, viewModel::changePassword)
    // The card dialog follows the view model's studentCard. It stays up while that value is
    // non-null, and dismiss calls clearStudentCard.
    studentCard?.let { StudentCardDialog(it, viewModel::clearStudentCard) }
}

/** The children as chips: a tap switches, a long press asks to remove that child from this phone. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChildrenBar(
    bar: ParentChildrenBarState,
    photos: Map<String, Bitmap?>,
    onSelect: (ParentChild) -> Unit,
    onAskRemove: (String?) -> Unit,
    onRemove: (String) -> Unit,
    modifier: Modifier,
) {
    // Chips scroll sideways so the row fits any number of children. The removal prompt is composed
    // after the row.
    Row(modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
        for (child in bar.children) {
            // active sets both the chip background and the name colour.
            val active = child.studentId == bar.activeStudentId
            // A long press stores this child's id as pending in the view model. The prompt below
            // appears once that id comes back as bar.pendingRemoveId.
            Row(
                Modifier.clip(CircleShape).background(if (active) BrandBlueSoft else NeutralChip)
                    .combinedClickable(onLongClick = { onAskRemove(child.studentId) }) { onSelect(child) }
                    .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val photo = photos[child.studentId]
                // Without a photo for this child, an avatar built from the name is shown in fixed
                // amber tones. A null name becomes an empty string.
                if (photo != null) Image(photo.asImageBitmap(), null, Modifier.size(28.dp).clip(CircleShape), contentScale = ContentScale.Crop)
                else InitialAvatar(child.studentName.orEmpty(), 28.dp, Color(0xFFFDE68A), Color(0xFF92400E))
                Text(child.studentName.orEmpty(), Modifier.padding(start = 6.dp), if (active) BrandBlueDark else Ink, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
    // No dialog appears when pendingRemoveId is null or matches no listed child; the early return
    // ends the composable there.
    val pending = bar.children.firstOrNull { it.studentId == bar.pendingRemoveId } ?: return
    // Confirm clears the pending id before removing, and dismiss and cancel only clear it. All
    // three paths close the dialog.
    AlertDialog(
        onDismissRequest = { onAskRemove(null) },
        confirmButton = { TextButton({ onAskRemove(null); onRemove(pending.studentId) }) { Text("إزالة", color = DangerRedDark) } },
        dismissButton = { TextButton({ onAskRemove(null) }) { Text("إلغاء") } },
        title = { Text("إزالة ${pending.studentName.orEmpty()} من هذا الهاتف؟") },
    )
}

/**
 * The status body (compiled form StatusScreenContent.kt): hero card, the bus, the attendant, special trips,
 * recent rounds, the health reminder, the service tiles with at most one open panel, and the refresh note.
 */
@Composable
private fun StatusScreenContent(
    status: ParentScreenState.Status,
    photo: Bitmap?,
    onLoadHealthCard: () -> Unit,
    healthCard: ParentViewModel.HealthCardState?,
    onSaveHealthCard: (HealthCardForm, (String?) -> Unit) -> Unit,
    absences: List<AbsenceNotice>,
    onReportAbsence: (String) -> Unit,
    onCancelAbsence: (String) -> Unit,
    onUploadPhoto: (String) -> Unit,
    onShowStudentCard: () -> Unit,
    onEditHomeLocation: () -> Unit,
) {
    // Which service panel is open: "absence", "photo", "health" or none.
    var selected by remember { mutableStateOf<String?>(null) }
    // One scrolling column for the whole body. Because this composable sits under
    // key(activeStudentId), selected starts again at null after a child switch.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(12.dp)) {
        HeroStatusCard(status, photo)
        // The bus cards need the bus on shift with its stream still open. A withheld position
        // shows the hidden card, and a missing coordinate shows no bus card at all.
        if (status.busOnShift && !status.busStreamEnded) {
            if (status.busLocationHidden) {
                BusLocationHiddenCard()
            } else if (status.busLat != null && status.busLng != null) {
                // busLat and busLng are smart-cast to Double by the null check above. The ETA line
                // is derived from the whole status.
                BusLocationCard(
                    status.busDriverName, status.busLat, status.busLng, status.busOpenRoundLabel, status.homeLat, status.homeLng,
                    etaLineOf(status), status.route, status.routeShape,
                )
            }
        }
        // The contact card shows when either phone is present; the card itself decides which
        // buttons to draw.
        if (status.attendantPhoneLocal != null || status.attendantPhoneIntl != null) {
            AttendantContactCard(status.attendantName, status.attendantPhoneLocal, status.attendantPhoneIntl)
        }
        // One timeline card per special trip, in list order.
        for (trip in status.specialTrips) SpecialTripTimelineCard(trip)
        if (status.rounds.isNotEmpty()) {
            SectionTitle("جولات آخر الأيام")
            AppCard(Modifier.fillMaxWidth()) {
                // ChildRoundsContent: one row per round, a divider between rows.
                status.rounds.forEachIndexed { index, round ->
                    if (index > 0) ThinDivider()
                    RoundStatusRow(round)
                }
            }
        }
        // The reminder hides while the health panel is open. Tapping it opens that panel and
        // starts loading, as the health tile does.
        if (!status.healthCardFilled && selected != "health") {
            AppBanner(
                "أكمل الكرت الصحي لابنك — يساعد المرافقة في حالات الطوارئ", AppIcons.Stethoscope, DangerRedTint, DangerRedDark,
                Modifier.clip(RoundedCornerShape(12.dp)).clickable { selected = "health"; onLoadHealthCard() },
            )
        }
        SectionTitle("خدمات")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Tapping the open tile closes it. Tapping another tile replaces the open one, since
            // selected holds one value.
            ServiceTile(AppIcons.CalendarX, "إبلاغ غياب", selected == "absence", Modifier.weight(1f)) {
                selected = if (selected == "absence") null else "absence"
            }
            // This tile is not a toggle. It only requests the card, which appears as a dialog in
            // StatusScreen once the view model's studentCard is set.
            ServiceTile(AppIcons.IdCard, "بطاقة الصعود", false, Modifier.weight(1f), onShowStudentCard)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ServiceTile(AppIcons.ImageIcon, "صورة الطالب", selected == "photo", Modifier.weight(1f)) {
                selected = if (selected == "photo") null else "photo"
            }
            // Requests home-location editing from the view model; this tile opens no panel of its
            // own.
            ServiceTile(AppIcons.House, "موقع المنزل", false, Modifier.weight(1f), onEditHomeLocation)
        }
        ServiceTile(AppIcons.Stethoscope, "الكرت الصحي", selected == "health", Modifier.fillMaxWidth()) {
            selected = if (selected == "health") null else "health"
            // Loading is requested only on opening, so closing makes no call. For example, null to
            // "health" loads, and "health" to null does not.
            if (selected == "health") onLoadHealthCard()
        }
        // At most one panel is drawn, under the tiles. A null selection draws nothing.
        when (selected) {
            "absence" -> AbsenceCard(absences, onReportAbsence, onCancelAbsence)
            "photo" -> StudentPhotoCard(onUploadPhoto)
            "health" -> HealthCardEditor(healthCard, onLoadHealthCard, onSaveHealthCard)
        }
        PhoneSetupCard(forParent = true)
        Text(
            "عندما يكون التطبيق مغلقاً يُفحص كل 15 دقيقة تقريباً ويصلك إشعار عند أي تغيير. وعندما تكون الشاشة مفتوحة يتحدّث موقع الباص والحالة تلقائياً. وللتحديث فوراً اسحب الشاشة للأسفل.",
            Modifier.padding(top = 4.dp, bottom = 8.dp), TextSecondary, style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun ServiceTile(icon: ImageVector, label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // One shape serves clip, border and the click ripple, so their edges line up.
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier.clip(shape).background(if (selected) BrandBlueSoft else NeutralSurface)
            .border(1.dp, if (selected) BrandBlue else NeutralBorder, shape).clickable(onClick = onClick).padding(vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A selected tile inverts its icon tile: a brand-blue tile with a white icon instead of a
        // tinted tile with a blue icon.
        IconTile(icon, if (selected) BrandBlue else BrandBlueTint, if (selected) Color.White else BrandBlue, size = 40.dp, iconSize = 20.dp, cornerRadius = 12.dp)
        Spacer(Modifier.height(6.dp))
        Text(label, color = Ink, style = MaterialTheme.typography.labelLarge)
    }
}

/** The hero card: the headline of [heroStatusOf] in its tone's colours, with a clock that ticks each second. */
@Composable
private fun HeroStatusCard(status: ParentScreenState.Status, photo: Bitmap?, modifier: Modifier = Modifier) {
    val hero = heroStatusOf(status)
    // The when has no else, so a new HeroTone entry will not compile until it gets colours and an
    // icon here.
    val (bg, fg, icon) = when (hero.tone) {
        HeroTone.GREEN -> Triple(SuccessGreenTint, SuccessGreenDark, AppIcons.Bus)
        HeroTone.RED -> Triple(DangerRedTint, DangerRedDark, AppIcons.CircleX)
        HeroTone.BLUE -> Triple(BrandBlueSoft, BrandBlueDark, AppIcons.CheckCircle)
        HeroTone.AMBER -> Triple(WarningAmberTint, WarningAmber, AppIcons.MapPin)
        HeroTone.NEUTRAL -> Triple(NeutralChip, TextSecondary, AppIcons.Clock)
    }
    // Epoch milliseconds of the bus's last update. It is null when there is no update or the text
    // does not parse as an offset date-time, because runCatching swallows the parse error.
    val updatedAt = status.busLastUpdate?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
    // Ticks once a second. The loop ends when the card leaves composition and its coroutine is
    // cancelled. The State is passed on unread, so the per-second tick does not recompose
    // HeroStatusCard itself.
    val nowState = produceState(System.currentTimeMillis()) {
        while (true) {
            delay(1_000)
            value = System.currentTimeMillis()
        }
    }
    AppCard(modifier.fillMaxWidth()) {
        // The third argument marks the bus as live, using the same on-shift and open-stream test
        // as the bus cards.
        HeroStatusCardContent(bg, status, status.busOnShift && !status.busStreamEnded, updatedAt, photo, hero, icon, fg, nowState)
    }
}

/** One line of text, shrunk step by step until it fits the width; drawn once it fits. */
@Composable
internal fun OneLineFitText(text: String, color: Color, modifier: Modifier) {
    // maxLines 1 with softWrap off makes a long text overflow the width instead of wrapping, and
    // that overflow is what didOverflowWidth reports.
    val style = MaterialTheme.typography.titleMedium
    // Both values reset when the text changes, so a new text starts at full size and undrawn.
    var scale by remember(text) { mutableFloatStateOf(1f) }
    // Each overflowing layout multiplies scale by 0.9 while scale is above 0.6: 1, 0.9, 0.81,
    // 0.729, 0.6561, then 0.59049. There the test fails and fits turns true even if the text still
    // overflows, so there are at most five shrinks. The scale does not grow back for the same
    // text.
    var fits by remember(text) { mutableStateOf(false) }
    // drawWithContent skips drawing until fits is true, so the intermediate shrinking passes are
    // not drawn.
    Text(
        text, modifier.drawWithContent { if (fits) drawContent() }, color, style.fontSize * scale, fontWeight = FontWeight.Bold,
        maxLines = 1, softWrap = false, style = style,
        onTextLayout = { if (it.didOverflowWidth && scale > 0.6f) scale *= 0.9f else fits = true },
    )
}

@Composable
internal fun RouteProgressBar(bar: RouteBar) {
    Column {
        // progress is passed as a lambda, so it is read at draw time rather than during
        // composition.
        LinearProgressIndicator({ bar.progress }, Modifier.fillMaxWidth().height(8.dp).clip(CircleShape), BrandBlue, NeutralTrack)
        Row(Modifier.fillMaxWidth().padding(top = 4.dp), Arrangement.SpaceBetween) {
            Text(bar.startLabel, color = TextSecondary, style = MaterialTheme.typography.labelSmall)
            // With no caption, SpaceBetween places just the two end labels at the edges.
            bar.caption?.let { Text(it, color = BrandBlue, style = MaterialTheme.typography.labelSmall) }
            Text(bar.endLabel, color = TextSecondary, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** Age of the bus position: now, minutes, or the local time of [raw] once over an hour. */
internal fun agoText(ageSec: Long, raw: String): String = when {
    // An age of 0 to 59 seconds reads as now.
    ageSec < 60 -> "الآن"
    // Whole minutes by integer division: 150 s gives 2 and 3599 s gives 59.
    ageSec < 3600 -> "منذ ${minutesText(ageSec / 60)}"
    else -> "الساعة " + runCatching {
        // From an hour on, the text is the local clock time of raw. If raw does not parse, raw
        // itself follows the prefix.
        OffsetDateTime.parse(raw).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"))
    }.getOrDefault(raw)
}

/** The bus card while its position is withheld (ComposableSingletons lambda_39). */
@Composable
private fun BusLocationHiddenCard() {
    AppCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconTile(AppIcons.Lock, NeutralChip, Color(0xFF374151), size = 44.dp, iconSize = 22.dp, cornerRadius = 14.dp)
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text("موقع الباص", color = Ink, style = MaterialTheme.typography.titleSmall)
                Text("يظهر فقط عند اقترابه من المنزل، وسيظهر هنا تلقائياً.", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun BusLocationCard(
    busDriverName: String?,
    busLat: Double,
    busLng: Double,
    busOpenRoundLabel: String?,
    homeLat: Double?,
    homeLng: Double?,
    eta: String?,
    route: ParentRouteInfo?,
    shape: ParentRouteShape?,
    modifier: Modifier = Modifier,
) {
    // Forwards the fields in the order the content composable takes them. modifier applies to the
    // card, not to the content.
    AppCard(modifier.fillMaxWidth()) { BusLocationCardContent(route, busLat, busLng, homeLat, homeLng, shape, eta, busDriverName, busOpenRoundLabel) }
}

/** A stop on the map: the child's own stop larger, in home yellow (compiled form BusStopMarker.kt). */
@Composable
internal fun BusStopMarker(stop: ParentRouteShapeStop) {
    // The child's stop is larger and yellow with an amber ring; the other stops are white with a
    // blue ring.
    Box(
        Modifier.size(if (stop.mine) 16.dp else 11.dp).clip(CircleShape).background(if (stop.mine) HomeYellow else Color.White)
            .border(2.dp, if (stop.mine) WarningAmber else BrandBlue, CircleShape),
    )
}

/** The school on the map: its icon on an ink disc (ComposableSingletons lambda_40). */
@Composable
internal fun SchoolMarker() {
    Box(Modifier.size(26.dp).clip(CircleShape).background(Ink), Alignment.Center) {
        Icon(AppIcons.School, null, Modifier.size(15.dp), Color.White)
    }
}

/** Caption, name, then call and WhatsApp buttons for the numbers there are (compiled form AttendantContactCard1.kt). */
@Composable
private fun AttendantContactCard(name: String?, phoneLocal: String?, phoneIntl: String?) {
    val context = LocalContext.current
    // A blank name counts as missing, so the fallbacks below apply to both null and blank names.
    val shown = name?.takeUnless { it.isBlank() }
    AppCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            InitialAvatar(shown ?: "م", 44.dp, Color(0xFFEDE9FE), Color(0xFF5B21B6))
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text("تواصل مع المرافقة", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                Text(shown ?: "المرافقة", color = Ink, style = MaterialTheme.typography.titleSmall)
            }
            // Each button appears only with its own number: the local one for the dialer and the
            // international one for WhatsApp.
            if (phoneLocal != null) {
                WordIconButton({ dialPhone(context, phoneLocal) }, "اتصال بالمرافقة", Modifier.size(46.dp).clip(RoundedCornerShape(14.dp)).background(BrandBlueTint)) {
                    Icon(AppIcons.Phone, null, Modifier.size(20.dp), BrandBlue)
                }
            }
            if (phoneIntl != null) {
                // The gap comes before the WhatsApp button whether or not the call button is
                // shown.
                Spacer(Modifier.width(8.dp))
                WordIconButton({ openWhatsApp(context, phoneIntl) }, "مراسلة المرافقة عبر واتساب", Modifier.size(46.dp).clip(RoundedCornerShape(14.dp)).background(WhatsAppGreen)) {
                    Icon(AppIcons.WhatsApp, null, Modifier.size(22.dp), Color.White)
                }
            }
        }
    }
}

/**
 * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so it needs
 * no call permission.
 */
internal fun dialPhone(context: Context, phone: String) = context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

/**
 * Only digits are kept, so plus signs, spaces and dashes drop out: "+12 34-56" becomes "123456" at
 * the end of the chat URL.
 */
internal fun openWhatsApp(context: Context, phoneIntl: String) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + phoneIntl.filter { it.isDigit() })))

@Composable
private fun SpecialTripTimelineCard(trip: ChildSpecialTrip) {
    AppCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(AppIcons.Flag, null, Modifier.size(18.dp), Purple)
            Text(trip.label, Modifier.padding(start = 8.dp), Ink, style = MaterialTheme.typography.titleSmall)
        }
        // Stops are ordered by sequence here, whatever order the trip lists them in.
        for (stop in trip.stops.sortedBy { it.sequence }) {
            // Unknown or missing status codes fall to the grey not-yet-recorded label.
            val (label, color) = when (stop.status) {
                "boarded" -> "صعد" to SuccessGreen
                "arrived" -> "وصل" to BrandBlue
                "absent" -> "غائب" to DangerRed
                "left_trip" -> "خرج من الرحلة" to WarningAmber
                "stayed" -> "بقي في المدرسة" to TextSecondary
                else -> "لم يُسجَّل بعد" to TextDisabled
            }
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The dot takes the status colour, matching the label beside it.
                Box(Modifier.size(10.dp).clip(CircleShape).background(color))
                Text(stop.name, Modifier.weight(1f).padding(start = 10.dp), Ink, style = MaterialTheme.typography.bodyMedium)
                Text(label, color = color, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

@Composable
private fun RoundStatusRow(round: ChildRoundStatus) {
    // Order matters here. A drop-off wins over any pickup state, so a dropped-off child shows
    // arrived even if pickup says absent. After that, absent beats boarded.
    val (label, bg, fg) = when {
        // Type "L" picks the home wording and any other type the school wording, both here and in
        // the round name below.
        round.dropoffStatus == "dropped_off" -> Triple(if (round.type == "L") "وصل المنزل" else "وصل المدرسة", SuccessGreenTint, SuccessGreenDark)
        round.pickupStatus == "absent" -> Triple("غائب", DangerRedTint, DangerRedDark)
        round.pickupStatus == "boarded" -> Triple("بالباص", BrandBlueSoft, BrandBlueDark)
        else -> Triple("لم يصعد بعد", NeutralChip, TextSecondary)
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A blank alias counts as none and falls back to the name chosen by type.
            val name = round.alias?.takeUnless { it.isBlank() } ?: if (round.type == "L") "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"
            Text(name, color = Ink, style = MaterialTheme.typography.titleSmall)
            // The date is shown as the round holds it, unformatted.
            round.date?.let { Text(it, color = TextSecondary, style = MaterialTheme.typography.bodySmall) }
        }
        StatusChip(label, bg, fg)
    }
}

/** Report an absence for a date, and the scheduled ones with a cancel each (compiled forms AbsenceCard*.kt). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AbsenceCard(absences: List<AbsenceNotice>, onReport: (String) -> Unit, onCancel: (String) -> Unit) {
    var showDatePicker by remember { mutableStateOf(false) }
    AppCard(Modifier.fillMaxWidth()) {
        Text("إبلاغ غياب مسبق", color = Ink, style = MaterialTheme.typography.titleMedium)
        Text(
            "حدّد تاريخ غياب الطالب (غدًا مثلاً) وسيُسجَّل تلقائيًا \"غائب\" في كشف المرافقة، دون الحاجة إلى الاتصال.",
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        AppButton("اختيار التاريخ", { showDatePicker = true }, Modifier.fillMaxWidth(), AppIcons.CalendarX, height = 46.dp)
        // The scheduled list and its heading appear only when there are notices.
        if (absences.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text("غيابات مجدولة", color = Color(0xFF374151), style = MaterialTheme.typography.labelLarge)
            for (notice in absences) {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(12.dp)).background(NeutralSurfaceAlt)
                        .padding(horizontal = 12.dp),
                    Arrangement.SpaceBetween, Alignment.CenterVertically,
                ) {
                    Text(notice.date, style = MaterialTheme.typography.bodyMedium)
                    // Cancel passes the notice's date string back, so the date identifies which
                    // absence to cancel.
                    TextButton({ onCancel(notice.date) }) { Text("إلغاء", color = DangerRedDark, fontWeight = FontWeight.SemiBold) }
                }
            }
        }
    }
    if (showDatePicker) {
        // The picker state is created only while the dialog is shown, so each opening starts with
        // no day picked.
        val datePickerState = rememberDatePickerState()
        DatePickerDialog(
            { showDatePicker = false },
            confirmButton = {
                TextButton({
                    // The picked day as yyyy-MM-dd in UTC, the zone the picker's millis are in.
                    datePickerState.selectedDateMillis?.let {
                        // Locale.US keeps ASCII digits whatever the phone's language. With no day
                        // picked, nothing is reported.
                        onReport(SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it)))
                    }
                    // The dialog closes on confirm even when no day was picked.
                    showDatePicker = false
                }) { Text("تأكيد") }
            },
            dismissButton = { TextButton({ showDatePicker = false }) { Text("إلغاء") } },
        ) { DatePicker(datePickerState) }
    }
}

/** Pick a photo, shrink it, preview it, and hand it on as a data URI (compiled form StudentPhotoCardContent.kt). */
@Composable
private fun StudentPhotoCard(onPhotoReady: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The preview lives with this card and is lost when the photo panel closes.
    val previewBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // GetContent returns null when the picker is cancelled, and then nothing happens. Otherwise
    // pickImage runs in this card's coroutine scope, which is cancelled if the card leaves
    // composition.
    val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { pickImage(context, uri, onPhotoReady, previewBitmap) }
    }
    AppCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The fixed 56 dp box keeps the row's layout steady before any preview exists.
            Box(Modifier.size(56.dp)) {
                previewBitmap.value?.let { Image(it.asImageBitmap(), null, Modifier.size(56.dp).clip(CircleShape)) }
            }
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text("صورة الطالب (اختياري)", color = Ink, style = MaterialTheme.typography.titleMedium)
                val hint = MaterialTheme.colorScheme.onSurfaceVariant
                Text("تساعد المرافقة على التعرّف على الطالب بسرعة في كشف الحضور.", color = hint, style = MaterialTheme.typography.bodySmall)
                Text(
                    "\u064a\u064f\u0641\u0636\u064e\u0651\u0644 \u0635\u0648\u0631\u0629 \u0648\u062c\u0647 \u0642\u0631\u064a\u0628\u0629 \u0648\u0648\u0627\u0636\u062d\u0629 (\u0633\u064a\u0644\u0641\u064a \u0628\u0633\u064a\u0637\u0629) \u2014 \u062a\u0638\u0647\u0631 \u0627\u0644\u0635\u0648\u0631\u0629 \u0635\u063a\u064a\u0631\u0629 \u0641\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u060c \u0641\u0644\u0627 \u062a\u062a\u0636\u062d \u0627\u0644\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0628\u0639\u064a\u062f\u0629 \u0623\u0635\u0644\u0627\u064b.",
                    color = hint, style = MaterialTheme.typography.bodySmall,
                )
            }
            AppOutlineButton("اختيار", { pickImageLauncher.launch("image/*") }, borderColor = BrandBlueSoft, contentColor = BrandBlue, height = 40.dp)
        }
    }
}

/** The health card: loading, a retry after a failed load, or the form with its save. */
@Composable
private fun HealthCardEditor(
    state: ParentViewModel.HealthCardState?,
    onLoad: () -> Unit,
    onSave: (HealthCardForm, (String?) -> Unit) -> Unit,
) {
    AppCard(Modifier.fillMaxWidth()) {
        SectionTitle("الكرت الصحي")
        when {
            // null is treated like loading. It is checked first so that state is smart-cast to
            // non-null in the later branches.
            state == null || state.loading -> CircularProgressIndicator(Modifier.padding(8.dp).size(24.dp), BrandBlue)
            // A failed load offers a retry that calls onLoad again.
            state.loadFailed -> TextButton(onLoad) { Text("تعذّر تحميل الكرت الصحي — إعادة المحاولة") }
            else -> HealthCardFields(state, onSave)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ColumnScope.HealthCardFields(state: ParentViewModel.HealthCardState, onSave: (HealthCardForm, (String?) -> Unit) -> Unit) {
    // The draft resets when the student or the loaded health record changes. remember compares
    // keys with equals, so unsaved edits are dropped when a different record arrives.
    var form by remember(state.studentId, state.health) { mutableStateOf(toForm(state.health)) }
    // Cleared before each save and set by the save callback.
    var result by remember { mutableStateOf<String?>(null) }
    var showBloodTypes by remember { mutableStateOf(false) }
    // The last-updated line shows only when healthUpdatedText returns text.
    healthUpdatedText(state.health?.updatedAt, state.health?.updatedBy)?.let {
        Text(it, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
    Box(Modifier.padding(top = 8.dp)) {
        OutlinedButton({ showBloodTypes = true }, Modifier.fillMaxWidth()) { Text("فصيلة الدم: " + bloodTypeLabel(form.bloodType)) }
        DropdownMenu(showBloodTypes, { showBloodTypes = false }) {
            // One extra option is placed before the state's blood types. Picking any option stores
            // its code in the draft and closes the menu.
            for (code in listOf("") + state.bloodTypes) {
                DropdownMenuItem({ Text(bloodTypeLabel(code).orEmpty()) }, { form = form.copy(bloodType = code); showBloodTypes = false })
            }
        }
    }
    HealthField("اسم جهة الاتصال للطوارئ", form.emergencyContactName) { form = form.copy(emergencyContactName = it) }
    HealthField("هاتف الطوارئ", form.emergencyContactPhone, KeyboardType.Phone) { form = form.copy(emergencyContactPhone = it) }
    HealthField("حساسية من أدوية", form.drugAllergies) { form = form.copy(drugAllergies = it) }
    HealthField("حساسية أخرى", form.otherAllergies) { form = form.copy(otherAllergies = it) }
    Text("أمراض مزمنة", Modifier.padding(top = 8.dp), Ink, style = MaterialTheme.typography.labelLarge)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (option in state.chronicOptions) {
            val on = option.code in form.chronic
            // Toggling removes the code when it is on and adds it when it is off, so a code is not
            // added twice.
            FilterChip(on, { form = form.copy(chronic = if (on) form.chronic - option.code else form.chronic + option.code) }, { Text(option.label) })
        }
    }
    HealthField("أمراض أخرى", form.chronicOther) { form = form.copy(chronicOther = it) }
    HealthField("الأدوية", form.medications) { form = form.copy(medications = it) }
    HealthField("تعليمات الطوارئ", form.emergencyInstructions) { form = form.copy(emergencyInstructions = it) }
    // The text is green when it equals HEALTH_SAVED and red for any other text the save returned.
    result?.let { Text(it, Modifier.padding(top = 8.dp), if (it == HEALTH_SAVED) SuccessGreenDark else DangerRed, style = MaterialTheme.typography.bodySmall) }
    // The save callback passes an error text or null, and null means success, which shows
    // HEALTH_SAVED. The button's loading follows state.saving, not this result.
    AppButton("حفظ الكرت الصحي", { result = null; onSave(form) { result = it ?: HEALTH_SAVED } }, Modifier.fillMaxWidth().padding(top = 8.dp), loading = state.saving)
}

/**
 * Serves both as the success message shown and as the marker that colours it green.
 */
private const val HEALTH_SAVED = "تم حفظ الكرت الصحي"

@Composable
private fun HealthField(label: String, value: String, type: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    // Input is cut to HEALTH_MAX_TEXT characters, so a longer paste is truncated rather than
    // rejected.
    OutlinedTextField(
        value, { onChange(it.take(HEALTH_MAX_TEXT)) }, Modifier.fillMaxWidth().padding(top = 8.dp), label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = type), shape = AppFieldShape, colors = appFieldColors(),
    )
}

/** The boarding card drawn as an image, saved or shared as a PNG (compiled forms StudentCardDialogContent.kt, StudentCardButtonText.kt). */
@Composable
private fun StudentCardDialog(card: GetStudentCardResponse, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Rendering runs in a coroutine keyed on card, so a different card redraws and cancels the
    // previous render. The value stays null until rendering finishes.
    val rendered = produceState<Bitmap?>(null, card) { value = StudentCardImage.render(context, card) }
    // Set before the share coroutine starts, so the button disables at once. Resetting it is left
    // to shareStudentCard, which receives this state.
    val sharing = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            // Nothing to share until the card is drawn; no second share while one runs.
            if (rendered.value != null) {
                TextButton({ sharing.value = true; scope.launch { shareStudentCard(context, card, rendered, sharing) } }, enabled = !sharing.value) {
                    Text(if (sharing.value) "جاري التجهيز..." else "حفظ / مشاركة كصورة")
                }
            }
        },
        dismissButton = { TextButton(onDismiss) { Text("إغلاق") } },
        text = {
            val bitmap = rendered.value
            when {
                // A drawn card wins over an error. The error shows only without a bitmap, and
                // otherwise the spinner stays.
                bitmap != null -> Image(bitmap.asImageBitmap(), null, Modifier.fillMaxWidth())
                card.error != null -> Text(card.error)
                else -> CircularProgressIndicator(color = BrandBlue)
            }
        },
    )
}

/** Add a sibling by that student's own national id and password (compiled forms AddChildDialog3.kt, AddChildDialogConfirm.kt). */
@Composable
private fun AddChildDialog(isBusy: Boolean, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    // The fields start empty at each opening, since the dialog leaves composition when
    // showAddChild is false.
    var nationalId by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    // Confirm is disabled while isBusy is true, so a second add cannot be sent from here during a
    // busy operation.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onConfirm(nationalId, password) }, enabled = !isBusy) { Text("إضافة") } },
        dismissButton = { TextButton(onDismiss) { Text("إلغاء") } },
        title = { Text("إضافة طالب آخر") },
        text = {
            Column {
                Text(
                    "يرجى إدخال الرقم الوطني وكلمة مرور هذا الطالب بالذات (نفس بيانات تسجيل الدخول المستقلة له).",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(nationalId, { nationalId = it }, Modifier.fillMaxWidth(), label = { Text("الرقم الوطني للطالب") }, singleLine = true)
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    password, { password = it }, Modifier.fillMaxWidth(), label = { Text("كلمة المرور") },
                    trailingIcon = { LoginPasswordToggleClick(passwordVisible) },
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true,
                )
            }
        },
    )
}

/** The child's notifications, newest first: delete one, or all after a confirm (compiled forms ClearAll*Content.kt). */
@Composable
private fun NotificationsScreen(notifications: List<ParentNotification>, onBack: () -> Unit, onDelete: (Int) -> Unit, onClearAll: () -> Unit) {
    var showClearAllConfirm by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(NeutralBackground)) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            WordIconButton(onBack, "رجوع") { Icon(AppIcons.ChevronRight, null, tint = Ink) }
            Text("الإشعارات", Modifier.weight(1f), Ink, style = MaterialTheme.typography.titleLarge)
            // The clear-all action appears only when there is something to clear.
            if (notifications.isNotEmpty()) {
                TextButton({ showClearAllConfirm = true }) {
                    Icon(AppIcons.Trash, null, Modifier.size(16.dp), DangerRedDark)
                    Spacer(Modifier.width(4.dp))
                    Text("حذف الكل", color = DangerRedDark)
                }
            }
        }
        // The empty-state text sits above an empty LazyColumn, which is still composed.
        if (notifications.isEmpty()) {
            Text("لا توجد إشعارات", Modifier.fillMaxWidth().padding(32.dp), TextSecondary, textAlign = TextAlign.Center)
        }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Rows are keyed by id, so deleting one row keeps the other rows' item state attached
            // to the right notification.
            items(notifications, key = { it.id }) { NotificationItem(it, onDelete) }
        }
    }
    if (showClearAllConfirm) {
        // Confirm closes the dialog first, then clears through onClearAll.
        AlertDialog(
            onDismissRequest = { showClearAllConfirm = false },
            confirmButton = {
                TextButton({ showClearAllConfirm = false; onClearAll() }) { Text("حذف", color = DangerRedDark, fontWeight = FontWeight.Bold) }
            },
            dismissButton = { TextButton({ showClearAllConfirm = false }) { Text("إلغاء", color = TextSecondary) } },
            title = { Text("حذف كل الإشعارات؟") },
            text = { Text("هذا الإجراء لا يمكن التراجع عنه.") },
        )
    }
}

/** Icon tile by type, title, body, time, and a delete button (compiled form NotificationItemSlot.kt). */
@Composable
private fun NotificationItem(n: ParentNotification, onDelete: (Int) -> Unit) {
    // Types not listed fall back to a grey bell.
    val (icon, bg, tint) = when (n.type) {
        "boarded" -> Triple(AppIcons.Bus, SuccessGreenTint, SuccessGreenDark)
        "absent" -> Triple(AppIcons.CircleX, DangerRedTint, DangerRedDark)
        "dropped_off" -> Triple(AppIcons.House, BrandBlueSoft, BrandBlueDark)
        "bus_near" -> Triple(AppIcons.MapPin, WarningAmberTint, WarningAmber)
        "special_trip" -> Triple(AppIcons.Flag, PurpleTint, Purple)
        else -> Triple(AppIcons.Bell, NeutralChip, TextSecondary)
    }
    AppCard(Modifier.fillMaxWidth(), padding = 12.dp) {
        Row {
            IconTile(icon, bg, tint)
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(n.title, color = Ink, style = MaterialTheme.typography.titleSmall)
                Text(n.body, color = Color(0xFF374151), style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(4.dp))
                // The raw createdAt text shows when it cannot be parsed.
                Text(formatNotifTime(n.createdAt), color = TextSecondary, style = MaterialTheme.typography.labelSmall)
            }
            // Delete passes the id; removing the row from the list is up to the caller.
            WordIconButton({ onDelete(n.id) }, "حذف", Modifier.size(36.dp)) { Icon(AppIcons.Trash, null, Modifier.size(16.dp), TextSecondary) }
        }
    }
}

/** A notification's time in the phone's zone, ASCII digits; the raw text when it does not parse. */
internal fun formatNotifTime(createdAt: String): String = runCatching {
    // Converts to the phone's zone before formatting. The pattern uses a 12-hour clock, so 14:05
    // local prints as 2:05 followed by the Arabic day-period marker. DecimalStyle.STANDARD keeps
    // the digits ASCII.
    OffsetDateTime.parse(createdAt).atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("d/M/yyyy h:mm a", Locale("ar")).withDecimalStyle(DecimalStyle.STANDARD))
}.getOrDefault(createdAt)
