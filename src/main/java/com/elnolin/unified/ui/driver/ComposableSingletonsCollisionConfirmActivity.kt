package com.elnolin.unified.ui.driver

import c8.mf
import g3.t_2
import k1.p8_2
import n1.m_2
import n1.q_2
import app.compose.b_2
import x0.s0_2

object `ComposableSingletons$CollisionConfirmActivityKt` {
	internal val lambda_1: (s0_2, m_2, Int) -> Unit = b_2(-1047653775, { scope: s0_2, composer: m_2, flags: Int ->
		if ((flags and 0x11) == 16) {
			val composerImpl = composer as q_2
			if (composerImpl.F()) {
				composerImpl.S()
				return@b_2
			}
		}
		p8_2.b("أنا بخير — إلغاء", null, 0L, mf.b(20), t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
	}, false)
}
