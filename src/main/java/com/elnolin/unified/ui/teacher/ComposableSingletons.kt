/*
 * Holds four composable lambdas built once when the object initializes, each from b_2 with a fixed
 * integer key, the lambda and false, so every caller shares the same instances. Two take a row
 * scope and the composer, and two take only the composer. Each branches on its changed bits before
 * it runs its content.
 */
package com.elnolin.unified.ui.teacher

import c8.sf

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.brandBlue
import com.elnolin.unified.ui.theme.dangerRed
import com.elnolin.unified.ui.theme.ink

import fc.e_2
import fc.f_2

import k1.o8_2
import k1.v4_2

import n1.m_2
import n1.q_2

import v1.b_2

import x0.t0_2

// Cached composable lambdas shared by the teacher views.
object ComposableSingletons {

  // Each lambda skips its body when the composer reports it can skip this group.
  internal val lambda_1: f_2 = b_2(
    931841488,
    { rowScope: t0_2, composer: m_2, changed: Int ->
      if ((changed and 0x11) == 16 && (composer as q_2).E()) {
        // For lambda_1, changed = 16 gives 16 and 0x11 = 16, so E() is consulted, while changed =
        // 17 gives 17 and the body runs.
        composer.R()
      } else {
        // The label text means details and leaves, colored brandBlue.
        o8_2.b(
          "التفاصيل والإجازات",
          null, brandBlue, sf.b(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0,
          131058
        )
      }
    },
    false
  )

  /**
   * With no row scope, this lambda tests only the low two bits, against 2.
   */
  internal val lambda_2: e_2 = b_2(
    1375861739,
    { composer: m_2, changed: Int ->
      if ((changed and 3) == 2 && (composer as q_2).E()) {
        composer.R()
      } else {
        v4_2.b(AppIcons.Close, "إغلاق", null, ink, composer, 3120, 4)
      }
    },
    false
  )

  internal val lambda_3: f_2 = b_2(
    -1693866889,
    { rowScope: t0_2, composer: m_2, changed: Int ->
      if ((changed and 0x11) == 16 && (composer as q_2).E()) {
        composer.R()
      } else {
        // The cancel-request label is drawn in dangerRed.
        o8_2.b(
          "إلغاء الطلب",
          null, dangerRed, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066
        )
      }
    },
    false
  )

  internal val lambda_4: e_2 = b_2(
    673078728,
    { composer: m_2, changed: Int ->
      if ((changed and 3) == 2 && (composer as q_2).E()) {
        composer.R()
      } else {
        o8_2.b(
          "السبب",
          null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
        )
      }
    },
    false
  )
}
