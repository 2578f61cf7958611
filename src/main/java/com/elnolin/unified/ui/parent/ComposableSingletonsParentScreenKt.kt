/*
 * Holds forty-one content lambdas for the parent screen. Each is built once through v1.b_2 with
 * its own integer key and false, and is kept as an internal property so callers reuse one
 * instance. ec.f_2 lambdas take a scope value plus composer and changed, while ec.e_2 lambdas take
 * only composer and changed, so their guard masks differ (0x11 versus 3). Most lambdas emit a
 * single Arabic label through p8_2.b or a single icon through w4_2.b. lambda_4, lambda_39 and
 * lambda_40 emit several pieces, and the last two build their nodes by hand through a fixed
 * sequence of n1.q_2 calls.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ColorKt
import com.elnolin.unified.ui.theme.ComponentsKt
import com.elnolin.unified.ui.HealthCardLogicKt
import androidx.compose.foundation.layout.c_2
import app.widget.n6_2
import k1.p8_2
import k1.w4_2

// Composable lambda singletons used by the parent screen.
object `ComposableSingletons$ParentScreenKt` {
    /**
     * Shows the label "OK" (حسناً) tinted with f2.r_2.c. lambda_2 shows the same text with
     * ColorKt.getBrandBlueLight(), so the two differ only in color and key.
     */
    internal val lambda_1: ec.f_2 = v1.b_2(-359923277, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            // The cast throws if composer is any other n1.m_2 type, but it is reached only on the
            // skip path here.
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // When a color argument is passed instead of 0L, the flag argument is 390 rather than the
        // 6 used for uncolored labels, so color and flags must change together when copying a
        // call.
        p8_2.b("حسناً", null, f2.r_2.c, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }, false)

    /**
     * Same "OK" label as lambda_1, tinted with the light brand blue instead.
     */
    internal val lambda_2: ec.f_2 = v1.b_2(1502534634, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("حسناً", null, ColorKt.getBrandBlueLight(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }, false)

    /**
     * Chevron-right icon described as "Back" (رجوع), inked with ColorKt.getInk() and given no
     * modifier.
     */
    internal val lambda_3: ec.e_2 = v1.b_2(-1689667316, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // With a null modifier the trailing arguments are 3120 and 4. The sized icon calls
        // elsewhere in this object pass 3504 and 0 instead.
        w4_2.b(AppIcons.INSTANCE.getChevronRight(), "رجوع", null, ColorKt.getInk(), composer, 3120, 4)
    }, false)

    /**
     * "Delete all" row content: a 16-unit trash icon, a 4-unit spacer, then the label. All three
     * use the dark danger red, so a color change has to be made in both places.
     */
    internal val lambda_4: ec.f_2 = v1.b_2(-1992956111, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // The trash icon gets no content description here, because the label that follows carries
        // the text.
        val trash = AppIcons.INSTANCE.getTrash()
        val dangerRedDark = ColorKt.getDangerRedDark()
        val modifier = z1.n_2.M
        w4_2.b(trash, null, c_2.m(modifier, 16f), dangerRedDark, composer, 3504, 0)
        // The spacer reuses the same base modifier z1.n_2.M that sized the icon, passed through
        // c_2.p with 4f.
        n6_2.a(composer, c_2.p(modifier, 4f))
        p8_2.b("حذف الكل", null, ColorKt.getDangerRedDark(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }, false)

    /**
     * "Delete" label in dark danger red, with the extra g3.t_2.T argument. The flags grow to
     * 196998 and the mask to 131034 alongside that argument, as in lambda_36.
     */
    internal val lambda_5: ec.f_2 = v1.b_2(-1553919827, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("حذف", null, ColorKt.getDangerRedDark(), 0L, g3.t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }, false)

    /**
     * "Cancel" label tinted with ColorKt.getTextSecondary(), unlike the plain "Cancel" lambdas
     * further down.
     */
    internal val lambda_6: ec.f_2 = v1.b_2(-107338961, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إلغاء", null, ColorKt.getTextSecondary(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }, false)

    /**
     * Title text "Delete all notifications?", passed with default color (0L) and no style.
     */
    internal val lambda_7: ec.e_2 = v1.b_2(-76816908, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("حذف كل الإشعارات؟", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Body text "This action cannot be undone.", also uncolored.
     */
    internal val lambda_8: ec.e_2 = v1.b_2(646473525, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("هذا الإجراء لا يمكن التراجع عنه.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Trash icon described as "Delete", sized 16 and tinted with the secondary text color rather
     * than the danger red used in lambda_4.
     */
    internal val lambda_9: ec.e_2 = v1.b_2(426197548, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        val trash = AppIcons.INSTANCE.getTrash()
        val textSecondary = ColorKt.getTextSecondary()
        w4_2.b(trash, "حذف", c_2.m(z1.n_2.M, 16f), textSecondary, composer, 3504, 0)
    }, false)

    /**
     * "Close" label in default color.
     */
    internal val lambda_10: ec.f_2 = v1.b_2(1565177034, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إغلاق", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Add" label.
     */
    internal val lambda_11: ec.f_2 = v1.b_2(893355438, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إضافة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Uncolored "Cancel". lambda_18 and lambda_35 render the same text under their own keys, so a
     * wording change must touch each of them.
     */
    internal val lambda_12: ec.f_2 = v1.b_2(-54696528, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Add another student". lambda_28 repeats this text as a separate instance.
     */
    internal val lambda_13: ec.e_2 = v1.b_2(428311093, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إضافة طالب آخر", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Student's national ID number". The same text appears again in lambda_23.
     */
    internal val lambda_14: ec.e_2 = v1.b_2(-353871674, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("الرقم الوطني للطالب", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Password". lambda_24 repeats it.
     */
    internal val lambda_15: ec.e_2 = v1.b_2(1208509373, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "OK" spelled with the tanween on a different letter than in lambda_1 and lambda_2, so a text
     * search for one spelling misses the other.
     */
    internal val lambda_16: ec.f_2 = v1.b_2(1227822202, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("حسنًا", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Change" label.
     */
    internal val lambda_17: ec.f_2 = v1.b_2(142482051, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تغيير", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Another uncolored "Cancel".
     */
    internal val lambda_18: ec.f_2 = v1.b_2(-1668191492, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Change password". lambda_30 repeats the text.
     */
    internal val lambda_19: ec.e_2 = v1.b_2(-1031613402, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تغيير كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Current password".
     */
    internal val lambda_20: ec.e_2 = v1.b_2(1097352347, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("كلمة المرور الحالية", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "New password".
     */
    internal val lambda_21: ec.e_2 = v1.b_2(1801605970, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("كلمة المرور الجديدة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Confirm new password".
     */
    internal val lambda_22: ec.e_2 = v1.b_2(-1021082733, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تأكيد كلمة المرور الجديدة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Duplicate of lambda_14's national ID text, with a different key.
     */
    internal val lambda_23: ec.e_2 = v1.b_2(-1316517647, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("الرقم الوطني للطالب", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Duplicate of lambda_15's "Password" text.
     */
    internal val lambda_24: ec.e_2 = v1.b_2(-1429658726, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Back to the login screen" label.
     */
    internal val lambda_25: ec.f_2 = v1.b_2(2058022574, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("رجوع لشاشة الدخول", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * This lambda takes an x0.r_2 scope value rather than x0.s0_2, so it fits a different slot
     * type than the other ec.f_2 lambdas. It draws a 22-unit bell icon described as
     * "Notifications".
     */
    internal val lambda_26: ec.f_2 = v1.b_2(1764986786, content@{ _: x0.r_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        val bell = AppIcons.INSTANCE.getBell()
        val ink = ColorKt.getInk()
        w4_2.b(bell, "الإشعارات", c_2.m(z1.n_2.M, 22f), ink, composer, 3504, 0)
    }, false)

    /**
     * More-vert icon described as "Menu", unsized and inked, using the same argument pattern as
     * lambda_3.
     */
    internal val lambda_27: ec.e_2 = v1.b_2(1236673570, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        w4_2.b(AppIcons.INSTANCE.getMoreVert(), "القائمة", null, ColorKt.getInk(), composer, 3120, 4)
    }, false)

    /**
     * Second copy of "Add another student".
     */
    internal val lambda_28: ec.e_2 = v1.b_2(2066061448, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إضافة طالب آخر", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Plus icon at 18 units with no description and tint 0L. The trailing 432 and 8 go with that
     * omitted tint.
     */
    internal val lambda_29: ec.e_2 = v1.b_2(-667199925, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        w4_2.b(AppIcons.INSTANCE.getPlus(), null, c_2.m(z1.n_2.M, 18f), 0L, composer, 432, 8)
    }, false)

    /**
     * Second copy of "Change password".
     */
    internal val lambda_30: ec.e_2 = v1.b_2(-652128769, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تغيير كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Lock icon at 18 units, untinted, using the same arguments as lambda_29.
     */
    internal val lambda_31: ec.e_2 = v1.b_2(1203676930, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        w4_2.b(AppIcons.INSTANCE.getLock(), null, c_2.m(z1.n_2.M, 18f), 0L, composer, 432, 8)
    }, false)

    /**
     * "Log out" label.
     */
    internal val lambda_32: ec.e_2 = v1.b_2(-2051574784, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تسجيل خروج", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Log-out icon at 18 units, untinted, matching lambda_29 and lambda_31.
     */
    internal val lambda_33: ec.e_2 = v1.b_2(-195769085, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        w4_2.b(AppIcons.INSTANCE.getLogOut(), null, c_2.m(z1.n_2.M, 18f), 0L, composer, 432, 8)
    }, false)

    /**
     * "Confirm" label.
     */
    internal val lambda_34: ec.f_2 = v1.b_2(-1749855531, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("تأكيد", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * Plain "Cancel" again.
     */
    internal val lambda_35: ec.f_2 = v1.b_2(409228563, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }, false)

    /**
     * "Cancel" in dark danger red with the g3.t_2.S argument. It has the same flag and mask values
     * as lambda_5, which passes g3.t_2.T instead.
     */
    internal val lambda_36: ec.f_2 = v1.b_2(-1262245314, content@{ _: x0.s0_2, composer: n1.m_2, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        p8_2.b("إلغاء", null, ColorKt.getDangerRedDark(), 0L, g3.t_2.S, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }, false)

    /**
     * Phone icon described as "Call the escort", 20 units, tinted brand blue.
     */
    internal val lambda_37: ec.e_2 = v1.b_2(177098395, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        val phone = AppIcons.INSTANCE.getPhone()
        val brandBlue = ColorKt.getBrandBlue()
        w4_2.b(phone, "اتصال بالمرافقة", c_2.m(z1.n_2.M, 20f), brandBlue, composer, 3504, 0)
    }, false)

    /**
     * WhatsApp icon described as "Message the escort via WhatsApp", 22 units, tinted with f2.r_2.c
     * like lambda_1.
     */
    internal val lambda_38: ec.e_2 = v1.b_2(505352708, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        val whatsApp = AppIcons.INSTANCE.getWhatsApp()
        val tint = f2.r_2.c
        w4_2.b(whatsApp, "مراسلة المرافقة عبر واتساب", c_2.m(z1.n_2.M, 22f), tint, composer, 3504, 0)
    }, false)

    // Row with the lock tile beside a column holding the bus location title and hint.
    internal val lambda_39: ec.f_2 = v1.b_2(1983590772, content@{ _: x0.v_2, composer: n1.m_2, changed: Int ->
        val contentChanged = 0
        // This guard uses the 0x11 mask because the lambda receives an x0.v_2 scope value as its
        // first argument.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // The row's measure policy is built from x0.i.a and this alignment. The column below
        // instead uses x0.i.c with z1.b_2.V.
        val verticalAlignment = z1.b_2.T
        // Unlike the single-call lambdas, the cast here is unconditional, because the whole node
        // sequence below runs on n1.q_2 directly.
        val composerImpl = composer as n1.q_2
        composerImpl.X(693286680)
        val rowMeasurePolicy = x0.r0_2.a(x0.i.a, verticalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        // The hash is read from P before the node is started, then compared against N() so that
        // h8.c_2.s runs only when O is set or the value differs.
        val rowKeyHash = composerImpl.P
        val rowLocalMap = composerImpl.o()
        // One node factory, t2.i.b, serves both the row and the nested column.
        val nodeFactory = t2.i.b
        val modifier = z1.n_2.M
        val rowContent = r2.u0_2.h(modifier)
        composerImpl.a0()
        // When O is true the node is created with n(nodeFactory); otherwise m0() is called. Both
        // nodes repeat this branch.
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.m0()
        }
        // The three setters read from t2.i are kept in locals and reused unchanged for the inner
        // column.
        val setMeasurePolicy = t2.i.e
        n1.r_2.S(setMeasurePolicy, rowMeasurePolicy, composerImpl)
        val setLocalMap = t2.i.d
        n1.r_2.S(setLocalMap, rowLocalMap, composerImpl)
        val setKeyHash = t2.i.f
        if (composerImpl.O || composerImpl.N() != rowKeyHash) {
            h8.c_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        // contentChanged is fixed at 0 and passed here and for the column, so this content's flags
        // never depend on changed.
        h8.c_2.w(composerImpl, rowContent, composerImpl, contentChanged, 2058660585)
        // Lock tile on the neutral chip color with an explicit f2.d0_2 color and the float sizes
        // 44, 22 and 14. The column that follows sits beside it in the row.
        ComponentsKt.IconTile_qVRk3xM(AppIcons.INSTANCE.getLock(), ColorKt.getNeutralChip(), f2.d0_2.b(4281811281L), null, 44f, 22f, 14f, composerImpl, 1794480, 8)
        // The column modifier is derived from the bare modifier with 12f through a0.e_2.r, which
        // also receives the composer and an integer key.
        val columnModifier = a0.e_2.r(modifier, 12f, composerImpl, -483455358)
        val columnMeasurePolicy = x0.u_2.a(x0.i.c, z1.b_2.V, composerImpl)
        composerImpl.X(-1323940314)
        val columnKeyHash = composerImpl.P
        val columnLocalMap = composerImpl.o()
        // The column node then repeats the row's sequence: read the hash, start the node, set the
        // policy and local map, conditionally set the hash, then open the content.
        val columnContent = r2.u0_2.h(columnModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.m0()
        }
        n1.r_2.S(setMeasurePolicy, columnMeasurePolicy, composerImpl)
        n1.r_2.S(setLocalMap, columnLocalMap, composerImpl)
        if (composerImpl.O || composerImpl.N() != columnKeyHash) {
            h8.c_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        h8.c_2.w(composerImpl, columnContent, composerImpl, contentChanged, 2058660585)
        // Both text styles come from the same composition local, cast to k1.r8_2. The title takes
        // its i field and the hint its l field.
        val typographyLocal = k1.s8_2.a
        val primaryStyle = (composerImpl.l(typographyLocal) as k1.r8_2).i
        // Passing a style in place of null moves the last argument from 131070 to 65530. The 390
        // flag matches the explicit ink color.
        p8_2.b("موقع الباص", null, ColorKt.getInk(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, primaryStyle, composerImpl, 390, 0, 65530)
        val secondaryStyle = (composerImpl.l(typographyLocal) as k1.r8_2).l
        // The hint text reads "Shown only when it approaches the home; it will appear here
        // automatically", in the secondary text color.
        p8_2.b("يظهر فقط عند اقترابه من المنزل، وسيظهر هنا تلقائياً.", null, ColorKt.getTextSecondary(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, secondaryStyle, composerImpl, 390, 0, 65530)
        // There are two identical h8.c_2.x calls because this lambda starts two nodes, the column
        // inside the row. Adding or removing a nested node means keeping this count matched.
        h8.c_2.x(composerImpl, false, true, false, false)
        h8.c_2.x(composerImpl, false, true, false, false)
    }, false)

    // Box with the school icon on a clipped ink background.
    internal val lambda_40: ec.e_2 = v1.b_2(-574989221, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // The box is 26 units while the school icon inside is 15, leaving 11 units of ink
        // background spread around the icon.
        val size = 26f
        val modifier = z1.n_2.M
        // The modifiers are chained in this order: size, then c8.b2_2.a with d1.e_2.a, then the
        // ink background through a_2.b. Reordering them changes what each one wraps.
        val boxModifier = androidx.compose.foundation.a_2.b(c8.b2_2.a(c_2.m(modifier, size), d1.e_2.a), ColorKt.getInk(), f2.d0_2.a)
        val contentAlignment = z1.b_2.P
        val composerImpl = composer as n1.q_2
        composerImpl.X(733328855)
        // The box measure policy takes the z1.b_2.P alignment and false.
        val boxMeasurePolicy = x0.o_2.c(contentAlignment, false, composerImpl)
        composerImpl.X(-1323940314)
        val keyHash = composerImpl.P
        val localMap = composerImpl.o()
        val nodeFactory = t2.i.b
        val boxContent = r2.u0_2.h(boxModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.m0()
        }
        n1.r_2.S(t2.i.e, boxMeasurePolicy, composerImpl)
        n1.r_2.S(t2.i.d, localMap, composerImpl)
        val setKeyHash = t2.i.f
        if (composerImpl.O || composerImpl.N() != keyHash) {
            h8.c_2.s(keyHash, composerImpl, keyHash, setKeyHash)
        }
        // This single-node content is opened with h8.c_2.t and an n1.v1_2 wrapper of the composer,
        // where lambda_39 uses h8.c_2.w. It is then matched by the one h8.c_2.x call below.
        h8.c_2.t(0, boxContent, n1.v1_2(composerImpl), composerImpl, 2058660585)
        val school = AppIcons.INSTANCE.getSchool()
        val tint = f2.r_2.c
        // The icon reuses the bare modifier, not the box modifier, so only its 15-unit size
        // applies to it.
        w4_2.b(school, null, c_2.m(modifier, 15f), tint, composerImpl, 3504, 0)
        h8.c_2.x(composerImpl, false, true, false, false)
    }, false)

    /**
     * The text comes from HealthCardLogicKt.bloodTypeLabel, called with an empty string each time
     * this lambda runs.
     */
    internal val lambda_41: ec.e_2 = v1.b_2(-1308572739, content@{ composer: n1.m_2, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return@content
            }
        }
        // The flag argument here is 0 rather than the 6 used with the literal labels, so this
        // call's flags should not be copied onto the others.
        p8_2.b(HealthCardLogicKt.bloodTypeLabel(""), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }, false)
}
