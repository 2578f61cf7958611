package com.elnolin.unified.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.SubscriptionGate
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint

/**
 * Banner shown when the school subscription has expired. Renders nothing
 * otherwise, so the call site can drop it in unconditionally.
 */
@Composable
fun SubscriptionBanner() {
    // Recomposes whenever the flag flips, so the banner appears and disappears without any call
    // from the screen.
    val expired by SubscriptionGate.expired.collectAsState()
    // Returning early emits no layout, so the banner takes no space while the subscription is
    // active.
    if (!expired) return
    // wrapContentHeight keeps the banner a strip at the top of the screen it is drawn over.
    // statusBarsPadding comes first to keep the banner below the status bar. The outer padding is
    // the margin, and the padding after background is the tinted inner space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Top)
            .statusBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(DangerRedTint)
            .padding(14.dp),
    ) {
        Text(
            "⛔ الخدمة متوقفة مؤقتاً",
            color = DangerRedDark,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            "انتهى اشتراك المدرسة في النظام. يرجى التواصل مع إدارة المدرسة، " +
                "وستعود الخدمة تلقائياً بعد التجديد.",
            color = DangerRedDark,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
