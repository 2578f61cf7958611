/*
 * Two-argument counterpart that switches on a variant fixed by whichever of four constructors was
 * used; each constructor stores only the fields that one body reads. Variants 0 and 3 take two
 * floats and start work through pc.z_2.r with the stored scope, then return true. Variants 1 and 2
 * ignore the second argument and forward the stored values and the first argument to another call.
 */
package app.render

import c8.gd_2
import c8.uc_2
import kotlin.jvm.internal.Lambda
import t0.j1_2
import t0.m1_2

/**
 * Two-argument lambda whose body is chosen by [variant]; each constructor
 * captures the values that one body needs.
 */
class DispatchLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
	@JvmField
	val variant: Int

	@JvmField
	val first: Any?

	@JvmField
	val flag: Boolean

	@JvmField
	val second: Any?

	constructor(scope: uc.e_2, flag: Boolean, state: m1_2) : super(2) {
		variant = 3
		first = scope
		this.flag = flag
		second = state
	}

	override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
		0 -> {
			val floatValue = (p1 as Number).toFloat()
			val floatValue1 = (p2 as Number).toFloat()
			// The flag chooses the second argument over the first.
			val value = if (flag) floatValue1 else floatValue
			val scope = first as uc.e_2
			val state = second as OffsetState
			pc.z_2.r(scope, null, 0, OffsetUpdateBlock(state, value, null, 0), 3)
			true
		}

		1 -> {
			val composer = p1 as n1.m_2
			val modifier = first as z1.q_2
			val content = second as ItemContent
			// The value passed to n1.r_2.V differs by variant: 1 here and 519 in variant 2.
			val changed = n1.r_2.V(1)
			uc_2.c(modifier, content, flag, composer, changed)
			Unit
		}

		2 -> {
			val composer = p1 as n1.m_2
			val target = first as m3.h_2
			val holder = second as g1.k0_2
			val changed = n1.r_2.V(519)
			gd_2.a(flag, target, holder, composer, changed)
			Unit
		}

		else -> {
			val floatValue = (p1 as Number).toFloat()
			val floatValue1 = (p2 as Number).toFloat()
			val scope = first as uc.e_2
			val state = second as m1_2
			// The floats are passed second-first, after the flag and state.
			pc.z_2.r(scope, null, 0, j1_2(flag, state, floatValue1, floatValue, null), 3)
			true
		}
	}

	constructor(modifier: z1.q_2, content: ItemContent, flag: Boolean, i: Int) : super(2) {
		variant = 1
		first = modifier
		second = content
		this.flag = flag
	}

	constructor(flag: Boolean, target: m3.h_2, holder: g1.k0_2, i: Int) : super(2) {
		variant = 2
		this.flag = flag
		first = target
		second = holder
	}

	constructor(flag: Boolean, scope: uc.e_2, state: OffsetState) : super(2) {
		variant = 0
		this.flag = flag
		first = scope
		second = state
	}
}
