/*
 * Builds the parent's status screen as one vertical stack. It starts with the hero card, then
 * shows the bus, attendant, special-trip and recent-rounds cards depending on the fields of the
 * status state. Next come an optional health-card banner, the service tiles in two rows plus a
 * full-width health tile, the panel for the chosen service, a phone setup card and an explanatory
 * note. A single stored `MutableState<String?>` links the tiles and the banner to the panel area:
 * click lambdas built by `ParentScreenContentClick` write to it, and the final `when` reads it.
 * Constructor callbacks are either forwarded to child cards or called from those lambdas.
 */
package com.elnolin.unified.ui.parent

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.elnolin.unified.data.AbsenceNotice
import com.elnolin.unified.ui.driver.PhoneSetupCard
import com.elnolin.unified.ui.theme.AppBanner
import com.elnolin.unified.ui.theme.AppCard
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.TextSecondary
import kotlin.jvm.internal.Intrinsics

/**
 * An instance is itself the composable body: it captures the status, the optional student photo,
 * the health-card and absence data, and every user-action callback, then draws them all on
 * `invoke`.
 */
internal class StatusScreenContent(
    private val screenState: ParentScreenState.Status,
    private val photo: Bitmap?,
    private val onLoadHealthCard: () -> Unit,
    private val healthCard: ParentViewModel.HealthCardState,
    private val onSaveHealthCard: (Any?, Any?) -> Unit,
    private val absences: List<AbsenceNotice>,
    private val onReportAbsence: (Pair<String, String>) -> Unit,
    private val onCancelAbsence: (String) -> Unit,
    private val onUploadPhoto: (String) -> Unit,
    private val onShowStudentCard: () -> Unit,
    private val onEditHomeLocation: () -> Unit
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, int: Int) {
        // When the low two bits of `int` equal 2 (for example 6 and 3 = 2) and `F()` returns true,
        // `S()` is called and the method returns without drawing anything; any other value falls
        // through and builds the full screen.
        if ((int and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val modifier = androidx.compose.foundation.layout.a_2.k(
            d8.y_2.b(androidx.compose.foundation.layout.c_2.b, d8.y_2.a(composer)), 16f
        )
        val arrangementDp = x0.f_2(12f)
        val screenState = this.screenState
        val photo = this.photo
        val onLoadHealthCard = this.onLoadHealthCard
        val healthCard = this.healthCard
        val onSaveHealthCard = this.onSaveHealthCard
        val absences = this.absences
        val onReportAbsence = this.onReportAbsence
        val onCancelAbsence = this.onCancelAbsence
        val onUploadPhoto = this.onUploadPhoto
        val onShowStudentCard = this.onShowStudentCard
        val onEditHomeLocation = this.onEditHomeLocation
        val composerImpl2 = composer as n1.q_2
        composerImpl2.X(-483455358)
        val columnMeasurePolicy = x0.u_2.a(arrangementDp, z1.b_2.V, composerImpl2)
        composerImpl2.X(-1323940314)
        val density = composerImpl2.P
        val layoutDirection = composerImpl2.o()
        val nodeComposableLambda = t2.i.b
        val composableLambdaImpl = r2.u0_2.h(modifier)
        composerImpl2.a0()
        if (composerImpl2.O) {
            composerImpl2.n(nodeComposableLambda)
        } else {
            composerImpl2.m0()
        }
        n1.r_2.S(t2.i.e, columnMeasurePolicy, composerImpl2)
        n1.r_2.S(t2.i.d, layoutDirection, composerImpl2)

        if (composerImpl2.O || !Intrinsics.areEqual(composerImpl2.N(), density)) {
            h8.c_2.s(density, composerImpl2, density, t2.i.f)
        }
        h8.c_2.w(composerImpl2, composableLambdaImpl, composerImpl2, 0, 2058660585)
        // The hero card is always drawn first, whatever the other fields hold; `photo` may be null
        // and is passed as is.
        HeroStatusCard(screenState, photo, composerImpl2, 0, 0)
        composerImpl2.X(1505429434)

        // The bus block appears only while the bus is on shift and its stream has not ended.
        // Inside it, the hidden flag wins over coordinates: a hidden bus shows
        // `BusLocationHiddenCard` even if `busLat` and `busLng` are set.
        if (screenState.busOnShift && !screenState.busStreamEnded) {
            if (screenState.busLocationHidden) {
                composerImpl2.X(-576241186)
                BusLocationHiddenCard(composerImpl2, 0)
                composerImpl2.s(false)
            } else if (screenState.busLat == null || screenState.busLng == null) {
                // If either coordinate is missing, no bus card is drawn at all. For example, on
                // shift, stream live, not hidden and `busLng` null gives an empty slot.
                composerImpl2.X(-575521955)
                composerImpl2.s(false)
            } else {
                composerImpl2.X(-576094711)
                // Both bus coordinates are non-null here because of the previous branch. The home
                // coordinates, the ETA line from `etaLineOf`, the route and its shape are passed
                // along unchecked.
                BusLocationCard(
                    screenState.busDriverName,
                    screenState.busLat,
                    screenState.busLng,
                    screenState.busOpenRoundLabel,
                    screenState.homeLat,
                    screenState.homeLng,
                    etaLineOf(screenState),
                    screenState.route,
                    screenState.routeShape,
                    composerImpl2,
                    0,
                    0
                )
                composerImpl2.s(false)
            }
        }
        composerImpl2.s(false)
        composerImpl2.X(1505457891)

        // One known phone number is enough to show the attendant card; the name and both numbers
        // are passed as they are, so one number may be null.
        if (screenState.attendantPhoneLocal != null || screenState.attendantPhoneIntl != null) {
            AttendantContactCard(
                screenState.attendantName,
                screenState.attendantPhoneLocal,
                screenState.attendantPhoneIntl,
                composerImpl2,
                0
            )
        }
        composerImpl2.s(false)
        composerImpl2.X(1505471670)

        // One timeline card is drawn per special trip, in list order; an empty list draws none.
        for (specialTrip in screenState.specialTrips) {
            SpecialTripTimelineCard(specialTrip, composerImpl2, 0)
        }
        composerImpl2.s(false)
        composerImpl2.X(1505473987)

        // The recent-rounds title and card appear only for a non-empty `rounds` list; the card
        // body receives the whole `screenState`.
        if (!screenState.rounds.isEmpty()) {
            val fillMax = z1.n_2.M
            SectionTitle("جولات آخر الأيام", null, composerImpl2, 6, 2)
            AppCard(
                androidx.compose.foundation.layout.c_2.d(fillMax, 1.0f),
                0,
                0.0f,
                0L,
                null,
                v1.g_2.b(composerImpl2, 446161774, ParentScreenContentInvoke2(screenState)),
                composerImpl2,
                196662,
                28
            )
        }

        // When the stored value equals `n1.l_2.a`, that is taken to mean nothing is stored yet. A
        // new state built from null is then stored with `j0`, so no panel is open at first. The
        // same marker is checked before each cached click lambda below.
        var nextLocalState: Any? = a0.e_2.g(composerImpl2, false, 1505488847)
        val nextLocalState2 = n1.l_2.a
        if (nextLocalState == nextLocalState2) {
            nextLocalState = n1.r_2.J(null, n1.r0_2.Q)
            composerImpl2.j0(nextLocalState)
        }
        // Which service panel is open: "absence", "photo", "health" or none.
        @Suppress("UNCHECKED_CAST")
        val selected = nextLocalState as MutableState<String?>
        composerImpl2.s(false)
        composerImpl2.X(1505492932)
        val isHealthFilled = screenState.healthCardFilled

        // The banner shows only while the health card is unfilled and the health panel is not
        // already open. Clicking it selects "health", so the banner disappears on the next pass.
        if (!isHealthFilled && !Intrinsics.areEqual(selected.value, "health")) {
            val healthIcon = AppIcons.Stethoscope
            val tintRed = DangerRedTint
            val darkRed = DangerRedDark
            val modifier2 = c8.b2_2.a(z1.n_2.M, d1.e_2.a(12f))
            composerImpl2.X(1505502355)
            // The banner lambda calls this instance's `onLoadHealthCard`. It is therefore rebuilt
            // whenever that callback changes, not only when nothing is cached, so a stale callback
            // is never invoked.
            val changed = composerImpl2.g(onLoadHealthCard)
            var bannerClick = composerImpl2.N()
            if (changed || bannerClick == nextLocalState2) {
                bannerClick = ParentScreenContentClick(4, selected)
                composerImpl2.j0(bannerClick)
            }
            @Suppress("UNCHECKED_CAST")
            val bannerClickAction = bannerClick as () -> Unit
            composerImpl2.s(false)
            AppBanner(
                "أكمل الكرت الصحي لابنك — يساعد المرافقة في حالات الطوارئ",
                healthIcon,
                tintRed,
                darkRed,
                androidx.compose.foundation.a_2.f(modifier2, false, bannerClickAction, 7),
                null,
                composerImpl2,
                3462,
                32
            )
        }
        composerImpl2.s(false)
        SectionTitle("خدمات", null, composerImpl2, 6, 2)
        val spaceDp = x0.f_2(10f)
        composerImpl2.X(693286680)
        val rowMeasurePolicy = x0.r0_2.a(spaceDp, z1.b_2.S, composerImpl2)
        composerImpl2.X(-1323940314)
        val density2 = composerImpl2.P
        val density3 = composerImpl2.o()
        val nodeApplier = t2.i.b
        val composableLambda = r2.u0_2.h(z1.n_2.M)
        composerImpl2.a0()
        if (composerImpl2.O) {
            composerImpl2.n(nodeApplier)
        } else {
            composerImpl2.m0()
        }
        n1.r_2.S(t2.i.e, rowMeasurePolicy, composerImpl2)
        n1.r_2.S(t2.i.d, density3, composerImpl2)
        if (composerImpl2.O || !Intrinsics.areEqual(composerImpl2.N(), density2)) {
            h8.c_2.s(density2, composerImpl2, density2, t2.i.f)
        }
        h8.c_2.w(composerImpl2, composableLambda, composerImpl2, 0, 2058660585)
        val serviceIcons = AppIcons
        val calendarIcon = serviceIcons.CalendarX
        val modifier3 = x0.s0_2.a()
        // The absence tile is highlighted only while the open panel is "absence".
        val absenceSelected = Intrinsics.areEqual(selected.value, "absence")
        composerImpl2.X(-369337365)
        var nextLocalState3 = composerImpl2.N()
        // The absence lambda touches only `selected` and no constructor callback. For that reason
        // it is built once, when nothing is cached, and then reused.
        if (nextLocalState3 == nextLocalState2) {
            nextLocalState3 = ParentScreenContentClick(6, selected)
            composerImpl2.j0(nextLocalState3)
        }
        @Suppress("UNCHECKED_CAST")
        val absenceClick = nextLocalState3 as () -> Unit
        composerImpl2.s(false)
        ServiceTile(calendarIcon, "إبلاغ غياب", absenceSelected, modifier3, absenceClick, composerImpl2, 24624, 0)
        // The boarding-card tile is never highlighted and opens no panel; it calls
        // `onShowStudentCard` directly.
        ServiceTile(serviceIcons.IdCard, "بطاقة الصعود", false, x0.s0_2.a(), onShowStudentCard, composerImpl2, 432, 0)
        composerImpl2.s(false)
        composerImpl2.s(true)
        composerImpl2.s(false)
        composerImpl2.s(false)
        val spaceDp2 = x0.f_2(10f)
        // The second row is built the same way as the first and reuses `nodeApplier` from the
        // first row.
        composerImpl2.X(693286680)
        val rowMeasurePolicy2 = x0.r0_2.a(spaceDp2, z1.b_2.S, composerImpl2)
        composerImpl2.X(-1323940314)
        val density4 = composerImpl2.P
        val density5 = composerImpl2.o()
        val composableLambda2 = r2.u0_2.h(z1.n_2.M)
        composerImpl2.a0()
        if (composerImpl2.O) {
            composerImpl2.n(nodeApplier)
        } else {
            composerImpl2.m0()
        }
        n1.r_2.S(t2.i.e, rowMeasurePolicy2, composerImpl2)
        n1.r_2.S(t2.i.d, density5, composerImpl2)
        if (composerImpl2.O || !Intrinsics.areEqual(composerImpl2.N(), density4)) {
            h8.c_2.s(density4, composerImpl2, density4, t2.i.f)
        }
        h8.c_2.w(composerImpl2, composableLambda2, composerImpl2, 0, 2058660585)
        val photoIcon = serviceIcons.ImageIcon
        val modifier4 = x0.s0_2.a()
        val photoSelected = Intrinsics.areEqual(selected.value, "photo")
        composerImpl2.X(-369324409)
        var nextLocalState4 = composerImpl2.N()
        if (nextLocalState4 == nextLocalState2) {
            nextLocalState4 = ParentScreenContentClick(7, selected)
            composerImpl2.j0(nextLocalState4)
        }
        @Suppress("UNCHECKED_CAST")
        val photoClick = nextLocalState4 as () -> Unit
        composerImpl2.s(false)
        ServiceTile(photoIcon, "صورة الطالب", photoSelected, modifier4, photoClick, composerImpl2, 24624, 0)
        // Like the boarding-card tile, the home-location tile never changes `selected`; it only
        // calls `onEditHomeLocation`.
        ServiceTile(serviceIcons.House, "موقع المنزل", false, x0.s0_2.a(), onEditHomeLocation, composerImpl2, 432, 0)
        h8.c_2.x(composerImpl2, false, true, false, false)
        val healthCardIcon = serviceIcons.Stethoscope
        val healthCardSelected = Intrinsics.areEqual(selected.value, "health")
        val modifier5 = androidx.compose.foundation.layout.c_2.d(z1.n_2.M, 1.0f)
        // The full-width health tile uses toggle index 5. It shares the rebuild-on-callback-change
        // rule with the banner, because its lambda may also call `onLoadHealthCard`.
        composerImpl2.X(1505535426)
        val changed2 = composerImpl2.g(onLoadHealthCard)
        var nextLocalState5 = composerImpl2.N()
        if (changed2 || nextLocalState5 == nextLocalState2) {
            nextLocalState5 = ParentScreenContentClick(5, selected)
            composerImpl2.j0(nextLocalState5)
        }
        @Suppress("UNCHECKED_CAST")
        val healthClick = nextLocalState5 as () -> Unit
        composerImpl2.s(false)
        ServiceTile(healthCardIcon, "الكرت الصحي", healthCardSelected, modifier5, healthClick, composerImpl2, 3120, 0)
        // Only one panel can show, because `selected` holds a single string. Opening one closes
        // the others: with "absence" open, tapping the photo tile stores "photo" and the absence
        // card is gone. Null or any other value shows no panel.
        when (selected.value) {
            "absence" -> {
                composerImpl2.X(1505545949)
                AbsenceCard(absences, onReportAbsence, onCancelAbsence, composerImpl2, 0)
                composerImpl2.s(false)
            }
            "photo" -> {
                composerImpl2.X(1505549619)
                StudentPhotoCard(onUploadPhoto, composerImpl2, 0)
                composerImpl2.s(false)
            }
            "health" -> {
                composerImpl2.X(1505542359)
                HealthCardEditor(healthCard, onLoadHealthCard, onSaveHealthCard, composerImpl2, 0)
                composerImpl2.s(false)
            }
            else -> {
                composerImpl2.X(-572543971)
                composerImpl2.s(false)
            }
        }
        // The phone setup card is always shown, with `true` as its first argument.
        PhoneSetupCard(true, composerImpl2, 6, 0)
        val bodyStyle = (composerImpl2.l(k1.s8_2.a) as k1.r8_2).l
        val bodyColor = TextSecondary
        val modifier6 = androidx.compose.foundation.layout.a_2.o(z1.n_2.M, 0.0f, 4f, 0.0f, 8f, 5)
        // The Arabic note says that a closed app checks about every 15 minutes and notifies on any
        // change, that an open screen updates the bus position and status automatically, and that
        // pulling down refreshes at once.
        k1.p8_2.b(
            "عندما يكون التطبيق مغلقاً يُفحص كل 15 دقيقة تقريباً ويصلك إشعار عند أي تغيير. وعندما تكون الشاشة مفتوحة يتحدّث موقع الباص والحالة تلقائياً. وللتحديث فوراً اسحب الشاشة للأسفل.",
            modifier6, bodyColor, 0L, null, 0L, null,
            0L, 0, false, 0, 0, null, bodyStyle, composerImpl2, 438, 0, 65528
        )
        h8.c_2.x(composerImpl2, false, true, false, false)
    }

    // 4: open the health card and load it; 5: toggle the health card, loading it when opened;
    // 6: toggle the absence panel; any other index toggles the photo panel.
    private fun ParentScreenContentClick(index: Int, state: MutableState<String?>): () -> Unit {
        // Each returned lambda captures the same `state`. Tracing index 5: from "photo" it stores
        // "health" and then loads; from "health" it stores null and does not load.
        return when (index) {
            4 -> {
                {
                    // The banner only shows while "health" is not selected, so this branch always
                    // opens the health panel and always requests a load.
                    ParentScreenContentClick(state, "health")
                    onLoadHealthCard()
                }
            }
            5 -> {
                {
                    ParentScreenContentClick(state, if (Intrinsics.areEqual(state.value, "health")) null else "health")
                    // This reads `state.value` after the write above. Swapping the two steps would
                    // load on close instead of on open.
                    if (Intrinsics.areEqual(state.value, "health")) {
                        onLoadHealthCard()
                    }
                }
            }
            6 -> {
                {
                    var value: String? = null
                    // This toggles: "absence" becomes null, and null, "photo" or "health" all
                    // become "absence".
                    if (!Intrinsics.areEqual(state.value, "absence")) value = "absence"
                    ParentScreenContentClick(state, value)
                }
            }
            else -> {
                {
                    var value: String? = null
                    if (!Intrinsics.areEqual(state.value, "photo")) value = "photo"
                    ParentScreenContentClick(state, value)
                }
            }
        }
    }

    /**
     * All four click lambdas change the open panel only through this one write.
     */
    private fun ParentScreenContentClick(state: MutableState<String?>, value: String?) {
        state.value = value
    }
}
