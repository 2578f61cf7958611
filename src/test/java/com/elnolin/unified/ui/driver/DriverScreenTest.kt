package com.elnolin.unified.ui.driver

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.PowerManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.data.RoundRosterStudent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DriverScreenTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    private fun waitText(t: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun shiftRoundAndMap() {
        grant()
        var state by mutableStateOf<ShiftState>(ShiftState.Idle)
        var selected by mutableStateOf<String?>(null)
        val calls = mutableListOf<String>()
        val rounds = listOf(MyRoundEntry("M1", "الصباحية", "A", 1, false))
        val roster = listOf(RoundRosterStudent("101", "سارة أحمد", "الحي", true, 24.7, 46.7))
        rule.setContent {
            DriverScreen(state, "driver1", "v1", SchoolInfo("مدرسة"), null, rounds, selected, { selected = it; calls += "select $it" }, roster, null,
                DriverRouteInfo(stopCount = 4, doneCount = 1), null, null, { _, _ -> }, { calls += "startShift" }, { calls += "endShift" },
                { calls += "startRound" }, { calls += "endRound" }, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, null, emptyList(), {}, false, null, {})
        }
        rule.onNodeWithText("بدء الدوام").performClick()
        rule.waitUntil(3000) { "startShift" in calls }
        state = ShiftState.OnShift("T1")
        rule.onNodeWithText("بداية جولة").performClick()
        waitText("اختر الجولة")
        rule.onNodeWithText("ابدأ الصباحية (M1)").performClick()
        rule.waitUntil(3000) { "startRound" in calls }
        state = ShiftState.OnShift("T1", "R1")
        waitText("محطة 2 من 4")
        rule.onNodeWithText("الطلاب").performClick()
        waitText("الطلاب والمحطات")
        assertEquals(listOf("startShift", "select M1", "startRound"), calls)
    }
}
