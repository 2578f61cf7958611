package com.elnolin.unified.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint

/**
 * Logout dialog shown while there are still unsynced records or the uploader
 * is running. Pure UI; all actions are supplied by the caller.
 *
 * @param check pending count + uploader-running flag
 * @param what  record noun shown in the message
 * @param onRetry  retry the upload (offered only while not syncing)
 * @param onForce  sign out anyway (offered only while not syncing)
 * @param onCancel dismiss the dialog
 */
@Composable
fun PendingLogoutDialog(
    check: LogoutCheck,
    what: String,
    onRetry: () -> Unit,
    onForce: () -> Unit,
    onCancel: () -> Unit,
) {
    // Back press and outside taps go to onCancel, so they act exactly like the Cancel button.
    AlertDialog(
        onDismissRequest = onCancel,
        icon = {
            IconTile(
                if (check.syncing) AppIcons.Upload else AppIcons.Alert,
                if (check.syncing) BrandBlueTint else WarningAmberTint,
                if (check.syncing) BrandBlue else WarningAmber,
                size = 48.dp, iconSize = 24.dp, cornerRadius = 14.dp,
            )
        },
        title = {
            Text(if (check.syncing) "جاري رفع البيانات…" else "توجد بيانات لم تُرفع")
        },
        text = {
            if (check.syncing) {
                // Uploading: show a spinner next to the remaining count.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No progress value is passed, so the spinner is indeterminate and does not
                    // track the pending count.
                    CircularProgressIndicator(
                        Modifier.size(22.dp), strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(12.dp))
                    // The pending count is shown as given; a zero count is not special-cased here.
                    Text(
                        "بقي ${check.pending} $what — لحظات…",
                    )
                }
            } else {
                // The count comes first and the noun from what follows it, so what should suit any
                // count.
                Text(
                    "بقي ${check.pending} $what على الجوال لم تصل إلى الخادم " +
                        "(غالباً بسبب عدم توفر الإنترنت).\n\n" +
                        "تأكد من الاتصال واضغط «حاول مرة أخرى». إذا خرجت الآن، " +
                        "فلن تُرفع إلا عند الدخول بالحساب نفسه مرة أخرى.",
                )
            }
        },
        confirmButton = {
            if (!check.syncing) {
                // While syncing, this slot composes nothing and the dialog has no confirm button.
                Button(
                    onClick = onRetry,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BrandBlue),
                ) { Text("حاول مرة أخرى") }
            }
        },
        dismissButton = {
            Row {
                // Force sign-out is composed only while not syncing, so during an upload the only
                // way out is Cancel or dismissing the dialog.
                if (!check.syncing) {
                    TextButton(onClick = onForce) { Text("خروج وحذف البيانات") }
                }
                // Cancel is always composed, so the dialog always has an exit whatever the sync
                // state.
                TextButton(onClick = onCancel) { Text("إلغاء") }
            }
        },
        shape = RoundedCornerShape(26.dp),
        containerColor = Color.White,
    )
}
