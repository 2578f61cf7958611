/*
 * Composable content for the student card dialog that renders nothing until the rendered state
 * holds a value. It remembers a share callback keyed on scope, context, card and rendered. When
 * invoked, the callback sets sharing to true and launches shareStudentCard in the scope. The same
 * sharing flag decides the canDismiss value and is handed to StudentCardDialogBody.
 */
package com.elnolin.unified.ui.parent

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elnolin.unified.data.GetStudentCardResponse
import k1.j4_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.compose.g_2

    internal class StudentCardDialogContent(
        private val scope: CoroutineScope,
        private val context: Context,
        private val card: GetStudentCardResponse,
        private val rendered: State<*>,
        private val sharing: MutableState<Boolean>,
    ) : (Composer, Int) -> Unit {
        override fun invoke(
            composer: Composer,
            changed: Int,
        ) {
            // Skips only when the low two bits of changed equal 2 and the composer allows
            // skipping; otherwise the body composes again.
            if ((changed and 3) != 2 || !composer.skipping) {
                if (rendered.value == null) {
                    return
                }
                // While a share is running, the dismiss flag passed on is false.
                val canDismiss = !sharing.value
                composer.startReplaceableGroup(1632116552)
                // Non-short-circuit "or": every changed check must run to keep the slot table in step
                val invalid = composer.changedInstance(scope) or composer.changedInstance(context) or
                    composer.changed(card) or composer.changed(rendered)
                var rememberedValue = composer.rememberedValue()
                // A new callback is built on first composition or when any key changed; otherwise
                // the stored one is reused.
                if (invalid || rememberedValue == Composer.Empty) {
                    val onShare: () -> Unit = {
                        sharing.value = true
                        scope.launch { shareStudentCard(context, card, rendered, sharing) }
                    }
                    rememberedValue = onShare
                    composer.updateRememberedValue(rememberedValue)
                }
                val add = rememberedValue as () -> Unit
                composer.endReplaceableGroup()
                j4_2.k(
                    add,
                    null,
                    canDismiss,
                    null,
                    null,
                    null,
                    null,
                    g_2.b(
                        composer,
                        543422371,
                        StudentCardDialogBody(
                            sharing = sharing
                        )
                    ),
                    composer,
                    805306368,
                    506
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
