/*
 * Wraps an integer kind tag and an untyped value, and implements a set of interfaces whose methods
 * each cast that value to the one type they need. The value's runtime type is fixed by whichever
 * constructor built the instance, so calling a method meant for another kind fails with a
 * ClassCastException. Several methods edit the stored object in place: a key-to-value-or-set table
 * scanned through packed control bytes, a compare-and-set state loop, and a per-key cache of
 * previous input. Others forward to a stored delegate or write into a stored Parcel.
 */
package app.camera

import a0.c1_2
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Range
import c8.bc_2
import app.widget.t6_2
import java.io.IOException
import java.io.StringWriter
import java.util.LinkedList
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CancellationException
import o4.i0_2
import o4.k0_2
import r.d1_2
import r.y0_2
import sc.j0_2
import sc.u0_2

/**
 * kind never changes after construction, while value is mutable, and its type depends on the
 * constructor path taken.
 */
class TaggedHolder(@JvmField val kind: Int, @JvmField var value: Any?) : k.o_2, l.m_2, n8.g_2, od.l_2, k7.n_2, d1_2, d0.c_2, s0.p_2, c1_2 {
    /**
     * Builds a default value from the kind alone: kind 22 stores null, kinds 24 to 26 store the
     * nullable result of a class lookup, and any unlisted kind stores a new n8.r_2.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            6 -> o1.a0_2()
            7 -> p0.j_2(null)
            8 -> j0_2.b(k0_2.b)
            11 -> p0.q_2()
            21 -> p1.f_2(arrayOfNulls<u0.j_2>(16))
            22 -> null
            24 -> u.j_2.a.g(u.b0_2::class.java) as u.b0_2?
            25 -> u.j_2.a.g(u.n_2::class.java) as u.n_2?
            26 -> u.j_2.a.g(u.l_2::class.java) as u.l_2?
            else -> n8.r_2()
        }
    )
    constructor(g: p7.g_2, a: p7.a_2) : this(12, a)
    /**
     * x() and p() read this value back as a Range of Float, so o.a must return such a range for
     * the zoom ratio key.
     */
    constructor(o: s.o_2) : this(13, o.a(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE))
    /**
     * On API 28 and later the handler is not used and s.l_2 receives null; older versions wrap the
     * handler in s.m_2.
     */
    constructor(session: CameraCaptureSession, handler: Handler) : this(
        17,
        if (Build.VERSION.SDK_INT >= 28)
            s.l_2(session, null)
        else
            w5.e_2(session, s.m_2(handler))
    )
    constructor(n: l.n_2) : this(2, v.a_2(n))
    constructor(device: CameraDevice, handler: Handler) : this(18,
        if (Build.VERSION.SDK_INT >= 28)
            s.s_2(Objects.requireNonNull(device), null)
        else s.r_2(device, s.t_2(handler))
    )
    /**
     * f is used for four of the seven constraint controllers, with tags 2 and 3 and two other
     * wrappers; areAllConstraintsMet checks them in this list order.
     */
    constructor(i: w5.i) : this(20, (i.O as u5.f_2).let { f ->
        listOf<t5.c_2>(
            t5.a_2(i.M as u5.f_2, 0), t5.a_2(i.N as u5.a_2),
            t5.a_2(i.P as u5.f_2, 4), t5.a_2(f, 2), t5.a_2(f, 3), t5.e_2(f),
            t5.d_2(f)
        )
    })
    constructor(b: l.b0_2) : this(27, v4.f_2(b))

    /**
     * Any IOException is swallowed, so the returned string holds only what was written before the
     * failure.
     */
    fun serialize(o: Any?): String {
        val sw = StringWriter()
        try {
            val d = value as o9.d_2
            val e = o9.e_2(sw, d.M, d.N, d.O, d.P)
            e.h(o)
            e.j()
            e.b.flush()
        } catch (ignored: IOException) {
        }
        return sw.toString()
    }

    /** Removes [obj] from every slot of the scope map and drops slots that end up empty. */
    fun removeScope(obj: Any?) {
        val q = value as p0.q_2
        val bms = q.a
        // Only control words 0 to size-2 are scanned, and the last of them is a partial group.
        val last = bms.size - 2
        Bitmaps@ for (ai in 0..last) {
            val bitmap0 = bms[ai]
            // A group of eight slots that is not entirely empty or deleted
            if (bitmap0.inv() shl 7 and bitmap0 and -9187201950435737472L != -9187201950435737472L) {
                // Worked value: for ai below last, ai-last is negative, its inverse is
                // non-negative and ushr 31 gives 0, so m is 8; for ai equal to last the inverse is
                // -1, giving 1 and m of 7.
                val m = 8 - (ai - last).inv().ushr(31)
                var bits = bitmap0
                var k = 0
                Bits@ while (k < m) {
                    // A control byte below 128 marks an occupied slot; empty and deleted bytes
                    // have their high bit set.
                    if ((bits and 255L) < 128) {
                        // Slot index is group times eight plus byte offset, e.g. group 2, byte 3
                        // gives slot 19.
                        val slot = (ai shl 3) + k
                        val key = q.b[slot]
                        val rawValue = q.c[slot]
                        val hit = when (rawValue) {
                            is p0.r_2 -> {
                                val rs = rawValue
                                val elements = rs.b
                                val sm = rs.a
                                val lastM = sm.size - 2
                                SM@ for (j in 0..lastM) {
                                    val b1 = sm[j]
                                    if (b1.inv() shl 7 and b1 and -9187201950435737472L != -9187201950435737472L) {
                                        val n = 8 - (j - lastM).inv().ushr(31)
                                        var before = b1
                                        var l = 0
                                        Element@ while (l < n) {
                                            if ((before and 255L) < 128) {
                                                val bucketSlot = (j shl 3) + l
                                                // Set members are compared by identity, not equals.
                                                if (elements[bucketSlot] === obj) {
                                                    rs.i(bucketSlot)
                                                }
                                            }
                                            before = before shr 8
                                            l++
                                        }
                                        if (n != 8) break@SM
                                    }
                                    if (j == lastM) break@SM
                                }
                                // The scan of the inner set decides nothing itself; the key's slot
                                // is dropped when rs.g() returns true, the same check removeValue
                                // uses before removing a key.
                                rs.g()
                            }
                            else -> (rawValue === obj)
                        }
                        // A single value is dropped only when it is the very same instance as obj.
                        if (hit) q.h(slot)
                    }
                    bits = bits shr 8
                    k++
                }
                if (m != 8) break@Bitmaps
            }
            if (ai == last) break@Bitmaps
        }
    }

    val state: i0_2
        get() = (value as u0_2).value as i0_2

    fun setState(newState: i0_2) {
        val flow = (value as u0_2)
        while (true) {
            var old: Any? = flow.value
            val current = old as i0_2?
            var next: Any? = when {
                // A d0_2 or k0_2.b state is replaced outright, a d_2 state keeps the larger a
                // (current 3, new 5 yields the new state), and b0_2 is never replaced.
                current is o4.d0_2 || current == k0_2.b -> newState
                current is o4.d_2 -> if (newState.a > current.a) newState else current
                current is o4.b0_2 -> current
                else -> throw b4.j_2()
            }
            // Null on either side is swapped for tc.c_2.b before the compare-and-set, and a failed
            // j() rereads the value and retries.
            val nullSymbol = tc.c_2.b
            if (old == null) old = nullSymbol
            if (next == null) next = nullSymbol
            if (flow.j(old, next)) return
        }
    }

    override fun accept(rootMethod: Any?, configuredReporter: Any?) {
        val intermediateImplementationMethod = rootMethod as p7.h_2
        val result = configuredReporter as n8.l_2
        val callback = p7.f_2(0, result)
        val connectWithInformation = intermediateImplementationMethod.q() as p7.e_2
        val segment = value as p7.a_2
        val _data = Parcel.obtain()
        // The interface token, the callback binder and the segment must be written in the order
        // the receiving side reads them.
        _data.writeInterfaceToken(connectWithInformation.f)
        _data.writeStrongBinder(callback)
        w7.a_2.c(_data, segment)
        connectWithInformation.b(_data, 1)
    }

    override fun x(): Float = (value as Range<Float>).lower

    override fun p(): Float = (value as Range<Float>).upper

    override fun get(index: Int): s0.z_2 = value as s0.z_2

    override fun y() {}

    /**
     * A k.t_2 first gets c(false) on its v.j() result, then the call is forwarded to the
     * delegate's Q if it is non-null.
     */
    override fun a(actual: k.i?, e: Boolean) {
        if (actual is k.t_2) {
            actual.v.j().c(false)
        }
        val delegate = (value as l.i)
        val outer = delegate.Q
        outer?.a(actual, e)
    }

    override fun l(body: Any?) = Optional.ofNullable(((value as od.l_2).l(body as zc.d0_2)))

    override fun h(request: TotalCaptureResult) {}

    /**
     * Sets the zoom ratio on the builder to 1.
     */
    override fun t(builder: q.a_2) {
        builder.c(CaptureRequest.CONTROL_ZOOM_RATIO, 1f)
    }

    /**
     * Only kind 4, the wrapper made by registerCallback, reacts, by calling d() on its stored
     * callback.
     */
    override fun onSuccess(result: Any?) {
        if (kind == 4)
            (value as n8.h_2).d()
    }

    /** A key maps either to a single value or to a set of values. */
    fun addValue(key: Any?, value: Any?) {
        val q = (this.value as p0.q_2)
        // A negative index means the key is absent, and its inverse is the free slot, e.g. -6
        // gives slot 5.
        val index = q.d(key)
        val created = index < 0
        val existing = if (created) null else q.c[index]
        var stored = value
        if (existing != null) {
            // An existing set gains the value; a different single value is promoted to a new set
            // holding both; the same instance is left as it is.
            if (existing is p0.r_2) {
                existing.a(value)
                stored = existing
            } else if (existing !== value) {
                val buckets = p0.r_2()
                buckets.a(existing)
                buckets.a(value)
                stored = buckets
            } else {
                stored = existing
            }
        }
        if (created) {
            val slot = index.inv()
            q.b[slot] = key
            q.c[slot] = stored
            return
        }
        q.c[index] = stored
    }

    fun removeValue(key: Any?, value: Any?): Boolean {
        val q = (this.value as p0.q_2)
        // A missing key returns false; a single value is matched with equals, unlike addValue,
        // which uses identity.
        val existing = q.e(key) ?: return false
        if (existing is p0.r_2) {
            val buckets = existing
            val removed = buckets.h(value)
            // The key is dropped only when something was removed and buckets.g() then returns
            // true.
            if (removed && buckets.g())
                q.g(key)
            return removed
        } else if (existing == value) {
            q.g(key)
            return true
        }
        return false
    }

    /** Pairs every added entry with the cached data of its previous event and updates that cache. */
    fun buildSnapshot(
        added: w5.c_2,
        metadata: u2.u_2
    ): d2.o_2 {
        // Removed cache entries are overwritten with this marker instead of being deleted, and
        // reads treat it as absent.
        val invalid = p0.k_2.a
        val inputCaches = (this.value as p0.j_2)
        val addedIds = (added.M as List<*>)
        val outputCaches = p0.j_2(addedIds.size)
        for (index in addedIds.indices) {
            val id = addedIds[index] as o2.s_2
            val key = id.a
            // A negative result means no cached input exists for this key.
            val found = q0.a_2.b(inputCaches.N, inputCaches.P, key)
            val stored = if (found < 0) null else inputCaches.O[found]
            val cachedInput = (if (stored === invalid) null else stored) as o2.r_2?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // Without a cached input, the previous uptime and position come from the entry itself
            // and previousDown is false.
            if (cachedInput == null) {
                previousUptime = id.b
                previousPosition = id.d
                previousDown = false
            } else {
                previousUptime = cachedInput.a
                previousDown = cachedInput.c
                previousPosition = metadata.x(cachedInput.b)
            }
            outputCaches.b(id.a, o2.q_2(id.a, id.b, id.d, id.e, id.f, previousUptime, previousPosition, previousDown, id.g, id.i, id.j, id.k))
            val down = id.e
            // Down entries store a fresh cache for the next call, while up entries mark their slot
            // invalid and set M.
            if (down) {
                inputCaches.b(key, o2.r_2(id.b, id.c, down))
            } else {
                val removeSlot = q0.a_2.b(inputCaches.N, inputCaches.P, key)
                if (removeSlot >= 0) {
                    val values = inputCaches.O
                    if (values[removeSlot] !== invalid) {
                        values[removeSlot] = invalid
                        inputCaches.M = true
                    }
                }
            }
        }

        return d2.o_2(outputCaches, added)
    }

    override fun m(): a0.b0_2 {
        return (value as a0.b0_2)
    }

    /**
     * A NumberKeyListener or an existing v4.d_2 is returned unwrapped, null stays null, and any
     * other listener is wrapped once in v4.d_2.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? = if (listener is NumberKeyListener) {
        listener
    } else if (listener is v4.d_2) {
        listener
    } else if (listener == null) {
        null
    } else {
        v4.d_2(listener)
    }

    override fun q(p: k.i?): Boolean {
        val presenter = value as l.i
        // Returns false for the presenter's own O; otherwise the result comes from Q, or is false
        // when Q is null.
        if (p === presenter.O) return false
        (p as k.t_2).w
        return presenter.Q?.q(p) ?: false
    }

    fun cancelRequests(e: CancellationException) {
        val requests = value as p1.f_2

        // The b of each of the first O entries is copied into an array before any of them gets
        // d(e); afterwards l() must return true or an IllegalStateException is thrown.
        with(arrayOfNulls<pc.f_2>(requests.O)) {
            fun request(index: Int) = (requests.M[index] as u0.j_2).b
            fun store(index: Int) {
                this[index] = request(index)
            }

            indices.forEach(::store)
            forEach { it!!.d(e) }
        }

        if (!requests.l())
            throw IllegalStateException("uncancelled requests present")
    }

    fun resumeRequests() {
        val requests = value as p1.f_2

        // Each of the first O entries is resumed with rb.m_2.a, and h() runs only after all of
        // them have been resumed.
        fun request(it: Int) = (requests.M[it] as u0.j_2).b
        fun complete(it: Int) {
            request(it).resumeWith(rb.m_2.a)
        }

        (0..<requests.O).forEach(::complete)

        requests.h()
    }

    fun registerCallback(callback: n8.h_2) {
        // A kind-4 wrapper makes onSuccess forward to callback.d().
        val wrapper = TaggedHolder(4, callback)
        (value as n8.r_2).c(n8.m_2.a, wrapper)
    }

    /** Writes a type byte (0, 1 or 2) and, unless the type is 0, the float value. */
    fun writeFlags(flags: Long) {
        // The byte is 1 or 2 when the type equals one of the two listed constants and 0 otherwise.
        // Both writes go to the Parcel held in value, byte first, then the float.
        val type = n3.n_2.b(flags)
        val unspecified = n3.o_2.a(type, 0L)
        var code = 0
        when {
            !unspecified -> when {
                n3.o_2.a(type, 4294967296L) -> code = 1
                n3.o_2.a(type, 8589934592L) -> code = 2
            }
        }
        writeByte2(code.toByte())
        val stillUnspecified = n3.o_2.a(n3.n_2.b(flags), 0L)
        when {
            !stillUnspecified -> writeFloat2(n3.n_2.c(flags))
        }
    }

    fun setEnabled(value: Boolean) {
        val watcher = ((this.value as v.a_2).N as w5.l_2).O as v4.h_2
        // Nothing happens when O already equals the requested state. Otherwise N is removed from
        // compat.b under the write lock before O changes, and enabling then calls v4.h_2.a.
        if (watcher.O != value) {
            if (watcher.N != null) {
                val compat = t4.i.a()
                val callback = watcher.N
                bc_2.d(callback, "initCallback cannot be null")
                val lock = compat.a
                lock.writeLock().lock()
                try {
                    compat.b.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.O = value
            if (value) {
                v4.h_2.a(watcher.M, t4.i.a().b())
            }
        }
    }

    fun releaseListeners(delegate: a5.d_2?) {
        val helper = value as a7.l_2
        // Every pending entry gets b() before the list is cleared and c is reset to null.
        helper.b = delegate
        val pending = helper.d as LinkedList<*>
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as u7.f_2).b()
        }
        pending.clear()
        helper.c = null
    }

    fun writeByte2(byte: Byte) {
        (value as Parcel).writeByte(byte)
    }

    fun writeFloat2(float: Float) {
        (value as Parcel).writeFloat(float)
    }

    /**
     * A constraint blocks work when both b(p) and c on its tracker's current value are true. All
     * blockers are logged by class name, and the result is true only when none block.
     */
    fun areAllConstraintsMet(p: w5.p_2): Boolean = (value as List<t5.c_2>).filter {
        it.b(p) && it.c(it.a.a())
    }.also {
        if (it.any()) n5.q_2.d().a(s5.h_2.a, "Work ${p.a} constrained by " +
                it.joinToString { controller -> controller.javaClass.simpleName })
    }.isEmpty()

    override fun o(error: Throwable?) {
        // Under the lock, e.N's p() is always called, but b() runs only for state codes 3, 5 or 6
        // and only when the error is not a CancellationException.
        synchronized((value as r.i0_2).a) {
            val v = (value as r.i0_2).e.N
            (v as y0_2).p()
            val s = r.o_2.i((value as r.i0_2).l)
            if ((s == 3 || s == 5 || s == 6) && error !is CancellationException) {
                t6_2.f("CaptureSession", "Opening session with fail " + r.o_2.k((value as r.i0_2).l), error)
                (value as r.i0_2).b()
            }
        }
    }

}
