/*
 * Builds a row with an initial-letter avatar, a column holding a fixed label above the attendant's
 * name, and then zero, one or two 46f square buttons clipped with d1.e_2.a(14f). The dial button
 * appears only when phoneLocal is non-null, and the WhatsApp button only when phoneIntl is
 * non-null. A click runs a remembered lambda that passes the captured context and number to
 * ParentScreenKt.dialPhone or ParentScreenKt.openWhatsApp through the companion helpers. The row
 * and the inner column each repeat the same measure-policy, node and composition-local setup
 * sequence.
 */
package com.elnolin.unified.ui.parent

import a0.e_2

import android.content.Context

import c8.b2_2

import com.elnolin.unified.ui.theme.ColorKt
import com.elnolin.unified.ui.theme.ComponentsKt

import app.widget.n6_2

import h8.c_2

import k1.j4_2
import k1.p8_2
import k1.r8_2
import k1.s8_2

import n1.m_2
import n1.q_2
import n1.r_2

import nc.g_2

import r2.u0_2

import x0.i
import x0.r0_2
import x0.u_2
import x0.v_2

// Card content showing the attendant's name with call and WhatsApp buttons.
internal class AttendantContactCard1(
    private val attendantName: String?,
    private val phoneLocal: String?,
    private val context: Context,
    private val phoneIntl: String?
) : Function3<Any?, Any?, Any?, Any?> {
    companion object {
        /**
         * Thin wrappers, so that the click lambdas capture only the context and the number string.
         */
        private fun dialPhoneAction(context: Context, s: String) {
            ParentScreenKt.dialPhone(context, s)
        }

        private fun whatsAppAction(context: Context, s: String) {
            ParentScreenKt.openWhatsApp(context, s)
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as v_2, p2 as m_2, (p3 as Number).toInt())
        return Unit
    }

    fun invoke(scope: v_2, rawComposer: m_2, changed: Int) {
        val initialChanged: Int = 0
        // The 0x11 mask tests two bit pairs at once; composer.F() is consulted only when the
        // result is exactly 16.
        if ((changed and 0x11) == 16) {
            val composer = rawComposer as q_2
            if (composer.F()) {
                composer.S()
                return
            }
        }
        val alignment = z1.b_2.T
        val name = attendantName
        val localPhone = phoneLocal
        val ctx = context
        val intlPhone = phoneIntl
        val composer = rawComposer as q_2
        composer.X(693286680)
        val measurePolicy = r0_2.a(i.a, alignment, composer)
        composer.X(-1323940314)
        val compositionLocalMap = composer.P
        val applier = composer.o()
        val composeInstance = t2.i.b
        val local = z1.n_2.M
        val materialized = u0_2.h(local)
        composer.a0()
        if (composer.O) {
            composer.n(composeInstance)
        } else {
            composer.m0()
        }
        r_2.S(t2.i.e, measurePolicy, composer)
        r_2.S(t2.i.d, applier, composer)
        val setCompositeKeyHash = t2.i.f
        if (composer.O || composer.N() != compositionLocalMap) {
            c_2.s(compositionLocalMap, composer, compositionLocalMap, setCompositeKeyHash)
        }
        c_2.w(composer, materialized, composer, initialChanged, 2058660585)
        // The avatar text is the name when it is non-null and g_2.u(name) returns false; otherwise
        // it is the fixed one-character fallback. For example, a null name gives the fallback.
        val str = if (name != null) {
            val rest = if (!g_2.u(name)) name else null
            rest ?: "م"
        } else {
            "م"
        }
        // Size 44f with two fixed colour values; the trailing 3504 and 16 are passed through as
        // given.
        ComponentsKt.InitialAvatar_hU4bJlM(str, 44.0f, f2.d0_2.b(4293782014L), f2.d0_2.b(4284162486L), null, composer, 3504, 16)
        // e_2.r receives the 12f value and the group key together, and its result becomes the
        // inner column's modifier.
        val columnModifier = e_2.r(local, 12f, composer, -483455358)
        val measurePolicy2 = u_2.a(i.c, z1.b_2.V, composer)
        composer.X(-1323940314)
        val compositionLocalMap2 = composer.P
        val applier2 = composer.o()
        val materialized2 = u0_2.h(columnModifier)
        composer.a0()
        if (composer.O) {
            composer.n(composeInstance)
        } else {
            composer.m0()
        }
        r_2.S(t2.i.e, measurePolicy2, composer)
        r_2.S(t2.i.d, applier2, composer)
        if (composer.O || composer.N() != compositionLocalMap2) {
            c_2.s(compositionLocalMap2, composer, compositionLocalMap2, setCompositeKeyHash)
        }
        c_2.w(composer, materialized2, composer, initialChanged, 2058660585)
        val typography = s8_2.a
        val style = (composer.l(typography) as r8_2).l
        val secondary = ColorKt.getTextSecondary()
        p8_2.b("تواصل مع المرافقة", null, secondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 390, 0, 65530)
        // Applies the same null and g_2.u test as the avatar, but with a longer fixed fallback, so
        // the avatar and the title always fall back together.
        val displayName = if (name != null) {
            val str2 = if (!g_2.u(name)) name else null
            str2 ?: "المرافقة"
        } else {
            "المرافقة"
        }
        val style4 = (composer.l(typography) as r8_2).i
        val ink = ColorKt.getInk()
        p8_2.b(displayName, null, ink, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style4, composer, 384, 0, 65530)
        c_2.x(composer, false, true, false, false)
        composer.X(716557540)
        val backgroundShape = f2.d0_2.a
        val empty = n1.l_2.a
        if (localPhone != null) {
            composer.X(716559885)
            // invalid is true when composer.i(ctx) or composer.g(localPhone) reports true. In that
            // case the stored lambda is replaced even when one exists, so the click uses the
            // context and number from this pass.
            val invalid = composer.i(ctx) or composer.g(localPhone)
            var dialCallback = composer.N()
            if (invalid || dialCallback === empty) {
                dialCallback = { dialPhoneAction(ctx, localPhone) }
                composer.j0(dialCallback)
            }
            val onClick = dialCallback as () -> Unit
            composer.s(false)
            val buttonSize = androidx.compose.foundation.layout.c_2.m(local, 46f)
            val clipped = b2_2.a(buttonSize, d1.e_2.a(14f))
            // The fill uses BrandBlueTint with f2.d0_2.a, which is applied after clipping to the
            // 14f shape.
            val buttonModifier = androidx.compose.foundation.a_2.b(clipped, ColorKt.getBrandBlueTint(), backgroundShape)
            j4_2.e(onClick, buttonModifier, false, null, null, `ComposableSingletons$ParentScreenKt`.INSTANCE.`getLambda_37$Madrasti_directRelease`(), composer, 196608, 28)
        }
        // This call pairs with the X(716557540) opened before the null check, so it runs whether
        // or not the dial button was emitted.
        composer.s(false)
        composer.X(716570082)
        // The 8f spacing call sits inside this block, so the gap appears only when the WhatsApp
        // button does; if only phoneIntl is set, the row ends with the gap and then the green
        // button.
        if (intlPhone != null) {
            n6_2.a(composer, androidx.compose.foundation.layout.c_2.p(local, 8f))
            composer.X(716573775)
            // This uses the same replacement rule as the dial button, keyed on ctx and intlPhone.
            val invalid2 = composer.i(ctx) or composer.g(intlPhone)
            var whatsAppCallback = composer.N()
            if (invalid2 || whatsAppCallback === empty) {
                whatsAppCallback = { whatsAppAction(ctx, intlPhone) }
                composer.j0(whatsAppCallback)
            }
            val onClick2 = whatsAppCallback as () -> Unit
            composer.s(false)
            val buttonSize2 = androidx.compose.foundation.layout.c_2.m(local, 46f)
            val clipped2 = b2_2.a(buttonSize2, d1.e_2.a(14f))
            val whatsApp = ColorKt.getWhatsAppGreen()
            val buttonModifier2 = androidx.compose.foundation.a_2.b(clipped2, whatsApp, backgroundShape)
            j4_2.e(onClick2, buttonModifier2, false, null, null, `ComposableSingletons$ParentScreenKt`.INSTANCE.`getLambda_38$Madrasti_directRelease`(), composer, 196608, 28)
        }
        // The call and the s(false) after it run on every non-skipped pass, after both optional
        // button blocks.
        c_2.x(composer, false, false, true, false)
        composer.s(false)
    }
}
