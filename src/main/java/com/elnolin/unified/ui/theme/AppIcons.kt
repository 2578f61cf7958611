package com.elnolin.unified.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

// Placeholders: the icons' path data is not in the tree, so each icon is one solid shape that the
// caller's tint colours; icons shown side by side get different shapes.
private const val CIRCLE = "M3 12a9 9 0 1 0 18 0a9 9 0 1 0 -18 0Z"
private const val SQUARE = "M4 4h16v16h-16Z"
private const val TRIANGLE = "M12 3l10 18h-20Z"
private const val DIAMOND = "M12 2l10 10l-10 10l-10 -10Z"
private const val BARS = "M4 4h16v4h-16Zm0 6h16v4h-16Zm0 6h16v4h-16Z"
private const val HEXAGON = "M12 2l9 5v10l-9 5l-9 -5v-10Z"
private const val PLUS = "M9 3h6v6h6v6h-6v6h-6v-6h-6v-6h6Z"

/** A 24 by 24 icon with one path of stroke width 2 per string, filled so it shows solid. */
internal fun lucide(name: String, vararg pathData: String): ImageVector {
    val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    for (path in pathData) {
        builder.addPath(
            PathParser().parsePathString(path).toNodes(), fill = SolidColor(Color.Black),
            stroke = SolidColor(Color.Black), strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
        )
    }
    return builder.build()
}

object AppIcons {
    val Alert by lazy { lucide("Alert", TRIANGLE) }
    val AlertOff by lazy { lucide("AlertOff", SQUARE) }
    val Backpack by lazy { lucide("Backpack", SQUARE) }
    val Bell by lazy { lucide("Bell", DIAMOND) }
    val Bus by lazy { lucide("Bus", SQUARE) }
    val CalendarX by lazy { lucide("CalendarX", PLUS) }
    val Check by lazy { lucide("Check", CIRCLE) }
    val CheckCircle by lazy { lucide("CheckCircle", CIRCLE) }
    val ChevronLeft by lazy { lucide("ChevronLeft", TRIANGLE) }
    val ChevronRight by lazy { lucide("ChevronRight", DIAMOND) }
    val CircleCheck by lazy { lucide("CircleCheck", CIRCLE) }
    val CircleX by lazy { lucide("CircleX", PLUS) }
    val ClipboardCheck by lazy { lucide("ClipboardCheck", HEXAGON) }
    val Clock by lazy { lucide("Clock", CIRCLE) }
    val Close by lazy { lucide("Close", PLUS) }
    val Eye by lazy { lucide("Eye", CIRCLE) }
    val EyeOff by lazy { lucide("EyeOff", BARS) }
    val Flag by lazy { lucide("Flag", TRIANGLE) }
    val House by lazy { lucide("House", TRIANGLE) }
    val IdCard by lazy { lucide("IdCard", HEXAGON) }
    val ImageIcon by lazy { lucide("ImageIcon", SQUARE) }
    val Info by lazy { lucide("Info", DIAMOND) }
    val Locate by lazy { lucide("Locate", CIRCLE) }
    val Lock by lazy { lucide("Lock", SQUARE) }
    val LogOut by lazy { lucide("LogOut", DIAMOND) }
    val Map by lazy { lucide("Map", SQUARE) }
    val MapPin by lazy { lucide("MapPin", TRIANGLE) }
    val MoreVert by lazy { lucide("MoreVert", BARS) }
    val Navigation by lazy { lucide("Navigation", TRIANGLE) }
    val Nfc by lazy { lucide("Nfc", HEXAGON) }
    val Phone by lazy { lucide("Phone", SQUARE) }
    val Play by lazy { lucide("Play", TRIANGLE) }
    val Plus by lazy { lucide("Plus", PLUS) }
    val QrCode by lazy { lucide("QrCode", SQUARE) }
    val Refresh by lazy { lucide("Refresh", CIRCLE) }
    val School by lazy { lucide("School", DIAMOND) }
    val Smartphone by lazy { lucide("Smartphone", SQUARE) }
    val Stethoscope by lazy { lucide("Stethoscope", PLUS) }
    val Stop by lazy { lucide("Stop", SQUARE) }
    val Swap by lazy { lucide("Swap", DIAMOND) }
    val Trash by lazy { lucide("Trash", SQUARE) }
    val Upload by lazy { lucide("Upload", DIAMOND) }
    val User by lazy { lucide("User", CIRCLE) }
    val WhatsApp by lazy { lucide("WhatsApp", CIRCLE) }
    val WifiOff by lazy { lucide("WifiOff", BARS) }
}
