package com.elnolin.unified.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnolin.unified.R

val AppFieldShape = RoundedCornerShape(14.dp)

@Composable
fun appFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = NeutralSurface, unfocusedContainerColor = NeutralSurface,
    disabledContainerColor = NeutralSurfaceAlt, focusedBorderColor = BrandBlue,
    unfocusedBorderColor = NeutralBorder, focusedLabelColor = BrandBlue, cursorColor = BrandBlue,
    focusedLeadingIconColor = BrandBlue, unfocusedLeadingIconColor = TextSecondary,
)

/** Filled action button; while [loading] it shows a spinner and takes no clicks. */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    color: Color = BrandBlue,
    height: Dp = 52.dp,
    cornerRadius: Dp = 14.dp,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = color, contentColor = Color.White,
            disabledContainerColor = color.copy(alpha = 0.45f), disabledContentColor = Color.White,
        ),
    ) {
        if (loading) {
            CircularProgressIndicator(Modifier.size(20.dp), Color.White, strokeWidth = 2.dp)
        } else {
            ButtonLabel(text, leadingIcon)
        }
    }
}

@Composable
fun AppOutlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    borderColor: Color = BrandBlue,
    contentColor: Color = BrandBlue,
    height: Dp = 52.dp,
    cornerRadius: Dp = 14.dp,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        border = BorderStroke(1.5.dp, if (enabled) borderColor else NeutralBorder),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor, disabledContentColor = TextDisabled),
    ) {
        ButtonLabel(text, icon)
    }
}

@Composable
private fun ButtonLabel(text: String, icon: ImageVector?) {
    if (icon != null) {
        Icon(icon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
    }
    Text(text, style = MaterialTheme.typography.labelLarge.copy(fontSize = 15.sp))
}

/** A button with no text of its own: its [icon] (in a box of [modifier], e.g. a tile) with [word] small under it; the one button node carries the word. */
@Composable
fun WordIconButton(onClick: () -> Unit, word: String, modifier: Modifier = Modifier, icon: @Composable () -> Unit) {
    Column(
        Modifier.minimumInteractiveComponentSize().clip(RoundedCornerShape(10.dp)).clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = word }.padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier, Alignment.Center) { icon() }
        Text(word, Modifier.widthIn(max = 88.dp), TextSecondary, 10.sp, textAlign = TextAlign.Center, lineHeight = 12.sp)
    }
}

/** An icon centred on a rounded square of [bg]. */
@Composable
fun IconTile(
    icon: ImageVector,
    bg: Color,
    tint: Color,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    cornerRadius: Dp = 14.dp,
) {
    Box(modifier.size(size).clip(RoundedCornerShape(cornerRadius)).background(bg), Alignment.Center) {
        Icon(icon, null, Modifier.size(iconSize), tint)
    }
}

/** A full-width tinted strip: icon, text, then an optional [trailing] action. */
@Composable
fun AppBanner(
    text: String,
    leading: ImageVector,
    bg: Color,
    tint: Color,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(bg)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(leading, null, Modifier.size(20.dp), tint)
        Spacer(Modifier.width(10.dp))
        Text(text, Modifier.weight(1f), color = tint, style = MaterialTheme.typography.bodyMedium)
        trailing?.invoke()
    }
}

@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    cornerRadius: Dp = 18.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(modifier, RoundedCornerShape(cornerRadius), NeutralSurface, border = BorderStroke(1.dp, NeutralBorder)) {
        Column(Modifier.padding(padding), content = content)
    }
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = Ink, style = MaterialTheme.typography.titleMedium)
}

@Composable
fun StatTile(
    value: String,
    label: String,
    bg: Color,
    valueColor: Color,
    labelColor: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier.clip(RoundedCornerShape(14.dp)).background(bg).padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, color = valueColor, style = MaterialTheme.typography.titleLarge)
        Text(label, color = labelColor, style = MaterialTheme.typography.labelMedium)
    }
}

/** A pill of [bg] with [fg] text, led by a small dot when [dotColor] is given. */
@Composable
fun StatusChip(text: String, bg: Color, fg: Color, dotColor: Color? = null, modifier: Modifier = Modifier) {
    Row(
        modifier.clip(CircleShape).background(bg).padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (dotColor != null) Box(Modifier.size(7.dp).clip(CircleShape).background(dotColor))
        Text(text, color = fg, style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
fun ThinDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier, 1.dp, NeutralBorder)
}

/** A circle of [bg] showing the first letter of [name]. */
@Composable
fun InitialAvatar(name: String, size: Dp, bg: Color, fg: Color, modifier: Modifier = Modifier) {
    Box(modifier.size(size).clip(CircleShape).background(bg), Alignment.Center) {
        Text(name.trim().take(1), color = fg, fontSize = (size.value * 0.42f).sp, fontWeight = FontWeight.Bold)
    }
}

/** The app's logo: a placeholder, the app name's initial on a brand-blue rounded square. */
@Composable
fun AppLogo(size: Dp) {
    Box(Modifier.size(size).clip(RoundedCornerShape(size * 0.28f)).background(BrandBlue), Alignment.Center) {
        Text(stringResource(R.string.app_name).take(1), color = Color.White, fontSize = (size.value * 0.5f).sp, fontWeight = FontWeight.Bold)
    }
}
