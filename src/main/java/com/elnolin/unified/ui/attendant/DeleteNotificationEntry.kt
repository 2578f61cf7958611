/*
 * Lays out one parent notification as a padded column. A header row holds the bold title and a
 * small delete button, followed by the body text, a small gap, and the creation time formatted by
 * formatAttendantNotifTime. Deleting passes the notification's id to the caller's onDelete
 * callback, so removing it is left to the caller.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WordIconButton

internal class DeleteNotificationEntry(
    private val notification: ParentNotification,
    private val onDelete: (Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val notifVal = notification
        val onDeleteVal = onDelete
        Column(modifier = Modifier.padding(12.dp)) {
            Row {
                // A weight of 1f lets the title fill whatever width the button leaves, which keeps
                // the button at the end of the row.
                Text(
                    text = notifVal.title,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The click reads the id from the captured notification, so each entry's button
                // deletes only its own notification.
                WordIconButton(
                    onClick = {
                        onDeleteVal.invoke(notifVal.id)
                    },
                    word = "\u062d\u0630\u0641",
                    modifier = Modifier.size(28.dp),
                    icon = { Icon(AppIcons.Trash, null, Modifier.size(16.dp), TextSecondary) },
                )
            }
            Text(text = notifVal.body, style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = formatAttendantNotifTime(notifVal.createdAt),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
