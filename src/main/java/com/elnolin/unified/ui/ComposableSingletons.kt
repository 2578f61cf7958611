/*
 * Holds prebuilt composable content lambdas for the login screen, the pending-logout dialog, the
 * first-run permissions prompt and the school code screen, grouped into one nested object per
 * screen. Each val wraps a Kotlin lambda through b_2 with an integer constant and false. Because
 * they are vals of Kotlin objects, each one is built once and the same instance is shared by every
 * caller. Two-argument lambdas (typed e_2) take the composer and a changed mask, and
 * three-argument ones (typed f_2) also take an s0_2 value that they ignore. Only
 * LoginScreenKt.lambda_8 keeps per-composition state: a callback it stores in a composer slot.
 */
package com.elnolin.unified.ui

import androidx.compose.foundation.layout.c_2
import c8.mf
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.brandBlue
import com.elnolin.unified.ui.theme.textSecondary
import app.widget.n6_2
import ec.a_2
import ec.e_2
import ec.f_2
import g3.t_2
import k1.b2_2
import k1.d2_2
import k1.j4_2
import k1.p8_2
import k1.r8_2
import k1.s8_2
import k1.w4_2
import n1.l_2
import n1.m_2
import n1.q_2
import app.compose.b_2
import x0.s0_2
import z1.n_2

// Each slot skips its content when the composer reports that nothing changed.
object ComposableSingletons {

    // ══════════════════════════════════════════════════════════════════════
    // LoginScreen — lambdas
    // ══════════════════════════════════════════════════════════════════════
    object LoginScreenKt {
        // Deliberate crash used to check crash reporting (Crashlytics)
        private fun triggerTestCrash() {
            // Nothing in this object catches the exception. It leaves through the onConfirm
            // callback built in lambda_8, which is the only place in the shown code that calls
            // this private function.
            throw RuntimeException("Test Crash (Crashlytics)")
        }

        /**
         * The skip test for two-argument slots masks the low two bits. With changed = 6, 6 and 3 =
         * 2, so F() on the composer (cast to q_2) decides, and if it returns true only S() runs.
         * With changed = 1, 1 and 3 = 1, so the content always runs.
         */
        internal val lambda_1: e_2 = b_2(
                133058967,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        // The text calls in this file share one argument shape. Only the Arabic
                        // literal, and in a few slots the third, fourth or fifth argument, differ
                        // from the all-default pattern, so a new label can copy this call and
                        // change the string.
                        p8_2.b("اسم المستخدم", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_2: e_2 = b_2(
                -822867431,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        // The icon is sized with c_2.m on n_2.M at 20f and passed null for its
                        // second argument. lambda_5 and SchoolCodeScreenKt.lambda_2 repeat this
                        // exact shape with a different AppIcons entry.
                        w4_2.b(AppIcons.user, null, c_2.m(n_2.M, 20f), 0L, composer, 432, 8)
                    }
                },
                false,
            )

        internal val lambda_3: e_2 = b_2(
                197442218,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("ولي الأمر: الرقم الوطني للطالب", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            null, null, composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_4: e_2 = b_2(
                -309833536,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_5: e_2 = b_2(
                167899330,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        w4_2.b(AppIcons.lock, null, c_2.m(n_2.M, 20f), 0L, composer, 432, 8)
                    }
                },
                false,
            )

        /**
         * Three-argument slots test the mask 0x11 (17) against 16. changed = 16 gives 16, so F()
         * decides whether to skip. changed = 17 gives 17, so the content runs regardless of F().
         */
        internal val lambda_6: f_2 = b_2(
                1576723924,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        // The three calls run in a fixed order: an icon at 16f tinted brandBlue,
                        // then n6_2.a with a 6f value from c_2.p, then the label. Swapping them
                        // changes the order in which the composer receives them.
                        w4_2.b(AppIcons.swap, null, c_2.m(n_2.M, 16f), brandBlue, composer, 3504, 0)
                        n6_2.a(composer, c_2.p(n_2.M, 6f))
                        // brandBlue sits in the third argument, and t_2.S in the fifth, where the
                        // plain labels pass 0L and null.
                        p8_2.b("تغيير المدرسة", null, brandBlue, 0L, t_2.S, 0L, null, 0L, 0, false, 0, 0, null,
                            null, composer, 196998, 0, 131034)
                    }
                },
                false,
            )

        /**
         * This content is not used on its own in this file. lambda_8 reads it and passes it to
         * j4_2.k as that call's content argument.
         */
        internal val lambda_7: f_2 = b_2(
                -1631027850,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("نعم، أغلقه", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_8: e_2 = b_2(
                318236371,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        val composerImpl = composer as q_2
                        // Remembers the crash callback across recompositions
                        composerImpl.X(-1694624436)
                        // On the first pass, N() returns the l_2.a sentinel, so a new callback is
                        // created and written back with j0. Later passes get that stored instance
                        // from N(), so j4_2.k receives the same callback object each time.
                        var onConfirm = composerImpl.N()
                        if (onConfirm === l_2.a) {
                            onConfirm = { triggerTestCrash() }
                            composerImpl.j0(onConfirm)
                        }
                        // s(false) closes the group opened by X(-1694624436). The two calls must
                        // stay paired around the slot read and write, or the composer's group
                        // structure goes out of step.
                        composerImpl.s(false)
                        // lambda_7 is read when this body runs, not when the object is
                        // initialised, so the declaration order of lambda_7 and lambda_8 does not
                        // matter.
                        j4_2.k(onConfirm as a_2, null, false, null, null, null, null,
                            ComposableSingletons.LoginScreenKt.lambda_7, composerImpl, 805306374, 510)
                    }
                },
                false,
            )

        internal val lambda_9: f_2 = b_2(
                -1122249036,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_10: e_2 = b_2(
                1335793999,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("تعطّل تجريبي", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_11: e_2 = b_2(
                1590183406,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b(
                            "هذا لفحص تقارير الأعطال: سيُغلَق التطبيق الآن، ويصل التقرير عند فتحه مرة أخرى. هل أنت متأكد؟",
                            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                    }
                },
                false,
            )

        /**
         * This slot has no else branch, so it emits nothing whether or not it skips. It exists
         * only as an empty content lambda that can be passed where one is required.
         */
        internal val lambda_12: e_2 = b_2(
                45406423,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() }
                },
                false,
            )

        internal val lambda_13: f_2 = b_2(
                -662865386,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        // textSecondary goes in the third argument, the same position lambda_6
                        // uses for brandBlue, and the last two numbers change to match.
                        p8_2.b("إلغاء", null, textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 390, 0, 131066)
                    }
                },
                false,
            )

        internal val lambda_14: e_2 = b_2(
                -1396432421,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        // The extra argument is looked up each time through l(s8_2.a) on the
                        // composer and cast to r8_2, taking its g field. A value other than r8_2
                        // would fail the cast at composition time.
                        p8_2.b("اختر نوع الحساب", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                            ((composer as q_2).l(s8_2.a) as r8_2).g, composer, 6, 0, 65534)
                    }
                },
                false,
            )

    }

    
    object PendingLogoutDialogKt {
        internal val lambda_1: f_2 = b_2(
                -1326711094,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("حاول مرة أخرى", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_2: f_2 = b_2(
                52069821,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        // Instead of a fixed theme value, the third argument is read from the
                        // composer with l(d2_2.a), cast to b2_2, and its w field is taken on every
                        // run.
                        p8_2.b("اخرج على كل حال", null, ((composer as q_2).l(d2_2.a) as b2_2).w, 0L, null, 0L,
                            null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                    }
                },
                false,
            )

        internal val lambda_3: f_2 = b_2(
                -1190208286,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )
    }

    // ══════════════════════════════════════════════════════════════════════
    // FirstRunPermissions — lambda element
    // ══════════════════════════════════════════════════════════════════════
    object FirstRunPermissionsKt {
        internal val lambda_1: f_2 = b_2(
                1940070423,
                { _: s0_2, composer: m_2, changed: Int ->
                    if ((changed and 0x11) == 16 && (composer as q_2).F()) { composer.S() } else {
                        // Unlike the other labels, this call sets both the fourth argument
                        // (mf.b(13)) and the fifth (t_2.T), and its trailing numbers differ
                        // accordingly.
                        p8_2.b("تفعيل", null, 0L, mf.b(13), t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 199686, 0, 131030)
                    }
                },
                false,
            )
    }

    // ══════════════════════════════════════════════════════════════════════
    // SchoolCodeScreen — lambdas
    // ══════════════════════════════════════════════════════════════════════
    object SchoolCodeScreenKt {
        internal val lambda_1: e_2 = b_2(
                1112975717,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        p8_2.b("كود المدرسة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070)
                    }
                },
                false,
            )

        internal val lambda_2: e_2 = b_2(
                282880547,
                { composer: m_2, changed: Int ->
                    if ((changed and 3) == 2 && (composer as q_2).F()) { composer.S() } else {
                        // This matches the LoginScreenKt icon slots and differs only in using
                        // AppIcons.school.
                        w4_2.b(AppIcons.school, null, c_2.m(n_2.M, 20f), 0L, composer, 432, 8)
                    }
                },
                false,
            )

    }
}
