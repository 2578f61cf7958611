/*
 * Composable body for the student photo card. It lays out a row holding a 56 dp preview box, a
 * column with a title and two hint lines, and an outline button that starts the image picker. Each
 * layout node follows the same sequence: a replaceable group, a measure policy, node creation or
 * reuse, then setting the measure policy, locals and key hash. The preview reads previewBitmap, so
 * when notifyPhotoReady assigns a bitmap this content recomposes and shows it. The picker click
 * callback is remembered per launcher instance.
 */
package com.elnolin.unified.ui.parent

import android.graphics.Bitmap
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import com.elnolin.unified.ui.theme.ColorKt
import com.elnolin.unified.ui.theme.ComponentsKt

    internal class StudentPhotoCardContent(
        private val pickImageLauncher: ActivityResultLauncher<String>,
        private val previewBitmap: MutableState<Bitmap?>,
    ) : (ColumnScope, Composer, Int) -> Unit {
        companion object {
            /**
             * Asks the launcher to open a picker limited to the image MIME family; the result
             * arrives through the launcher's own registered callback.
             */
            private fun launchImagePicker(launcher: ActivityResultLauncher<String>) {
                launcher.launch("image/*")
            }
        }

        override fun invoke(
            appCard: ColumnScope,
            composer: Composer,
            changed: Int,
        ) {
            // Masking with 0x11 checks two flag bits: changed 16 with skipping allowed returns
            // early, while 17 or 0 falls through and composes the whole row again.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // Row: photo preview, title with hints, pick button
            val verticalAlignment = z1.b_2.T
            // The row and its children are built directly against the composer, each inside
            // replaceable groups with fixed keys.
            composer.startReplaceableGroup(693286680)
            val rowMeasurePolicy = x0.r0_2.a(x0.i.a, verticalAlignment, composer)
            composer.startReplaceableGroup(-1323940314)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentCompositionLocalMap
            val constructor = t2.i.b
            val rowContent = r2.u0_2.h(Modifier)
            composer.startReusableNode()
            // A node is created only on first insertion; on later passes the existing node is
            // reused so its state is kept.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = t2.i.e
            n1.r_2.S(setMeasurePolicy, rowMeasurePolicy, composer)
            val setLocalMap = t2.i.d
            n1.r_2.S(setLocalMap, rowLocalMap, composer)
            val setKeyHash = t2.i.f
            // The key hash is written only when the node is new or the stored hash differs, so
            // unchanged recompositions skip that write.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                h8.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            h8.c_2.w(composer, rowContent, composer, 0, 2058660585)

            // Box holding the 56 dp round preview of the chosen photo
            val photoSize = 56f
            val boxModifier = androidx.compose.foundation.layout.c_2.m(Modifier, photoSize)
            composer.startReplaceableGroup(733328855)
            val boxMeasurePolicy = x0.o_2.c(z1.b_2.M, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocalMap = composer.currentCompositionLocalMap
            val boxContent = r2.u0_2.h(boxModifier)
            // The box reuses the constructor and setter values taken for the row.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            n1.r_2.S(setMeasurePolicy, boxMeasurePolicy, composer)
            n1.r_2.S(setLocalMap, boxLocalMap, composer)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                h8.c_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            h8.c_2.w(composer, boxContent, composer, 0, 2058660585)
            // Reading the state during composition subscribes this content to it, so a new bitmap
            // set through notifyPhotoReady triggers recomposition.
            val bitmap = previewBitmap.value
            // The group wraps the optional image so slots line up whether or not a bitmap is
            // present.
            composer.startReplaceableGroup(382861742)
            // With no photo chosen, the box is emitted without a child.
            if (bitmap != null) {
                d8.x_2.b(
                    bitmap.asImageBitmap(),
                    null,
                    c8.b2_2.a(androidx.compose.foundation.layout.c_2.m(Modifier, photoSize), d1.e_2.a),
                    composer,
                    48,
                    248
                )
            }
            h8.c_2.x(composer, false, false, true, false)
            composer.endReplaceableGroup()

            // Column with the title and the two hint lines
            val columnModifier = a0.e_2.r(Modifier, 12f, composer, -483455358)
            // The column repeats the row's node steps with its own measure policy and key hash.
            val columnMeasurePolicy = x0.u_2.a(x0.i.c, z1.b_2.V, composer)
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnContent = r2.u0_2.h(columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            n1.r_2.S(setMeasurePolicy, columnMeasurePolicy, composer)
            n1.r_2.S(setLocalMap, columnLocalMap, composer)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                h8.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            h8.c_2.w(composer, columnContent, composer, 0, 2058660585)
            val typography = k1.s8_2.a
            // The title style comes from the current typography, while both hint lines below share
            // another style and the same scheme colour.
            val titleStyle = composer.consume(typography).h
            val buttonTitle = "صورة الطالب (اختياري)"
            k1.p8_2.b(
                buttonTitle,
                null,
                ColorKt.getInk(),
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                titleStyle,
                composer,
                390,
                0,
                65530
            )
            val hintStyle = composer.consume(typography).l
            val colorScheme = k1.d2_2.a
            val buttonTitle2 = "تساعد المرافقة على التعرّف على الطالب بسرعة في كشف الحضور."
            k1.p8_2.b(
                buttonTitle2,
                null,
                composer.consume(colorScheme).s,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                hintStyle,
                composer,
                6,
                0,
                65530
            )
            val tipStyle = composer.consume(typography).l
            // The second hint line, styled and coloured like the first.
            val buttonTitle3 = "\u064a\u064f\u0641\u0636\u064e\u0651\u0644 \u0635\u0648\u0631\u0629 \u0648\u062c\u0647 \u0642\u0631\u064a\u0628\u0629 \u0648\u0648\u0627\u0636\u062d\u0629 (\u0633\u064a\u0644\u0641\u064a \u0628\u0633\u064a\u0637\u0629) \u2014 \u062a\u0638\u0647\u0631 \u0627\u0644\u0635\u0648\u0631\u0629 \u0635\u063a\u064a\u0631\u0629 \u0641\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u060c \u0641\u0644\u0627 \u062a\u062a\u0636\u062d \u0627\u0644\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0628\u0639\u064a\u062f\u0629 \u0623\u0635\u0644\u0627\u064b."
            k1.p8_2.b(
                buttonTitle3,
                null,
                composer.consume(colorScheme).s,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                tipStyle,
                composer,
                6,
                0,
                65530
            )
            h8.c_2.x(composer, false, true, false, false)

            // Button that opens the image picker
            composer.startReplaceableGroup(131361078)
            // The click lambda is kept across recompositions and rebuilt only on first composition
            // or when a different launcher instance arrives, so the button gets a stable callback.
            val launcherChanged = composer.changedInstance(pickImageLauncher)
            var rememberedValue = composer.rememberedValue()
            if (launcherChanged || rememberedValue == Composer.Empty) {
                // Calls the stateless companion helper, so the lambda captures only the launcher.
                val onPick: () -> Unit = { launchImagePicker(pickImageLauncher) }
                rememberedValue = onPick
                composer.updateRememberedValue(rememberedValue)
            }
            val onPickClick = rememberedValue as () -> Unit
            composer.endReplaceableGroup()
            // The button label is fixed text, and its colours come from the theme's brand blue
            // pair.
            ComponentsKt.AppOutlineButton_DRfHaG0(
                "اختيار",
                onPickClick,
                null,
                null,
                null,
                false,
                ColorKt.getBrandBlueSoft(),
                ColorKt.getBrandBlue(),
                40f,
                0,
                composer,
                114819078,
                572
            )
            h8.c_2.x(composer, false, true, false, false)
        }
    }
