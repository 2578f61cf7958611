package com.elnolin.unified.ui.driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnolin.unified.ui.theme.AppIcons
import kotlinx.coroutines.delay

@Composable
private fun CollisionConfirmScreen(
    confidence: String = "medium",
    seconds: Int = 12,
    onCancel: () -> Unit,
    onConfirmedAutomatically: () -> Unit
) {
    // Only the exact value "strong" selects the rollover title. Every other value, including the
    // default "medium", shows the collision title.
    val isStrong = confidence == "strong"
    val alertContainer = Color(0xFFB71C1C)
    val alertOn = Color.White
    val alertOut = alertOn

    // The countdown keeps its own state, so a new seconds value after the first composition is
    // ignored.
    var secondsLeft by remember { mutableStateOf(seconds) }
    // Counts down once per second, then reports the collision automatically.
    LaunchedEffect(Unit) {
        // With seconds at zero or below the loop never runs and the alert is reported at once.
        // With the default 12, the report comes after about 12 seconds.
        while (secondsLeft > 0) {
            delay(1000L)
            secondsLeft--
        }
        onConfirmedAutomatically()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(alertContainer),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(AppIcons.alert, contentDescription = null, modifier = Modifier.size(72.dp), tint = alertOut)
            Text(
                text = if (isStrong) "احتمال انقلاب" else "احتمال تصادم",
                color = alertOut,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "إذا كان كل شيء على ما يرام، اضغط إلغاء. وإلا فسيُرسَل تنبيه طوارئ إلى إدارة المدرسة خلال $secondsLeft ثانية.",
                color = alertOut,
                fontSize = 18.sp,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // This and the message above read secondsLeft, so both redraw on every tick.
            Text(
                text = "$secondsLeft",
                color = alertOut,
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold
            )
            // onCancel does not stop the countdown itself. Only removing this screen from
            // composition cancels the effect and prevents the automatic report.
            Button(
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth(0.7f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = alertOn,
                    contentColor = alertContainer
                )
            ) { Icon(AppIcons.alertOff, contentDescription = null); Text("إلغاء الإنذار الخاطئ") }
        }
    }
}
