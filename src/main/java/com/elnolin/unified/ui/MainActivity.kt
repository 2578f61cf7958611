/*
 * Hosts the app's single Compose tree and routes between school-code setup, login and a per-role
 * screen, based on RootViewModel's state. RootApp follows the root state flow. Once a role is
 * chosen, it waits for SessionManager's session flow for that role before drawing the driver,
 * attendant or parent app, and calls switchRole when no session exists. DriverRoleContent collects
 * many driver view model flows, passes them into DriverScreen, and reports activity visibility
 * back to that view model. The update prompt and subscription banner are composed after RootApp in
 * the same Surface.
 */
package com.elnolin.unified.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.ui.attendant.AttendantApp
import com.elnolin.unified.ui.attendant.AttendantViewModel
import com.elnolin.unified.ui.driver.DriverScreen
import com.elnolin.unified.ui.driver.DriverViewModel
import com.elnolin.unified.ui.parent.ParentApp
import com.elnolin.unified.ui.parent.ParentViewModel
import com.elnolin.unified.ui.theme.ElnoLinTheme
import com.elnolin.unified.update.AppUpdatePrompt
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Injected by Hilt before onCreate runs. Here it is read only inside RootApp, to watch the
     * stored session for the chosen role.
     */
    @Inject lateinit var sessionManager: SessionManager

    /**
     * Each view model comes from viewModels(), so it is scoped to this activity. It survives
     * configuration changes and is shared by every composable below.
     */
    private val driverViewModel: DriverViewModel by viewModels()
    private val attendantViewModel: AttendantViewModel by viewModels()
    private val parentViewModel: ParentViewModel by viewModels()
    private val rootViewModel: RootViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // AppUpdatePrompt and SubscriptionBanner sit beside RootApp rather than inside it, so they
        // are composed whatever root state is showing.
        setContent {
            ElnoLinTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    RootApp()
                    AppUpdatePrompt()
                    SubscriptionBanner()
                }
            }
        }
    }

    @Composable
    private fun RootApp() {
        // collectAsState recomposes RootApp on each new root state, so the when below re-picks the
        // screen whenever the view model moves between states.
        val state by rootViewModel.state.collectAsState()
        val devBranding by rootViewModel.devBranding.collectAsState()

        // Capturing the state as s lets each branch read its own state's fields, such as
        // errorMessage or schoolName, through the smart cast.
        when (val s = state) {
            is RootState.Loading -> {
                // Nothing is drawn while loading.
            }
            is RootState.NotConfigured -> {
                SchoolCodeScreen(
                    onCodeEntered = rootViewModel::configureSchoolCode,
                    errorMessage = s.errorMessage,
                    branding = devBranding,
                )
            }
            is RootState.Login -> {
                // loginForm is collected only while the Login state is on screen. Leaving Login
                // drops this subscription.
                val loginForm by rootViewModel.loginForm.collectAsState()
                LoginScreen(
                    schoolName = s.schoolName,
                    logoUrl = s.logoUrl,
                    rememberUsername = s.lastUsername,
                    form = loginForm,
                    onLogin = rootViewModel::login,
                    onCancelChooseRole = rootViewModel::cancelChooseRole,
                    onChangeSchool = rootViewModel::requestServerReconfigure,
                )
            }
            is RootState.RoleChosen -> {
                // role is copied out so the produceState key and the LaunchedEffect key below both
                // follow the chosen role.
                val role = s.role
                // Tracks whether a stored session exists for the chosen role.
                val hasSession by produceState<Boolean?>(initialValue = null, role) {
                    // Keyed on role, so switching roles cancels this collection and starts a new
                    // one. Any non-null session key counts as a session, and so does a driver session the server ended.
                    sessionManager.sessionKeyFlow(s.role).collect { value = it != null || role == AppRole.DRIVER && sessionManager.getDriverSessionEnded() != null }
                }
                // hasSession has three values. Null means the session flow has not emitted yet,
                // false means no session, and true means a session counts as present.
                when (hasSession) {
                    null -> { /* نرسم لا شيء حتى يعطي Flow أول قيمة */ }
                    false -> {
                        // Keyed on role, so switchRole runs once when this branch enters with no
                        // session. It does not run on every recomposition. It runs again only if
                        // the role changes, or if hasSession leaves false and later returns to it.
                        LaunchedEffect(role) {
                            rootViewModel.switchRole()
                        }
                    }
                    // The driver screen is built locally from the driver view model. The attendant
                    // and parent apps get their view model plus switchRole as the way back out of
                    // the role.
                    true -> when (role) {
                        AppRole.DRIVER -> DriverRoleContent()
                        AppRole.ATTENDANT -> AttendantApp(
                            viewModel = attendantViewModel,
                            onSwitchRole = rootViewModel::switchRole,
                        )
                        AppRole.PARENT -> ParentApp(
                            viewModel = parentViewModel,
                            onSwitchRole = rootViewModel::switchRole,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun DriverRoleContent() {
        // Every flow is collected here at the top. A new value on any of them recomposes
        // DriverRoleContent and rebuilds the DriverScreen arguments.
        val driverState by driverViewModel.state.collectAsState()
        val lastUsername by driverViewModel.lastUsername.collectAsState()
        val driverVehicleId by driverViewModel.vehicleId.collectAsState()
        val schoolInfo by driverViewModel.schoolInfo.collectAsState()
        val driverAction by driverViewModel.actionMessage.collectAsState()
        val myRounds by driverViewModel.myRounds.collectAsState()
        val selectedRoundCode by driverViewModel.selectedRoundCode.collectAsState()
        val activeRoundRoster by driverViewModel.activeRoundRoster.collectAsState()
        val roundChecklist by driverViewModel.roundChecklist.collectAsState()
        val roundRoute by driverViewModel.roundRoute.collectAsState()
        val liveLocation by driverViewModel.liveLocation.collectAsState()
        val liveBearing by driverViewModel.liveBearing.collectAsState()
        val locationBacklogWarning by driverViewModel.locationBacklogWarning.collectAsState()
        val unsentPoints by driverViewModel.unsentPoints.collectAsState()
        val specialTrips by driverViewModel.specialTrips.collectAsState()
        val pendingShiftEnd by driverViewModel.pendingShiftEnd.collectAsState()
        val geoWarning by driverViewModel.geoWarning.collectAsState()

        // Tell the driver view model whether the UI is visible.
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on lifecycleOwner, so the observer is rebuilt only if the owner changes. Leaving
        // the driver branch disposes it.
        DisposableEffect(lifecycleOwner) {
            // Only start and stop change visibility. Create, resume, pause and destroy are
            // ignored.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> driverViewModel.setUiVisible(true)
                    Lifecycle.Event.ON_STOP -> driverViewModel.setUiVisible(false)
                    else -> Unit
                }
            }
            // When the lifecycle is already started, adding the observer replays the events up to
            // the current state. This delivers ON_START right away and marks the UI visible.
            lifecycleOwner.lifecycle.addObserver(observer)
            // Disposal runs when the role changes or the session disappears, as well as on owner
            // change. Setting visibility to false here keeps the view model from treating a
            // removed screen as visible.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                driverViewModel.setUiVisible(false)
            }
        }
        // Most callbacks are passed as method references. onSwitchAccount hands
        // rootViewModel::switchRole to the driver view model as a callback, instead of the screen
        // switching roles itself.
        DriverScreen(
            uiState = driverState,
            lastUsername = lastUsername,
            vehicleId = driverVehicleId,
            schoolInfo = schoolInfo,
            actionMessage = driverAction,
            myRounds = myRounds,
            selectedRoundCode = selectedRoundCode,
            onSelectRound = driverViewModel::selectRoundCode,
            roundRoster = activeRoundRoster,
            roundChecklist = roundChecklist,
            roundRoute = roundRoute,
            livePosition = liveLocation,
            liveBearing = liveBearing,
            onLogin = { u, p -> driverViewModel.login(u, p) },
            onStartShift = driverViewModel::startShift,
            onEndShift = driverViewModel::endShift,
            onStartRound = driverViewModel::startRound,
            onEndRound = { driverViewModel.endRound() },
            onLogout = driverViewModel::logout,
            onReportIssue = driverViewModel::reportIssue,
            onTriggerEmergency = driverViewModel::triggerEmergency,
            onRefresh = driverViewModel::refreshStatusNow,
            onClearActionMessage = driverViewModel::clearActionMessage,
            onDismissError = driverViewModel::dismissError,
            onSwitchAccount = { driverViewModel.switchAccount(onSwitch = rootViewModel::switchRole) },
            onClearLocalData = driverViewModel::clearStuckLocalLocationData,
            specialTrips = specialTrips,
            onStartSpecialTrip = driverViewModel::startSpecialTrip,
            onClearGeoWarning = driverViewModel::clearGeoWarning,
            locationBacklogWarning = locationBacklogWarning,
            unsentPoints = unsentPoints,
            pendingShiftEnd = pendingShiftEnd,
            geoWarning = geoWarning,
        )
        // The dialog is shown only while logoutCheck is non-null. Retry, force and cancel all go
        // back to the driver view model, which controls when the check clears. The label passed as
        // what is a fixed string.
        val logoutCheck by driverViewModel.logoutCheck.collectAsState()
        logoutCheck?.let { check ->
            PendingLogoutDialog(
                check = check,
                what = "نقطة موقع",
                onRetry = driverViewModel::retryLogout,
                onForce = driverViewModel::forceLogout,
                onCancel = driverViewModel::cancelLogout,
            )
        }
    }
}
