/*
 * Draws the sign-in screen: a school header at the top, then a white card with an ID field, a
 * password field, an error line, a login button and a change-school button. Typed text lives in
 * local Compose state, while busy, error and role-choice state come from the caller through
 * LoginFormState. A submit sends the username and password with no role to onLogin. If the caller
 * then fills form.chooseRoles, a dialog lists the roles, and tapping one calls onLogin again with
 * the same text and that role. A long-press on the title opens a dialog whose confirm button
 * deliberately crashes the app.
 */
package com.elnolin.unified.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppFieldShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBorder
import com.elnolin.unified.ui.theme.Purple
import com.elnolin.unified.ui.theme.PurpleTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint
import com.elnolin.unified.ui.theme.WordIconButton
import com.elnolin.unified.ui.theme.appFieldColors

/**
 * The screen owns only the typed text and the two dialog flags. The caller must report the login's
 * progress through form.busy, form.error and form.chooseRoles, and must clear chooseRoles when
 * onCancelChooseRole fires.
 */
@Composable
fun LoginScreen(
    schoolName: String?,
    logoUrl: String?,
    rememberUsername: String?,
    form: LoginFormState,
    onLogin: (String, String, AppRole?) -> Unit,
    onCancelChooseRole: () -> Unit,
    onChangeSchool: () -> Unit,
) {
    // The state is keyed on rememberUsername, so a new value from the caller replaces whatever the
    // user has typed. A null value starts the field empty.
    var username by remember(rememberUsername) { mutableStateOf(rememberUsername.orEmpty()) }
    // Like the flags below, plain remember keeps this only across recompositions, so it is lost
    // when the activity is recreated.
    var password by remember { mutableStateOf("") }
    var showPassword by remember { mutableStateOf(false) }
    var confirmTestCrash by remember { mutableStateOf(false) }

    // This is the one path shared by the button and the keyboard's Done action. While form.busy is
    // true it does nothing, so repeated taps cannot start a second login. The role is null here so
    // that the caller can decide whether to ask for one. The trailing Unit makes the lambda return
    // Unit.
    val submit = {
        if (!form.busy) onLogin(username, password, null)
        Unit
    }

    // The constraints are read so that the column below can be given the available height as its
    // minimum.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(LoginBackground),
    ) {
        // Because the column is at least the full available height and uses SpaceBetween, the
        // header sits at the top and the card at the bottom on tall screens. On short screens, or
        // when the keyboard pads the bottom, the whole column scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = maxHeight)
                .verticalScroll(rememberScrollState())
                .imePadding(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // When the URL is null, empty or only spaces, the built-in logo is drawn instead
                // of loading an image.
                if (!logoUrl.isNullOrBlank()) {
                    // The modifier order matters. The shadow and clip share the 24dp corner, the
                    // white background is drawn inside the clip, and the 8dp padding comes last so
                    // the image sits inset on that white tile.
                    AsyncImage(
                        model = logoUrl,
                        contentDescription = "شعار المدرسة",
                        modifier = Modifier
                            .size(96.dp)
                            .shadow(6.dp, RoundedCornerShape(24.dp))
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White)
                            .padding(8.dp),
                    )
                } else {
                    AppLogo(72.dp)
                }
                // A null or blank school name falls back to the generic title text.
                Text(
                    text = schoolName?.takeIf { it.isNotBlank() } ?: "تسجيل الدخول",
                    // Long-press on the title opens the test-crash dialog.
                    modifier = Modifier.pointerInput(Unit) {
                        detectTapGestures(onLongPress = { confirmTestCrash = true })
                    },
                    color = Ink,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    "سجّل الدخول بالحساب الذي زوّدتك به إدارة المدرسة",
                    color = TextSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                color = Color.White,
                shadowElevation = 10.dp,
            ) {
                Column(
                    modifier = Modifier.padding(start = 22.dp, top = 26.dp, end = 22.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The text goes to onLogin exactly as typed, with no trimming or digit
                    // filtering. The hint below it is only displayed.
                    TextField(
                        value = username,
                        onValueChange = { username = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !form.busy,
                        label = { Text("الهوية الوطنية") },
                        leadingIcon = { Icon(AppIcons.IdCard, contentDescription = null) },
                        supportingText = { Text("10 أرقام", style = MaterialTheme.typography.bodyMedium) },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        singleLine = true,
                        shape = AppFieldShape,
                        colors = appFieldColors(),
                    )
                    // Like the other inputs, the field is disabled while form.busy is true, so the
                    // text cannot change during a request.
                    TextField(
                        value = password,
                        onValueChange = { password = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !form.busy,
                        label = { Text("كلمة المرور") },
                        leadingIcon = { Icon(AppIcons.Lock, contentDescription = null) },
                        trailingIcon = {
                            WordIconButton({ showPassword = !showPassword }, if (showPassword) "إخفاء كلمة المرور" else "إظهار كلمة المرور") {
                                Icon(
                                    if (showPassword) AppIcons.EyeOff else AppIcons.Eye,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = Color(0xFF374151),
                                )
                            }
                        },
                        visualTransformation = if (showPassword) {
                            androidx.compose.ui.text.input.VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { submit() }),
                        singleLine = true,
                        shape = AppFieldShape,
                        colors = appFieldColors(),
                    )

                    // The value is copied to a local so that the null check smart-casts it to a
                    // non-null String. An empty string still draws an empty Text.
                    val error = form.error
                    if (error != null) {
                        Text(
                            text = error,
                            color = DangerRedDark,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }

                    // The button shows its loading state from form.busy. Its click still calls
                    // submit, which does nothing while busy.
                    AppButton(
                        text = "دخول",
                        onClick = { submit() },
                        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        loading = form.busy,
                    )

                    // Disabled while busy, so the school cannot be changed in the middle of a
                    // login.
                    TextButton(
                        onClick = onChangeSchool,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        enabled = !form.busy,
                    ) {
                        Text("تغيير المدرسة")
                    }
                }
            }
        }
    }

    // This dialog is drawn outside the scrolling column, so it overlays the whole screen. Both the
    // dismiss button and a tap outside it clear the flag.
    if (confirmTestCrash) {
        AlertDialog(
            onDismissRequest = { confirmTestCrash = false },
            confirmButton = {
                TextButton(onClick = { throw RuntimeException("Test crash") }) {
                    Text("تأكيد")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmTestCrash = false }) {
                    Text("إلغاء")
                }
            },
            title = { Text("اختبار الأعطال") },
            text = { Text("سيتم إيقاف التطبيق عمداً لاختبار تقارير الأعطال.") },
            containerColor = Color.White,
        )
    }

    // The dialog stays on screen while form.chooseRoles is non-null. This screen never clears it;
    // dismissing only calls onCancelChooseRole. An empty list shows just the explanatory line with
    // no role rows.
    form.chooseRoles?.let { roles ->
        AlertDialog(
            onDismissRequest = onCancelChooseRole,
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = onCancelChooseRole) {
                    Text("إلغاء")
                }
            },
            title = { Text("اختر الدور") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(
                        "هذا الحساب مسجّل بأكثر من دور.",
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // One card is drawn per role in the given order. Tapping a card sends the
                    // current username and password together with that role, so the text fields
                    // must not be cleared between the first submit and this choice.
                    roles.forEach { role ->
                        val (icon, bg, tint) = roleStyle(role)
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .clickable { onLogin(username, password, role) },
                            shape = RoundedCornerShape(16.dp),
                            color = Color.White,
                            border = BorderStroke(1.5.dp, NeutralBorder),
                        ) {
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                IconTile(icon, bg, tint, Modifier, 44.dp, 22.dp, 14.dp)
                                Spacer(Modifier.width(12.dp))
                                Column {
                                    Text(
                                        roleLabel(role),
                                        color = Ink,
                                        style = MaterialTheme.typography.titleMedium,
                                    )
                                    Text(
                                        roleHint(role),
                                        color = TextSecondary,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                }
            },
            shape = RoundedCornerShape(26.dp),
            containerColor = Color.White,
        )
    }
}

/**
 * This when has no else branch, so adding an AppRole value stops compilation until a label is
 * added here. The same holds for roleHint and roleStyle.
 */
private fun roleLabel(role: AppRole): String = when (role) {
    AppRole.DRIVER -> "سائق"
    AppRole.ATTENDANT -> "مرافق/ة"
    AppRole.PARENT -> "ولي أمر"
}

/**
 * The hint is the second line on each role card, drawn in the smaller secondary style under the
 * label.
 */
private fun roleHint(role: AppRole): String = when (role) {
    AppRole.DRIVER -> "الدوام والجولات وتسجيل المسار"
    AppRole.ATTENDANT -> "كشف الصعود والنزول"
    AppRole.PARENT -> "متابعة الطالب والباص"
}

/**
 * Each role pairs a light tile background with a stronger tint of the same color, for example the
 * bus icon with BrandBlueTint and BrandBlue for DRIVER.
 */
private fun roleStyle(role: AppRole): Triple<ImageVector, Color, Color> {
    return when (role) {
        AppRole.DRIVER -> Triple(AppIcons.Bus, BrandBlueTint, BrandBlue)
        AppRole.ATTENDANT -> Triple(AppIcons.ClipboardCheck, PurpleTint, Purple)
        AppRole.PARENT -> Triple(AppIcons.House, WarningAmberTint, WarningAmber)
    }
}
