/*
 * Shows a change-password dialog that collects the current password and the new one twice, and
 * switches in place to a confirmation view once the caller reports success. The confirm button
 * checks only that both new entries match. It then hands the old and new password to onConfirm
 * together with a callback, which the caller invokes with the outcome. That outcome either sets
 * success or replaces the shown error. All field values and flags live in remembered state, so
 * they survive recomposition but reset when the dialog leaves composition.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.SuccessGreen

/**
 * isBusy disables only the confirm button of the entry view. onDismiss serves cancel, outside taps
 * and the final OK button.
 */
@Composable
internal fun ChangePasswordDialog(
    isBusy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, String, (Boolean, String?) -> Unit) -> Unit
) {
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var newPassword2 by remember { mutableStateOf("") }
    // One flag is shared by all three fields, so toggling any eye button reveals or hides every
    // password together.
    var passwordVisible by remember { mutableStateOf(false) }
    // Set by the local mismatch check or by a failed result; switching to success hides it along
    // with the form.
    var localError by remember { mutableStateOf<String?>(null) }
    var success by remember { mutableStateOf(false) }

    // A failure copies the message as given, so a failure with a null message clears any earlier
    // error instead of showing one.
    fun handleResult(ok: Boolean, message: String?) {
        if (ok) success = true else localError = message
    }

    // Each slot below is chosen from success. The entry view has confirm and cancel with no icon.
    // The success view has a single OK that dismisses, a check icon and centred text.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (success) {
                TextButton(onClick = onDismiss) { Text("موافق") }
            } else {
                TextButton(
                    enabled = !isBusy,
                    onClick = {
                        if (newPassword != newPassword2) {
                            // A mismatch stays local and never reaches onConfirm; emptiness or
                            // strength of the entries is not checked here.
                            localError = "تأكيد كلمة المرور الجديدة غير مطابق"
                        } else {
                            // The result arrives only through the callback, so the form and its
                            // state stay on screen until the caller invokes it.
                            onConfirm(oldPassword, newPassword) { ok, msg ->
                                handleResult(ok, msg)
                            }
                        }
                    }
                ) { Text("تأكيد") }
            }
        },
        dismissButton = if (success) null else {
            { TextButton(onClick = onDismiss) { Text("إلغاء") } }
        },
        icon = if (success) {
            { Icon(AppIcons.CheckCircle, null, tint = SuccessGreen, modifier = Modifier.size(56.dp)) }
        } else null,
        title = {
            if (success) {
                Text("تم تغيير كلمة المرور", textAlign = TextAlign.Center, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth())
            } else {
                Text("تغيير كلمة المرور", fontWeight = FontWeight.Bold)
            }
        },
        text = {
            if (success) {
                Text("تم تحديث كلمة المرور بنجاح.", textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                    // Shown above the fields and not cleared by editing them; only the next
                    // mismatch check or result replaces it.
                    if (localError != null) Text(localError!!, color = DangerRed, style = MaterialTheme.typography.bodySmall)

                    OutlinedTextField(
                        value = oldPassword,
                        onValueChange = { oldPassword = it },
                        singleLine = true,
                        label = { Text("كلمة المرور الحالية") },
                        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            TextButton(onClick = { passwordVisible = !passwordVisible }) {
                                PasswordVisibilityIcon(passwordVisible)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = newPassword,
                        onValueChange = { newPassword = it },
                        singleLine = true,
                        label = { Text("كلمة المرور الجديدة") },
                        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            TextButton(onClick = { passwordVisible = !passwordVisible }) {
                                PasswordVisibilityIcon(passwordVisible)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = newPassword2,
                        onValueChange = { newPassword2 = it },
                        singleLine = true,
                        label = { Text("تأكيد كلمة المرور الجديدة") },
                        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            TextButton(onClick = { passwordVisible = !passwordVisible }) {
                                PasswordVisibilityIcon(passwordVisible)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    )
}
