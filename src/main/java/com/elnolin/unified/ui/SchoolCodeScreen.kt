/*
 * Shows a school code entry page: an optional branding header above a white card that holds the
 * app logo, a title, a prompt, a single-line code field, an optional error line and a continue
 * button. The typed code lives in local Compose state. The keyboard Done action and the button
 * both run the same submit lambda, which passes the code to the caller only when it is not blank.
 * The caller supplies the error text and branding, so the screen does no checks beyond the blank
 * test and does no navigation itself.
 */
package com.elnolin.unified.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppFieldShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppLogo
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.appFieldColors

/**
 * Light page colour that fills the whole screen behind the header and the card.
 */
val LoginBackground = Color(0xFFEEF3FB)

/**
 * Collects the school code. [onCodeEntered] is only called with a
 * non-blank code.
 */
@Composable
fun SchoolCodeScreen(
    onCodeEntered: (String) -> Unit,
    errorMessage: String? = null,
    branding: DevBranding? = null,
) {
    // Holds the field's raw text across recompositions and starts empty, so the screen opens with
    // a blank field.
    var code by remember { mutableStateOf("") }
    // Shared by the Done key and the button, so both keep the non-blank rule. The text is passed
    // untrimmed: " ab " reaches onCodeEntered as " ab ", while "   " is dropped without any
    // feedback.
    val submit = { if (code.isNotBlank()) onCodeEntered(code) }

    // Flat page background; the card carries its own shadow.
    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(LoginBackground)) {
   // The nested column needs maxHeight, which is only available inside BoxWithConstraints.
   Column(
        // heightIn(min = maxHeight) lets the centred content fill the viewport,
        // verticalScroll keeps the field and button reachable when the IME pops.
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = maxHeight)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.Center,
    ) {
        // The 56dp top and 48dp bottom padding apply even when no branding is drawn, so the card
        // keeps its place whether or not a header is present.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 56.dp, bottom = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Draws the header only if at least one of logoUrl and brandName is non-blank. Each
            // part is then checked on its own, so a blank logoUrl with brandName "X" shows only
            // the name.
            if (branding != null && (!branding.logoUrl.isNullOrBlank() || !branding.brandName.isNullOrBlank())) {
                if (!branding.logoUrl.isNullOrBlank()) {
                    // Shadow comes before clip, so the shadow is drawn outside the circular clip.
                    // The white background sits behind the image, and Crop fills the 96dp circle
                    // whatever the image's aspect ratio.
                    AsyncImage(
                        model = branding.logoUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(96.dp)
                            .shadow(6.dp, CircleShape)
                            .clip(CircleShape)
                            .background(Color.White),
                        contentScale = ContentScale.Crop,
                    )
                }
                // takeIf drops a whitespace-only name, which matches the isNullOrBlank checks
                // above.
                branding.brandName?.takeIf { it.isNotBlank() }?.let { name ->
                    Text(
                        text = name,
                        style = MaterialTheme.typography.titleSmall,
                        color = Color(0xFF374151),
                    )
                }
            }
        }
        // Only the top corners are rounded, so the card reads as a sheet rising from the bottom of
        // the centred content.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
            color = Color.White,
            shadowElevation = 10.dp,
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 22.dp, top = 26.dp, end = 22.dp, bottom = 34.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                AppLogo(64.dp)
                Text(
                    text = "مدرستي",
                    style = MaterialTheme.typography.headlineSmall,
                    color = Ink,
                )
                Text(
                    text = "اكتب كود المدرسة (تحصل عليه من إدارة المدرسة) لربط التطبيق بمدرستك.",
                    color = TextSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Every keystroke replaces the state with the raw value. singleLine with
                // ImeAction.Done shows a Done key, and pressing it submits the code.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("كود المدرسة") },
                    leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) },
                    singleLine = true,
                    shape = AppFieldShape,
                    colors = appFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                )
                // Inline error line — only set when the parent passes it.
                if (errorMessage != null) {
                    // Fills the width so the message lines up with the field above it rather than
                    // being centred like the other children.
                    Text(
                        errorMessage,
                        modifier = Modifier.fillMaxWidth(),
                        color = DangerRedDark,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // A blank code makes this click do nothing, because submit checks the code before
                // calling onCodeEntered.
                AppButton(
                    "متابعة",
                    onClick = { submit() },
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = AppIcons.ChevronLeft,
                )
            }
        }
    }
    }
}
