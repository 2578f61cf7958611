/*
 * Holds thirty shared content lambdas. Each is built once through b_2, with its own integer key
 * and false, when the object is first used, so every reference reuses the same instance. Thirteen
 * take (s0_2, m_2, Int) and seventeen take (m_2, Int). Each one runs the same flag test first, and
 * then passes a fixed Arabic string, an AppIcons entry or an IconTile to p8_2.b, w4_2.b or
 * IconTile. Besides their three parameters, the bodies read only the theme colors, icons and the
 * values from mf, t_2, c_2 and n_2.
 */
package com.elnolin.unified.ui.driver

import androidx.compose.foundation.layout.c_2
import c8.mf
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.brandBlue
import com.elnolin.unified.ui.theme.dangerRedDark
import com.elnolin.unified.ui.theme.dangerRedTint
import com.elnolin.unified.ui.theme.purple
import com.elnolin.unified.ui.theme.purpleTint
import com.elnolin.unified.ui.theme.textSecondary
import com.elnolin.unified.ui.theme.warningAmber
import com.elnolin.unified.ui.theme.warningAmberTint
import app.widget.n6_2
import f2.d0_2
import g3.t_2
import k1.p8_2
import k1.w4_2
import n1.m_2
import n1.q_2
import app.compose.b_2
import x0.s0_2
import z1.n_2

object `ComposableSingletons$DriverScreenKt` {
	/**
	 * Text reads "Back"; the same string appears again in lambda_4 and lambda_8, each a separate
	 * instance with its own key.
	 */
	internal val lambda_1: (s0_2, m_2, Int) -> Unit = b_2(-102146167, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			// The cast to q_2 runs only on this path, so a composer of another type throws
			// ClassCastException only when the flag test matches.
			val composerImpl = composer as q_2
			// When F() returns true, S() is called and the lambda returns without emitting
			// anything; when false, execution falls through to the emit below.
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		p8_2.b("تراجع", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_2: (m_2, Int) -> Unit = b_2(351041669, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.stop with dangerRedTint and dangerRedDark. The values 48f, 24f, 14f match
		// lambda_5 and lambda_27, while lambda_13 passes 56f, 28f, 28f.
		IconTile(AppIcons.stop, dangerRedTint, dangerRedDark, null, 48f, 24f, 14f, composer, 1794480, 8)
	}, false)
	internal val lambda_3: (s0_2, m_2, Int) -> Unit = b_2(660979786, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Start the trip".
		p8_2.b("ابدأ الرحلة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_4: (s0_2, m_2, Int) -> Unit = b_2(-17160184, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		p8_2.b("تراجع", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_5: (m_2, Int) -> Unit = b_2(887618308, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.backpack with purpleTint and purple, using the same 48f, 24f, 14f as lambda_2.
		IconTile(AppIcons.backpack, purpleTint, purple, null, 48f, 24f, 14f, composer, 1794480, 8)
	}, false)
	internal val lambda_6: (m_2, Int) -> Unit = b_2(-1598935325, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Start the private trip?".
		p8_2.b("بدء الرحلة الخاصة؟", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_7: (s0_2, m_2, Int) -> Unit = b_2(-60738804, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Clean now".
		p8_2.b("تنظيف الآن", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_8: (s0_2, m_2, Int) -> Unit = b_2(-1593385526, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		p8_2.b("تراجع", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_9: (m_2, Int) -> Unit = b_2(240962597, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Clean up stuck location data?".
		p8_2.b("تنظيف بيانات موقع عالقة؟", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_10: (m_2, Int) -> Unit = b_2(1622122884, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Warning text: the action is temporary for the trial period and deletes GPS points saved
		// on the phone that have not yet been uploaded to the server. It is meant only for a
		// repeated location-sending problem. Deleted points never reach the server, so part of the
		// current trip's route may be lost.
		p8_2.b("هذا إجراء مؤقت لفترة التجربة — يحذف أي نقاط GPS محفوظة على الهاتف ولم تُرفع بعد إلى الخادم. استخدمه فقط عند وجود مشكلة إرسال موقع متكررة ولم تُحَلّ بطرق أخرى. تنبيه: أي نقاط تُحذف بهذه الطريقة لن تصل إلى الخادم أبداً — أي أن جزءاً من مسار الرحلة الحالية قد يضيع من السجل.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_11: (s0_2, m_2, Int) -> Unit = b_2(-239489585, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Confirm emergency". Unlike the plain labels, it passes dangerRedDark and
		// t_2.T, the same pair lambda_30 uses.
		p8_2.b("تأكيد الطوارئ", null, dangerRedDark, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
	}, false)
	internal val lambda_12: (s0_2, m_2, Int) -> Unit = b_2(-1772136307, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Cancel", identical to lambda_26.
		p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_13: (m_2, Int) -> Unit = b_2(-1318948471, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.alert passes 56f, 28f, 28f, the only IconTile call here that differs from 48f,
		// 24f, 14f.
		IconTile(AppIcons.alert, dangerRedTint, dangerRedDark, null, 56f, 28f, 28f, composer, 1794480, 8)
	}, false)
	internal val lambda_14: (m_2, Int) -> Unit = b_2(62211816, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Send an emergency call?".
		p8_2.b("إرسال نداء طوارئ؟", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_15: (m_2, Int) -> Unit = b_2(1443372103, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text says the current location will be sent to the school administration at once as an
		// emergency, and that the option is for a real situation only.
		p8_2.b("سيتم إرسال موقعك الحالي فورًا لإدارة المدرسة كحالة طوارئ. يُستخدم هذا الخيار في حالة حقيقية فقط.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_16: (s0_2, m_2, Int) -> Unit = b_2(-324602426, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Back to the login screen", passed with brandBlue.
		p8_2.b("رجوع لشاشة الدخول", null, brandBlue, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
	}, false)
	internal val lambda_17: (m_2, Int) -> Unit = b_2(189163330, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.close with the description "إغلاق" ("Close"), plus c_2.m(n_2.M, 16f) and d0_2.b
		// applied to a fixed Long.
		w4_2.b(AppIcons.close, "إغلاق", c_2.m(n_2.M, 16f), d0_2.b(4287253248L), composer, 3504, 0)
	}, false)
	internal val lambda_18: (s0_2, m_2, Int) -> Unit = b_2(-1507927360, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Clean up stuck location data (temporary — trial period)", with textSecondary
		// and mf.b(12).
		p8_2.b("تنظيف بيانات موقع عالقة (مؤقت — فترة التجربة)", null, textSecondary, mf.b(12), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
	}, false)
	internal val lambda_19: (m_2, Int) -> Unit = b_2(-503319858, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.refresh with the description "Check status and send points now" and brandBlue.
		// Unlike lambda_20, lambda_22 and lambda_24, it passes both a description and a color.
		w4_2.b(AppIcons.refresh, "فحص الحالة وإرسال النقاط الآن", c_2.m(n_2.M, 18f), brandBlue, composer, 3504, 0)
	}, false)
	internal val lambda_20: (s0_2, m_2, Int) -> Unit = b_2(-1456535958, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// This is the only lambda that emits more than one call, and it emits them in order: the
		// navigation icon, n6_2.a with c_2.p(n_2.M, 6f), then the label "Location" with mf.b(13)
		// and t_2.S. Reordering these statements changes the emitted order.
		w4_2.b(AppIcons.navigation, null, c_2.m(n_2.M, 16f), 0L, composer, 432, 8)
		n6_2.a(composer, c_2.p(n_2.M, 6f))
		p8_2.b("الموقع", null, 0L, mf.b(13), t_2.S, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
	}, false)
	internal val lambda_21: (m_2, Int) -> Unit = b_2(-1434496400, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Username".
		p8_2.b("اسم المستخدم", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_22: (m_2, Int) -> Unit = b_2(1578298610, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.user with no description and c_2.m(n_2.M, 20f), the same shape as the lock icon
		// in lambda_24.
		w4_2.b(AppIcons.user, null, c_2.m(n_2.M, 20f), 0L, composer, 432, 8)
	}, false)
	internal val lambda_23: (m_2, Int) -> Unit = b_2(-743265639, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Password".
		p8_2.b("كلمة المرور", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_24: (m_2, Int) -> Unit = b_2(-255218533, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		w4_2.b(AppIcons.lock, null, c_2.m(n_2.M, 20f), 0L, composer, 432, 8)
	}, false)
	internal val lambda_25: (s0_2, m_2, Int) -> Unit = b_2(1350621850, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Send", with brandBlue and t_2.T.
		p8_2.b("إرسال", null, brandBlue, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
	}, false)
	internal val lambda_26: (s0_2, m_2, Int) -> Unit = b_2(-1997307560, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		p8_2.b("إلغاء", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_27: (m_2, Int) -> Unit = b_2(-839413164, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// AppIcons.flag with warningAmberTint and warningAmber at the common 48f, 24f, 14f.
		IconTile(AppIcons.flag, warningAmberTint, warningAmber, null, 48f, 24f, 14f, composer, 1794480, 8)
	}, false)
	internal val lambda_28: (m_2, Int) -> Unit = b_2(-365894221, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Report a problem".
		p8_2.b("الإبلاغ عن مشكلة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_29: (m_2, Int) -> Unit = b_2(-390694782, { composer: m_2, flags: Int ->
		if ((flags and 3) == 2) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Note (optional)".
		p8_2.b("ملاحظة (اختياري)", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
	}, false)
	internal val lambda_30: (s0_2, m_2, Int) -> Unit = b_2(1138176722, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		// Text reads "Repair", with dangerRedDark and t_2.T as in lambda_11.
		p8_2.b("إصلاح", null, dangerRedDark, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
	}, false)
}
