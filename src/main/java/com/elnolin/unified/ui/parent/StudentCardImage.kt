/*
 * Draws a fixed-size card bitmap from a GetStudentCardResponse and can share it as a PNG. render
 * decodes the QR and photo data URLs, loads the logo through Coil, then paints the header, footer
 * and name block. It then stacks the contact lines and student number upward from the footer, and
 * only after that sizes the QR to fill the gap left between the name block and those lines. share
 * uses a pre-rendered bitmap if one is given, otherwise renders, writes the PNG to the cache and
 * opens a share chooser.
 */
package com.elnolin.unified.ui.parent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.FileProvider
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.elnolin.unified.data.GetStudentCardResponse
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Renders the bus boarding card as a print-ready image at a fixed card size
 * (53.98 × 85.6 mm portrait @ 300 DPI) using native Canvas.
 */
object StudentCardImage {

    private const val DPI = 300
    /**
     * Converts millimetres to pixels at 300 DPI, so 25.4 mm gives 300 px and mm(2.8f) gives about
     * 33 px.
     */
    private fun mm(mm: Float): Float = mm / 25.4f * DPI

    // Fixed print-accurate pixel size (CR80: 85.6 x 53.98 mm @ 300 DPI)
    private val W = mm(53.98f).roundToInt()
    /**
     * 53.98 mm gives about 637.6 px, rounded to W = 638, and 85.6 mm gives about 1011.0 px,
     * rounded to H = 1011.
     */
    private val H = mm(85.6f).roundToInt()

    /** Shared card aspect ratio (width / height, portrait) — keeps the on-screen preview identical to the exported/printed card. */
    const val ASPECT: Float = 0.6306075f

    // Palette
    private const val BLUE = 0xFF2F6FED.toInt()
    private const val BLUE_DARK = 0xFF1E4FC4.toInt()
    private const val BLUE_TINT = 0xFFEAF1FF.toInt()

    /** Fetch the school logo and return a Bitmap. */
    private suspend fun loadLogo(context: Context, url: String?): Bitmap? {
        // A null or blank URL skips the network call, and the card is drawn without a logo.
        if (url.isNullOrBlank()) return null
        return try {
            val loader = context.imageLoader
            val req = ImageRequest.Builder(context)
                .data(url)
                .allowHardware(false) // software bitmap required for Canvas
                .build()
            // Any exception, a failed result or a drawable that is not a BitmapDrawable gives
            // null, so a missing logo never stops rendering.
            val result = coroutineScope { loader.execute(req) }
            ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
        } catch (_: Exception) { null }
    }

    /** Create a pre-laid-out StaticLayout for accurate RTL text measurement. */
    private fun layout(text: String, sizePx: Float, color: Int, bold: Boolean, width: Int, align: Layout.Alignment, lines: Int = 2): StaticLayout {
        val tp = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sizePx; this.color = color; typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        // The width is clamped to at least 1 so a zero or negative space, such as a header
        // narrowed by the logo, still builds a layout. With RTL forced, ALIGN_NORMAL aligns text
        // to the right, and text past `lines` lines ends in an ellipsis.
        return StaticLayout.Builder.obtain(text, 0, text.length, tp, max(1, width))
            .setAlignment(align)
            .setTextDirection(TextDirectionHeuristics.RTL)
            .setMaxLines(lines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
    }

    private fun drawLayout(canvas: Canvas, l: StaticLayout, x: Float, y: Float) {
        // Translating puts the layout's top-left corner at (x, y), and save/restore keeps that
        // shift from affecting later drawing.
        canvas.save(); canvas.translate(x, y); l.draw(canvas); canvas.restore()
    }

    /** Decodes the Base64 payload after the comma of a data URL. */
    fun decodeDataUrl(url: String?): Bitmap? {
        return try {
            // substringAfter with an empty default makes a string with no comma, a null URL or an
            // empty payload return null instead of decoding.
            val b64 = url?.substringAfter(",", "")?.takeIf { it.isNotEmpty() } ?: return null
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (_: Exception) { null }
    }

    private fun drawRounded(canvas: Canvas, bmp: Bitmap, rect: RectF, radius: Float) {
        canvas.save()
        val path = Path().apply { addRoundRect(rect, radius, radius, Path.Direction.CW) }
        // On a square rect with radius half its side, as the logo uses, this clip is a circle.
        canvas.clipPath(path)
        // The whole source bitmap is stretched into rect, so its aspect ratio is not kept.
        canvas.drawBitmap(bmp, Rect(0, 0, bmp.width, bmp.height), rect, Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.restore()
    }

    suspend fun render(context: Context, data: GetStudentCardResponse): Bitmap? = withContext(Dispatchers.Default) {
        // The QR is required: if it is missing or cannot be decoded, render returns null. The
        // photo and logo are optional.
        val qr = decodeDataUrl(data.qrImage) ?: return@withContext null
        val photo = decodeDataUrl(data.photoData)
        val logo = withContext(Dispatchers.IO) { loadLogo(context, data.schoolLogoUrl) }

        val bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)
        bmp.density = DPI
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // pad is about 33 px, so contentW is 638 − 66 = 572 px.
        val pad = mm(2.8f).toInt()
        val contentW = W - pad * 2

        // Background
        c.drawColor(Color.WHITE)

        // ── Header bar
        val headerH = mm(11f)
        p.color = BLUE
        c.drawRect(0f, 0f, W.toFloat(), headerH, p)

        // Right side: logo + school name (RTL)
        var rightX = W - mm(2.5f)
        // In RTL the logo sits at the right edge, and rightX then moves left past the logo and a
        // 1.8 mm gap so the school name starts beside it.
        if (logo != null) {
            val logoSize = mm(7.5f)
            val logoRect = RectF(rightX - logoSize, (headerH - logoSize) / 2, rightX, (headerH + logoSize) / 2)
            p.color = Color.WHITE
            c.drawOval(logoRect, p)   // white disc behind the logo
            drawRounded(c, logo, logoRect, logoSize / 2)
            rightX -= logoSize + mm(1.8f)
        }
        // The name box runs from a 2.5 mm left margin up to rightX. It is drawn at rightX −
        // schoolMaxW so its right edge meets rightX.
        val schoolMaxW = (rightX - mm(2.5f)).toInt()
        val schoolLayout = layout(data.schoolName ?: "", mm(2.9f), Color.WHITE, true, schoolMaxW, Layout.Alignment.ALIGN_NORMAL)
        drawLayout(c, schoolLayout, rightX - schoolMaxW, (headerH - schoolLayout.height) / 2)

        // ── Footer bar
        val footerH = mm(6f)
        p.color = BLUE_TINT
        c.drawRect(0f, H - footerH, W.toFloat(), H.toFloat(), p)
        // The footer label is a single line centred across the padded width.
        val footerLayout = layout("بطاقة صعود الحافلة", mm(2.8f), BLUE_DARK, true, contentW, Layout.Alignment.ALIGN_CENTER, 1)
        drawLayout(c, footerLayout, pad.toFloat(), H - footerH + (footerH - footerLayout.height) / 2)

        // ── Info block (photo + Name / Grade)
        val infoY = headerH + mm(2f)
        // Without a photo, its size and gap are zero, so the name text gets the full contentW.
        val photoSize = if (photo != null) mm(12f) else 0f
        val photoGap = if (photo != null) mm(2f) else 0f

        // Text width leaves room for the photo on the right
        val textMaxW = (contentW - photoSize - photoGap).toInt()
        val nameLayout = layout(data.studentName ?: "", mm(3.3f), 0xFF111111.toInt(), true, textMaxW, Layout.Alignment.ALIGN_NORMAL)
        val gradeSection = listOfNotNull(data.grade?.takeIf { it.isNotBlank() }, data.section?.takeIf { it.isNotBlank() })
            .joinToString(" / ").takeIf { it.isNotEmpty() }
        val gradeLayout = gradeSection?.let { layout(it, mm(2.5f), 0xFF555555.toInt(), false, textMaxW, Layout.Alignment.ALIGN_NORMAL, 1) }

        // infoH is the taller of the photo and the stacked name and grade, so both are centred in
        // the same band.
        val infoH = max(photoSize, (nameLayout.height + (gradeLayout?.height ?: 0)).toFloat())

        // Photo
        if (photo != null) {
            // The photo is right-aligned at pad from the edge and centred vertically within infoH.
            val pr = RectF(W - pad - photoSize, infoY + (infoH - photoSize) / 2, (W - pad).toFloat(), infoY + (infoH + photoSize) / 2)
            drawRounded(c, photo, pr, mm(2f))
        }
        // Name + grade
        val textTotalH = nameLayout.height + (gradeLayout?.height ?: 0)
        val textY = infoY + (infoH - textTotalH) / 2
        drawLayout(c, nameLayout, pad.toFloat(), textY)
        gradeLayout?.let { drawLayout(c, it, pad.toFloat(), textY + nameLayout.height) }

        // Top of the area left for the QR, below the info block
        val qrBlockTop = infoY + infoH

        // ── Family / contact info, drawn above the footer.
        val phone = data.momPhone ?: data.dadPhone
        val infoLines = listOfNotNull(
            data.homeAddress?.takeIf { it.isNotBlank() }?.let { "العنوان: $it" },
            phone?.takeIf { it.isNotBlank() }?.let { "رقم الأهل: $it" }
        )
        // Draw from the bottom upward.
        var addrBottom = H - footerH - mm(1.5f)

        // Dotted separator above each info line
        val dotPaint = Paint().apply { color = 0xFFCCCCCC.toInt(); strokeWidth = mm(0.2f); pathEffect = DashPathEffect(floatArrayOf(mm(0.8f), mm(0.6f)), 0f) }
        // The list is reversed so the last entry, the phone, ends up lowest. Each pass moves
        // addrBottom up by the line height plus 0.8 mm above and 0.8 mm below the dotted
        // separator.
        for (text in infoLines.reversed()) {
            val l = layout(text, mm(2.3f), 0xFF333333.toInt(), false, contentW, Layout.Alignment.ALIGN_NORMAL, 2)
            val lineTop = addrBottom - l.height
            drawLayout(c, l, pad.toFloat(), lineTop)
            val lineY = lineTop - mm(0.8f)
            c.drawLine(pad.toFloat(), lineY, (W - pad).toFloat(), lineY, dotPaint)
            addrBottom = lineY - mm(0.8f)
        }

        // Student number, centered above the contact lines
        data.studentNumber?.let {
            // The number is placed just above the highest separator, and addrBottom moves up past
            // it with a 0.6 mm gap.
            val idLayout = layout("رقم الطالب: $it", mm(2.4f), 0xFF333333.toInt(), false, contentW, Layout.Alignment.ALIGN_CENTER, 1)
            drawLayout(c, idLayout, pad.toFloat(), addrBottom - idLayout.height)
            addrBottom -= idLayout.height + mm(0.6f)
        }

        // ── QR (center, as large as the available space below the name lines
        //    and above the family info allows, at most 31 mm)
        val qrTop = qrBlockTop
        // The QR gap runs from the bottom of the info block down to addrBottom, so it has to be
        // computed after all the bottom-up lines are placed.
        val qrAvailH = (addrBottom - qrTop)          // gap below name, above address
        // The QR is capped at 31 mm (about 366 px) and otherwise kept 1.5 mm smaller than the gap.
        val qrSize = min(mm(31f), qrAvailH - mm(1.5f))
        // The QR is centred in the gap, then shifted 0.5 mm down.
        val qrY = qrTop + (qrAvailH - qrSize) / 2 + mm(0.5f)
        c.drawBitmap(qr, Rect(0, 0, qr.width, qr.height), RectF((W - qrSize) / 2, qrY, (W + qrSize) / 2, qrY + qrSize), null)

        // Outer border
        p.style = Paint.Style.STROKE; p.strokeWidth = mm(0.35f); p.color = BLUE
        // The rect is inset by half the stroke width so the whole border stroke stays inside the
        // bitmap.
        c.drawRoundRect(RectF(p.strokeWidth / 2, p.strokeWidth / 2, W - p.strokeWidth / 2, H - p.strokeWidth / 2), mm(3f), mm(3f), p)

        bmp
    }

    /** Render then share as PNG via the share sheet. */
    suspend fun share(context: Context, data: GetStudentCardResponse, preRendered: Bitmap? = null): Boolean {
        // share returns false only when no bitmap was passed in and render returns null.
        val bmp = preRendered ?: render(context, data) ?: return false
        val file = withContext(Dispatchers.IO) {
            val dir = File(context.cacheDir, "cards").apply { mkdirs() }
            // The file name comes from the student number, or "student" if there is none, so
            // sharing the same student again overwrites the earlier file.
            val f = File(dir, "bus_card_${data.studentNumber ?: "student"}.png")
            FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            f
        }
        // getUriForFile throws if no FileProvider with this authority is configured to cover the
        // cache "cards" directory.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".updates", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        context.startActivity(Intent.createChooser(intent, "حفظ / مشاركة بطاقة الصعود").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
