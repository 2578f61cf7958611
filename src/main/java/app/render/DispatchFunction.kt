/*
 * Runs one of thirty bodies (variants 0 through 28, plus a fallback) through a single one-argument
 * function, chosen by the integer stored at construction. Each body casts the call argument and
 * the captured value to the types it expects, so a variant paired with the wrong captured object
 * fails with ClassCastException when invoked. Bodies include clamping an offset, copying layer
 * properties while recording change bits, describing edit commands, walking nodes, and reacting to
 * a completion cause by cancelling or completing jobs and futures. Depending on the variant, the
 * result is Unit, a Boolean or a computed value.
 */
package app.render

import c8.se
import ui.effects.q1_2
import n1.k2_2
import n1.o1_2
import n1.r1_2
import pc.j1_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * One-argument lambda whose body is chosen by [variant]; [captured] holds the
 * value that body works on.
 */
class DispatchFunction : Lambda<Any?>, Function1<Any?, Any?> {
	@JvmField
	val variant: Int

	@JvmField
	val captured: Any?

	constructor(variant: Int, captured: Any?) : super(1) {
		this.variant = variant
		this.captured = captured
	}

	/**
	 * Any variant other than 0 through 28, including numbers never assigned, runs the final
	 * map-entry branch.
	 */
	override fun invoke(p1: Any?): Any? = when (variant) {
		0 -> DisposeAction(0, captured as EffectOwner)

		1 -> DisposeAction(1, captured as EffectHost)

		2 -> {
			(p1 as b2.d_2).G0(captured as NodeTarget)
			true
		}

		3 -> {
			val receiver = p1 as z2.k_2
			val state = captured as a3.a_2
			val key = z2.r_2.B
			key.a(receiver, state)
			Unit
		}

		4 -> {
			val matrix = (p1 as f2.z_2).a
			val coordinates = captured as r2.r_2
			r2.u0_2.f(coordinates).L(coordinates, matrix)
			Unit
		}

		5 -> {
			var floatValue = (p1 as Number).toFloat()
			val holder = captured as q1_2
			val offset = holder.a
			// Shrinks the delta so the offset stays within 0..limit and returns the delta actually
			// applied; with offset 8 and limit 10, a delta of 5 becomes 2 (offset 10), and a delta
			// of -12 becomes -8 (offset 0).
			val target = offset.g() + floatValue
			val limit = holder.b
			// Keep the offset within 0..limit
			if (target > limit.g()) {
				floatValue = limit.g() - offset.g()
			} else if (target < 0.0f) {
				floatValue = -offset.g()
			}
			offset.i(offset.g() + floatValue)
			floatValue
		}

		6 -> {
			(captured as e6.d_2).W = true
			Unit
		}

		7 -> {
			val spec = captured as f2.j0_2
			val layerScope = p1 as f2.f0_2
			layerScope.d(spec.Z)
			layerScope.f(spec.a0)
			layerScope.a(spec.b0)
			layerScope.k(0.0f)
			layerScope.g(spec.c0)
			val d0 = spec.d0
			// Each of these three fields is written, and its bit ORed into M, only when the new
			// value differs, so M gains a bit only for fields that actually changed.
			if (layerScope.U != d0) {
				layerScope.M = layerScope.M or 0x400
				layerScope.U = d0
			}
			val e0 = spec.e0
			if (layerScope.V != e0) {
				layerScope.M = layerScope.M or 0x800
				layerScope.V = e0
			}
			layerScope.j(spec.f0)
			layerScope.h(spec.g0)
			val h0 = spec.h0
			if (layerScope.Y != h0) {
				layerScope.M = layerScope.M or 0x4000
				layerScope.Y = h0
			}
			layerScope.b(spec.i0)
			layerScope.i(spec.j0)
			Unit
		}

		8 -> {
			val request = p1 as g3.d0_2
			val resolver = captured as g3.k_2
			// Resolves a copy of the request whose first field is null and whose other four fields
			// are kept, then returns that result's value.
			resolver.a(g3.d0_2(null, request.b, request.c, request.d, request.e)).value
		}

		9 -> {
			val command = p1 as h3.j_2
			// Compares by identity, so only the captured command itself gets the " > " marker;
			// every other line gets three spaces of the same width so the lines align.
			val prefix = if ((captured as h3.j_2) === command) " > " else "   "
			val builder = StringBuilder().append(prefix)
			val description: String
			if (command is h3.a_2) {
				val text = StringBuilder("CommitTextCommand(text.length=")
				description = a0.e_2.k(text.append(command.a.M.length).append(", newCursorPosition="), command.b, ')')
			} else if (command is h3.t_2) {
				val text = StringBuilder("SetComposingTextCommand(text.length=")
				description = a0.e_2.k(text.append(command.a.M.length).append(", newCursorPosition="), command.b, ')')
			} else if (command is h3.s_2) {
				description = command.toString()
			} else if (command is h3.h_2) {
				description = command.toString()
			} else if (command is h3.i) {
				description = command.toString()
			} else if (command is h3.u_2) {
				description = command.toString()
			} else if (command is h3.l_2) {
				description = "FinishComposingTextCommand()"
			} else if (command is h3.g_2) {
				description = "DeleteAllCommand()"
			} else {
				// Types that are not listed fall back to their simple class name, or to a fixed
				// placeholder when the class is anonymous.
				val simpleName = command::class.simpleName
				description = "Unknown EditCommand: " + (simpleName ?: "{anonymous EditCommand}")
			}
			builder.append(description).toString()
		}

		10 -> {
			val event = p1 as j2.c0_2
			val controller = captured as j2.c_2
			// The controller handles the event first; the optional listener in i runs afterwards
			// and is skipped when null.
			controller.g(event)
			val listener = controller.i
			listener?.invoke(event)
			Unit
		}

		11 -> {
			z2.t_2.d(p1 as z2.k_2, (captured as Pair<*, *>).first as String)
			Unit
		}

		12 -> {
			val offset = (captured as l1.p_2).d.g()
			val layerScope = p1 as f2.f0_2
			layerScope.k(offset - e2.f_2.b(layerScope.Z))
			Unit
		}

		13 -> {
			n1.a0_2.N.removeFrameCallback(captured as n1.z_2)
			Unit
		}

		14 -> {
			val cause = p1 as Throwable?
			val cancellation = CancellationException("Recomposer effect job completed")
			cancellation.initCause(cause)
			val recomposer = captured as r1_2
			// Holding the lock on b, the running job (when present) gets the cancellation, o is
			// cleared and a callback is attached; with no job, the cancellation is stored in d and
			// the state goes straight to ShutDown.
			synchronized(recomposer.b) {
				val job = recomposer.c
				if (job != null) {
					val state = recomposer.r
					state.j(null, o1_2.ShuttingDown)
					job.f(cancellation)
					recomposer.o = null
					val callback = CompletionCallback(recomposer, 17, cause)
					(job as j1_2).I(callback)
				} else {
					recomposer.d = cancellation
					val state = recomposer.r
					state.j(null, o1_2.ShutDown)
				}
			}
			Unit
		}

		15 -> {
			(captured as n1.v_2).v(p1)
			Unit
		}

		16 -> {
			val cause = p1 as Throwable?
			val future = captured as n5.k_2
			// With a null cause the future must already be done or this throws; a
			// CancellationException cancels it with interruption, and any other failure is passed
			// on as its inner cause when that exists, otherwise as itself.
			if (cause == null) {
				if (!future.M.isDone()) {
					throw IllegalArgumentException("Failed requirement.")
				}
			} else if (cause is CancellationException) {
				future.M.cancel(true)
			} else {
				val settable = future.M
				val inner = cause.cause
				settable.j(inner ?: cause)
			}
			Unit
		}

		17 -> {
			(captured as p8.a_2<*>).cancel(false)
			Unit
		}

		18 -> {
			val intValue = (p1 as Number).toInt()
			(captured as nc.e_2).d(intValue)
		}

		19 -> {
			val range = p1 as kc.d_2
			val sequence = captured as CharSequence
			// The range end N is inclusive, hence N + 1 for the exclusive subSequence end; M = 2
			// and N = 4 give the characters at 2, 3 and 4.
			sequence.subSequence(range.M, range.N + 1).toString()
		}

		20 -> {
			val node = p1 as o2.k_2
			@Suppress("UNCHECKED_CAST")
			val ref = captured as Ref.ObjectRef<Any?>
			val found = ref.element
			// Keeps only the first node with Z set and always returns true, so the walk visits
			// every node.
			if (found == null && node.Z) {
				ref.element = node
			}
			true
		}

		21 -> {
			// Stops the traversal at the first node with Z set and records that by clearing the
			// flag.
			if ((p1 as o2.k_2).Z) {
				(captured as Ref.BooleanRef).element = false
				t2.h1.CancelTraversal
			} else {
				t2.h1.ContinueTraversal
			}
		}

		22 -> {
			val cause = p1 as Throwable?
			val request = captured as o2.b0_2
			val continuation = request.O
			continuation?.d(cause)
			// Clearing O after the call means a later completion finds null and does not resume
			// the continuation again.
			request.O = null
			Unit
		}

		23 -> {
			val cause = p1 as Throwable?
			val connection = captured as o4.a0_2
			if (cause != null) {
				connection.S.N(o4.b0_2(cause))
			}
			// Closes U's value only when U.N is not the same object as rb.l_2.a, whether or not
			// there was a cause.
			if (connection.U.N !== rb.l_2.a) {
				(connection.U.value as q4.i).close()
			}
			Unit
		}

		24 -> {
			val density = p1 as n3.b_2
			(captured as androidx.compose.ui.node.a_2).T(density)
			Unit
		}

		25 -> {
			val marker = p1 as j8.g_2
			val items = (captured as qa.t_2).f
			var match: Any? = null
			val size = items.size
			var index = 0
			// Linear scan that returns the first qa.b1_2 item whose b equals the marker, or null;
			// every item is first cast to qa.l0_2.
			while (index < size) {
				val item = items[index]
				index++
				val entry = item as qa.l0_2
				if (entry is qa.b1_2 && entry.b.equals(marker)) {
					match = item
					break
				}
			}
			match as qa.b1_2?
		}

		26 -> {
			val state = (captured as r0.k_2).c.get(p1) as k2_2<*>?
			val size = if (state != null) (state.value as n3.k_2).a else 0L
			n3.k_2(size)
		}

		27 -> {
			val color = p1 as s0.n_2
			// Each channel goes through se.b with its own range, 0..1 for b and a and -0.5..0.5
			// for c and d, before being packed and passed to f2.r_2.a with the captured value.
			val packed = f2.r_2.a(
				f2.d0_2.a(
					se.b(color.b, 0.0f, 1.0f), se.b(color.c, -0.5f, 0.5f),
					se.b(color.d, -0.5f, 0.5f), se.b(color.a, 0.0f, 1.0f), g2.d_2.t
				),
				captured as g2.c_2
			)
			f2.r_2(packed)
		}

		28 -> {
			val alpha = ((captured as k2_2<*>).value as Number).toFloat()
			(p1 as f2.f0_2).a(alpha)
			Unit
		}

		else -> {
			val entry = p1 as Map.Entry<*, *>
			val key = entry.key
			val value = entry.value as r2.v0
			val state = captured as r2.d0_2
			// Disposes the value when the key's index is negative or at least Q, and returns
			// whether it did; with Q = 3, index 3 disposes and index 2 keeps.
			val index = state.Y.k(key)
			var disposed = false
			if (index < 0 || index >= state.Q) {
				value.dispose()
				disposed = true
			}
			disposed
		}
	}

	constructor(command: h3.j_2, owner: w5.t_2) : super(1) {
		variant = 9
		captured = command
	}
}
