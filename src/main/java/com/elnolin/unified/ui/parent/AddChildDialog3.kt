/*
 * Lays out a column containing a hint text, a spacing call with 12f, the national-id field, a
 * spacing call with 8f and the password field. Each field's text is read from a state holder
 * passed to the constructor. Each edit goes through a remembered lambda into the companion
 * helpers, which write the new text back through ParentScreenKt accessors on that same holder. The
 * password field also reads the visibility holder, both to pick its visual transformation and
 * inside its trailing lambda.
 */
package com.elnolin.unified.ui.parent

import app.widget.n6_2

import ui.effects.t0_2

import h8.c_2

import k1.b2_2
import k1.d2_2
import k1.m6_2
import k1.p8_2
import k1.r8_2
import k1.s8_2

import n1.m_2
import n1.q_2
import n1.r_2
import n1.v1_2
import n1.x0_2

import r2.u0_2

import app.compose.g_2

import x0.i
import x0.u_2

// Body of the "add child" dialog: a hint, the national id field and the password field.
internal class AddChildDialog3(
    private val nationalIdState: x0_2,
    private val passwordState: x0_2,
    private val passwordVisibleState: x0_2
) : Function2<Any?, Any?, Any?> {
    companion object {
        /**
         * The edit lambdas capture only the state holder and hand it here, so every write funnels
         * through the matching ParentScreenKt accessor.
         */
        private fun onPasswordChanged(s: String, state: x0_2) {
            setPasswordValue(state, s)
        }

        private fun onNationalIdChanged(s: String, state: x0_2) {
            setNationalIdValue(state, s)
        }

        private fun setNationalIdValue(state: x0_2, it: String) {
            ParentScreenKt.`AddChildDialog$lambda$99`(state, it)
        }

        private fun setPasswordValue(state: x0_2, it: String) {
            ParentScreenKt.`AddChildDialog$lambda$102`(state, it)
        }
    }

    /**
     * Generic Function2 entry point: it casts to m_2 and to a Number converted to Int, then
     * delegates. Any other argument type throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as m_2, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(rawComposer: m_2, changed: Int) {
        // composer.F() is consulted only when the low two bits of changed are exactly 2; if it
        // also returns true, S() runs and nothing below is emitted.
        if ((changed and 3) == 2) {
            val composer = rawComposer as q_2
            if (composer.F()) {
                composer.S()
                return
            }
        }
        val nationalId = nationalIdState
        val password = passwordState
        val passwordVisible = passwordVisibleState
        val composer = rawComposer as q_2
        composer.X(-483455358)
        val measurePolicy = u_2.a(i.c, z1.b_2.V, composer)
        composer.X(-1323940314)
        val compositionLocalMap = composer.P
        val applier = composer.o()
        val setComposeInstance = t2.i.b
        val fillModifier = z1.n_2.M
        val materialized = u0_2.h(fillModifier)
        composer.a0()
        if (composer.O) {
            composer.n(setComposeInstance)
        } else {
            composer.m0()
        }
        r_2.S(t2.i.e, measurePolicy, composer)
        r_2.S(t2.i.d, applier, composer)
        val setCompositeKeyHash = t2.i.f
        // c_2.s runs when composer.O is set or when the slot value from N() differs from the
        // current P map.
        if (composer.O || composer.N() != compositionLocalMap) {
            c_2.s(compositionLocalMap, composer, compositionLocalMap, setCompositeKeyHash)
        }
        c_2.t(0, materialized, v1_2(composer), composer, 2058660585)
        val textStyle = (composer.l(s8_2.a) as r8_2).l
        p8_2.b("يرجى إدخال الرقم الوطني وكلمة مرور هذا الطالب بالذات (نفس بيانات تسجيل الدخول المستقلة له).", null, (composer.l(d2_2.a) as b2_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
        n6_2.a(composer, androidx.compose.foundation.layout.c_2.f(fillModifier, 12f))
        val nationalIdValue = ParentScreenKt.`AddChildDialog$lambda$98`(nationalId)
        val fieldModifier = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F)
        composer.X(911584798)
        // N() returns the stored slot value. A new lambda is built and stored with j0 only when
        // that value is the n1.l_2.a sentinel, so later passes reuse the first instance.
        var nationalIdCallback = composer.N()
        val empty = n1.l_2.a
        if (nationalIdCallback === empty) {
            nationalIdCallback = { it: String -> onNationalIdChanged(it, nationalId) }
            composer.j0(nationalIdCallback)
        }
        val onNationalIdChange = nationalIdCallback as (String) -> Unit
        composer.s(false)
        val singletons = `ComposableSingletons$ParentScreenKt`.INSTANCE
        // The label comes from a shared singleton lambda. Visual transformation, keyboard options
        // and trailing content are left null here, unlike the password field.
        m6_2.b(nationalIdValue, onNationalIdChange, fieldModifier, false, null, singletons.`getLambda_14$Madrasti_directRelease`(), null, null, null, null, null, null, null, true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464)
        n6_2.a(composer, androidx.compose.foundation.layout.c_2.f(fillModifier, 8f))
        val passwordValue = ParentScreenKt.`AddChildDialog$lambda$101`(password)
        // If the flag read from passwordVisible is true, the shared h3.d0_2.M is used; otherwise a
        // new h3.q_2() is created on this pass.
        val visualTransformation = if (ParentScreenKt.`AddChildDialog$lambda$104`(passwordVisible)) h3.d0_2.M else h3.q_2()
        val passwordKeyboardOptions = t0_2(7, 0, 27)
        val passwordModifier = androidx.compose.foundation.layout.c_2.d(fillModifier, 1.0F)
        composer.X(911595964)
        var passwordCallback = composer.N()
        // Same sentinel check as for the national id, reusing the sentinel value already read, so
        // the password lambda is also created once and then kept.
        if (passwordCallback === empty) {
            passwordCallback = { it: String -> onPasswordChanged(it, password) }
            composer.j0(passwordCallback)
        }
        val onPasswordChange = passwordCallback as (String) -> Unit
        composer.s(false)
        val passwordLabel = singletons.`getLambda_15$Madrasti_directRelease`()
        // The trailing slot gets a lambda built by g_2.b that captures passwordVisible, so it
        // reads the same flag that chose visualTransformation.
        m6_2.b(passwordValue, onPasswordChange, passwordModifier, false, null, passwordLabel, null, null, g_2.b(composer, -230962406, `ParentScreenKt$AddChildDialog$3$1$3`(passwordVisible)), null, visualTransformation, passwordKeyboardOptions, null, true, 0, 0, null, null, null, composer, 806879664, 12779520, 0, 8207800)
        c_2.x(composer, false, true, false, false)
    }
}
