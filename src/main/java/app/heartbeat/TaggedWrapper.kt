/*
 * Bundles many unrelated behaviours into one wrapper whose integer `kind` picks the meaning of the
 * mutable `target`: day-based fire records in SharedPreferences, delegating animation specs, fling
 * decay maths, a preview surface handler, a JSON body converter, latch and task completion
 * callbacks, and menu callbacks. Each method casts `target` to the one type it expects, so a
 * method called on an instance built for another kind fails with ClassCastException. The
 * preference methods share one layout: every Set-valued key holds UTC `yyyy-MM-dd` strings, beside
 * the Long "fire-count", the String "last-used-date" and the Long "fire-global". They all lock
 * this instance and nest freely, since the monitor is reentrant.
 */
package app.heartbeat

import android.content.Context
import android.content.SharedPreferences
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.util.SparseArray

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

import c8.bc_2

import app.widget.t6_2

import app.heartbeat.z_2

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs

/**
 * `kind` is fixed at construction and only chooses branches inside `accept`, `d`, `onSuccess` and
 * `showContextMenu`; every other override works the same for any kind whose `target` has the
 * matching type.
 */
class TaggedWrapper(val kind: Int, var target: Any?) : z_2, y.s0_2, k7.n_2, n8.g_2, n8.f_2, n8.d_2, n8.h_2,
    o4.c_2, od.l_2, r.d1_2, d0.c_2, s0.a0_2, s0.p_2, s0.i1, o4.g_2, u0.i {

    /**
     * The first argument is discarded; only `kind` and `target` are kept.
     */
    constructor(unsigned: Any?, kind: Int, target: Any?): this(kind, target)

    /**
     * Kind 18; `g`, `n`, `v` and `w` read this `r0.i0_2` target.
     */
    constructor(decayProvider: n3.b_2) : this(18, r0.i0_2(r0.n0_2.a, decayProvider)) {
    }

    constructor(range: ec.c_2) : this(12, range) {
    }

    /**
     * `target` is null when the lookup through `provider.g` returns null.
     */
    constructor(provider: a0.b1_2) : this(29, (provider.g(u.a_2::class.java) as u.a_2?)?.a) {
    }

    /**
     * Kind 19 backs the fire-record methods; the file name is "FirebaseHeartBeat" followed by
     * `name`, opened with mode 0 (private).
     */
    constructor(context: Context, name: String) : this(19, context.getSharedPreferences("FirebaseHeartBeat$name", 0)) {
    }

    /**
     * Kind 23; without `damping` a kind-22 wrapper is built in its place, and either one is
     * wrapped in `w5.i`, which `u`, `b`, `q`, `m` and `a` delegate to.
     */
    constructor(speed: Float, frequency: Float, damping: s0.o_2?) : this(23, w5.i(
        if (damping != null) a0.b1_2(speed, frequency, damping) else TaggedWrapper(
            speed,
            frequency
        )
    )) {
    }

    /**
     * Kind 22; `get` hands back this same `s0.b0_2` for every index.
     */
    constructor(speed: Float, frequency: Float) : this(22,
        s0.b0_2(
            speed,
            frequency,
            1.0E-2f
        )
    ) {
    }

    /**
     * Only kinds 7, 9, 10, 11 and 27 get a default target; every other kind keeps null until
     * `target` is assigned.
     */
    constructor(kind: Int) : this(kind, null) {
        when(kind) {
            // A count of one means the first `countDown` from `d`, `onSuccess` or `onFailure`
            // releases every waiter.
            7 -> target = CountDownLatch(1)
            9 -> target = AtomicInteger(0)
            10 -> target = c8.r1_2.a(Looper.getMainLooper())
            11 -> target = SparseArray<Any?>(10)
            27 -> target = u0.h_2.b
        }
    }

    /**
     * Evicts one date: the lexicographically smallest across all Set-valued keys, which for ISO
     * dates is also the earliest day.
     */
    @Synchronized
    fun removeOldestFire() {
        val sharedPrefs = target as SharedPreferences
        val globalId = sharedPrefs.getLong("fire-count", 0)
        var oldestDate: String? = null
        var oldestKey = ""
        for ((key, value) in sharedPrefs.all.entries) {
            if (value is Set<*>) {
                for (date in value as Set<String>) {
                    if (oldestDate == null || oldestDate.compareTo(date) > 0) {
                        oldestKey = key
                        oldestDate = date
                    }
                }
            }
        }
        // The set is copied before editing because Android forbids modifying the instance that
        // `getStringSet` returns.
        val dates = HashSet(sharedPrefs.getStringSet(oldestKey, HashSet<String>())!!)
        if (oldestDate != null) dates.remove(oldestDate)
        // The count goes down by one in the same commit that writes the shortened set, so set and
        // count change together.
        sharedPrefs.edit().putStringSet(oldestKey, dates).putLong("fire-count", globalId - 1L).commit()
    }

    /**
     * Keeps only today's entry in each key that has one, drops all other set keys, and resets
     * "fire-count" to the number of keys kept; for example, three keys of which one holds today
     * leave that key as a one-element set and a count of 1.
     */
    @Synchronized
    fun trimFireRecords() {
        val sharedPrefs = target as SharedPreferences
        val editor = sharedPrefs.edit()
        var newFireCount = 0
        for ((key, value) in sharedPrefs.all.entries) {
            if (value is Set<*>) {
                val today = formatDate(System.currentTimeMillis())
                val id = key
                if (value.contains(today)) {
                    val fireDates = HashSet<String>()
                    fireDates.add(today)
                    newFireCount++
                    editor.putStringSet(id, fireDates)
                } else {
                    editor.remove(id)
                }
            }
        }
        if (newFireCount == 0) {
            // The count key is removed rather than set to zero when no key holds today.
            editor.remove("fire-count")
        } else {
            editor.putLong("fire-count", newFireCount.toLong())
        }
        editor.commit()
    }

    /**
     * Lists, per key, every recorded date except today's, omitting keys left empty; the stored
     * sets are not changed, only the "fire-global" stamp is.
     */
    fun collectFireRecords(): ArrayList<r9.a_2> {
        synchronized(this) {
            val result = ArrayList<r9.a_2>()
            val sharedPrefs = target as SharedPreferences
            for ((key, value) in sharedPrefs.all.entries) {
                if (value is Set<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val fireDates = HashSet(value as Set<String>)
                    fireDates.remove(formatDate(System.currentTimeMillis()))
                    if (fireDates.isNotEmpty()) {
                        result.add(r9.a_2(key, ArrayList(fireDates)))
                    }
                }
            }
            // The stamp is taken after the scan; the inner `synchronized` reenters the monitor
            // already held.
            val timestamp = System.currentTimeMillis()
            synchronized(this) {
                val s = target as SharedPreferences
                s.edit().putLong("fire-global", timestamp).commit()
                return result
            }
        }
    }

    /**
     * `today` comes from `timestamp`, not the clock. When "last-used-date" already equals it, the
     * date is at most moved to `id` and the count stays the same.
     */
    @Synchronized
    fun recordFire(timestamp: Long, id: String) {
        val today = formatDate(timestamp)
        val sharedPrefs = target as SharedPreferences
        if (sharedPrefs.getString("last-used-date", "") == today) {
            // If no key holds today's date despite the marker, nothing is recorded.
            val savedFireId = findDateKey(today) ?: return
            if (savedFireId == id) return // fire was already recorded today
            // move today's date to the new id
            moveFireDate(id, today)
            return
        }
        var storedCount = sharedPrefs.getLong("fire-count", 0)
        // Eviction happens only when the new count would be exactly 30: a stored 29 drops to 28
        // after `removeOldestFire`, and 29 is then written.
        if (storedCount + 1 == 30L) {
            removeOldestFire()
            storedCount = sharedPrefs.getLong("fire-count", 0)
        }
        val fireDates = HashSet(sharedPrefs.getStringSet(id, HashSet<String>())!!)
        fireDates.add(today)
        // One commit writes the set, the count and the marker, so the same-day check above sees
        // all three together.
        sharedPrefs.edit()
            .putStringSet(id, fireDates)
            .putLong("fire-count", storedCount + 1L)
            .putString("last-used-date", today)
            .commit()
    }

    /**
     * Moves a date from whichever key holds it to `id`, leaving "fire-count" unchanged; this takes
     * two separate commits.
     */
    @Synchronized
    fun moveFireDate(id: String, physicalDate: String) {
        removeFireDate(physicalDate)
        val sharedPrefs = target as SharedPreferences
        val fireDates = HashSet(sharedPrefs.getStringSet(id, HashSet<String>())!!)
        fireDates.add(physicalDate)
        sharedPrefs.edit().putStringSet(id, fireDates).commit()
    }

    @Synchronized
    fun removeFireDate(physicalDate: String) {
        // Returns without writing when no key holds the date.
        val id = findDateKey(physicalDate) ?: return
        val sharedPrefs = target as SharedPreferences
        val fireDates = HashSet(sharedPrefs.getStringSet(id, HashSet<String>())!!)
        fireDates.remove(physicalDate)
        // An emptied key is removed so it no longer appears as a set entry.
        if (fireDates.isEmpty()) {
            sharedPrefs.edit().remove(id).commit()
        } else {
            sharedPrefs.edit().putStringSet(id, fireDates).commit()
        }
    }

    /**
     * Returns true and stores `timestamp` when nothing is stored yet or the stored stamp falls on
     * another UTC day; two timestamps an hour apart inside one UTC day give false for the second.
     */
    fun recordGlobalFire(timestamp: Long): Boolean {
        synchronized(this) {
            val sharedPrefs = target as SharedPreferences
            return if (sharedPrefs.contains("fire-global")) {
                val storedGlobal = sharedPrefs.getLong("fire-global", -1L)
                if (formatDate(storedGlobal) != formatDate(timestamp)) {
                    sharedPrefs.edit().putLong("fire-global", timestamp).commit()
                    true
                } else {
                    false
                }
            } else {
                sharedPrefs.edit().putLong("fire-global", timestamp).commit()
                true
            }
        }
    }

    /**
     * Renders the UTC calendar day of epoch millis as `yyyy-MM-dd`, so every date comparison here
     * is by UTC day, not local day.
     */
    @Synchronized
    fun formatDate(timestamp: Long): String {
        return Date(timestamp).toInstant().atOffset(ZoneOffset.UTC).toLocalDateTime()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @Synchronized
    fun findDateKey(physicalDate: String): String? {
        val sharedPrefs = target as SharedPreferences
        for ((key, value) in sharedPrefs.all.entries) {
            if (value is Set<*>) {
                @Suppress("UNCHECKED_CAST")
                val fireDates = value as Set<String>
                for (date in fireDates) {
                    if (physicalDate == date) {
                        return key
                    }
                }
            }
        }
        return null
    }

    override fun accept(arg1: Any?, arg2: Any?) {
        when(kind) {
            // Kind 6 completes `taskSource` with null straight after the one-way transact (flag 1)
            // and does not wait for any reply; the parcel is recycled in `finally` even if
            // transact throws.
            6 -> {
                val client = arg1 as n7.c_2
                val taskSource = arg2 as n8.l_2
                val service = client.q() as n7.a_2
                val request = target as l7.m_2
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.f)
                w7.a_2.c(data, request)
                try {
                    service.e.transact(1, data, null, 1)
                } finally {
                    data.recycle()
                }
                taskSource.b(null)
            }
            else -> {
                // Here `taskSource` is handed to the `p7.f_2` callback, written into the parcel
                // ahead of the request, rather than completed directly.
                val client = arg1 as p7.h_2
                val taskSource = arg2 as n8.l_2
                val callback = p7.f_2(1, taskSource)
                val service = client.q() as p7.e_2
                val request = target as p7.a_2
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.f)
                data.writeStrongBinder(callback)
                w7.a_2.c(data, request)
                data.writeStrongBinder(null)
                service.b(data, 2)
            }
        }
    }

    override fun u(
        lastVelocity: s0.o_2,
        lastTarget: s0.o_2,
        targetVelocity: s0.o_2
    ): s0.o_2 {
        // `u`, `b`, `q` and `m` pass their arguments unchanged to the wrapped `w5.i`.
        return (target as w5.i).u(
            lastVelocity,
            lastTarget,
            targetVelocity
        )
    }

    override fun b(
        lastValue: s0.o_2,
        lastTarget: s0.o_2,
        targetValue: s0.o_2
    ): Long {
        return (target as w5.i).b(
            lastValue,
            lastTarget,
            targetValue
        )
    }

    /**
     * The transform is wrapped in `s4.c_2` with null and 0 before it is handed to the target.
     */
    override fun c(transform: ec.e_2, continuation: vb.d_2): Any? =
        (target as o4.g_2).c(s4.c_2(transform, null, 0), continuation)

    override fun getData(): sc.h_2 = (target as o4.g_2).getData()

    override fun q(
        time: Long,
        lastValue: s0.o_2,
        lastTarget: s0.o_2,
        targetValue: s0.o_2
    ): s0.o_2 {
        return (target as w5.i).q(
            time,
            lastValue,
            lastTarget,
            targetValue
        )
    }

    /**
     * Kind 7 releases the latch; other kinds call `o()` on the target's `a`.
     */
    override fun d() {
        when (kind) {
            7 -> (target as CountDownLatch).countDown()
            else -> (target as n8.l_2).a.o()
        }
    }

    override fun t(event: q.a_2) {}

    override fun y() {}

    override fun a(): Boolean {
        // The cast only checks the target's type and throws if it is wrong; the result is always
        // false.
        target as w5.i
        return false
    }

    override fun m(
        time: Long,
        lastValue: s0.o_2,
        lastTarget: s0.o_2,
        targetValue: s0.o_2
    ): s0.o_2 {
        return (target as w5.i).m(time, lastValue, lastTarget, targetValue)
    }

    override fun e(state: Int) {}

    override fun s(page: Int) {}

    override fun j(surfaceRequest: y.a1_2) {
        // When `c8.k1_2.b()` is false, the same request is re-posted through the context's
        // executor and handled there instead.
        if (!c8.k1_2.b()) {
            v3.g_2.b((target as m0.k_2).getContext())
                .execute(a0.d0_2(this, 14, surfaceRequest))
            return
        }
        t6_2.a("PreviewView", "Surface requested by Preview.")
        val camera = surfaceRequest.c
        (target as m0.k_2).T = camera.i()
        surfaceRequest.b(
            v3.g_2.b((target as m0.k_2).getContext()),
            a0.h0_2(
                this,
                camera,
                surfaceRequest,
                7
            )
        )
        // The current `N` is kept only when it is an `m0.s_2` and `m0.k_2.b` returns false;
        // otherwise it is rebuilt, as `m0.u_2` when `b` is true and as `m0.s_2` when it is false.
        if (!((target as m0.k_2).N is m0.s_2) || m0.k_2.b(
                surfaceRequest,
                (target as m0.k_2).M
            )
        ) {
            (target as m0.k_2).N = if (m0.k_2.b(
                    surfaceRequest,
                    (target as m0.k_2).M
                )
            ) {
                val textureStrategy = m0.u_2((target as m0.k_2), (target as m0.k_2).O)
                // A fresh `m0.u_2` starts with `i` false and an empty reference in `k`.
                textureStrategy.i = false
                textureStrategy.k = AtomicReference()
                textureStrategy
            } else {
                m0.s_2((target as m0.k_2), (target as m0.k_2).O)
            }
        }
        // This state is built after `N` has been settled, so it holds the implementation chosen
        // for this request.
        val viewFinderState = k7.v_2(
            camera.i(),
            (target as m0.k_2).Q,
            (target as m0.k_2).N
        )
        (target as m0.k_2).R.set(viewFinderState)
        val thirdPartyImplementation = camera.l()
        val mainExecutor = v3.g_2.b((target as m0.k_2).getContext())

        @Suppress("UNCHECKED_CAST")
        val observers = thirdPartyImplementation.O as HashMap<Any?, Any?>
        // The observer map is shared, so lookup, disable and replace happen under its lock; the
        // old observer's `M` is cleared before the new one takes its key, and both go to the
        // background task.
        synchronized(observers) {
            // deactivate the observer previously registered for this state
            val s = observers[viewFinderState] as a0.s0_2?
            if (s != null) {
                s.M.set(false)
            }
            val observer = a0.s0_2(mainExecutor, viewFinderState)
            observers[viewFinderState] = observer
            c8.y1_2.d().execute(a0.i0_2(thirdPartyImplementation, s, observer, 1))
        }

        (target as m0.k_2).N.h(
            surfaceRequest,
            a0.h0_2(
                this,
                viewFinderState,
                camera,
                8
            )
        )
    }

    /**
     * Forwards the request to the stored function and returns its result.
     */
    override fun k(request: o4.b_2): Any? = (target as ec.c_2).invoke(request)

    override fun l(body: Any?): Any? {
        val responseBody = body as zc.d0_2
        // The reader is created on first use and cached in `M`, so later calls on the same body
        // reuse it.
        val reader = responseBody.M ?: run {
            val created = zc.c0_2(responseBody.G(), responseBody.a())
            responseBody.M = created
            created
        }
        val jsonReader = pa.a_2(reader)
        jsonReader.N = false
        val result: Any?
        try {
            result = (target as ha.k_2).a(jsonReader)
            // After parsing, the peeked token must be 10, or the converter throws; the body is
            // closed in `finally` on success and failure alike.
            if (jsonReader.k0() != 10) {
                throw ha.g_2("JSON document was not fully consumed.")
            }
        } finally {
            responseBody.close()
        }
        return result
    }

    /**
     * `x` and `i` always return 1 and 0.
     */
    override fun x(): Float {
        return 1.0f
    }

    override fun i(): Float {
        return 0.0f
    }

    override fun g(velocity: Float): Long {
        // Milliseconds are truncated to a Long before scaling to nanoseconds: an exponential of
        // 0.25 gives 250 ms and then 250,000,000 ns.
        return (Math.exp((target as r0.i0_2).b(velocity) / (r0.j0_2.a - 1.0)) * 1000.0).toLong() * 1000000L
    }

    override fun n(initialValue: Float, velocity: Float): Float {
        val flingCalculator = target as r0.i0_2
        val deceleration = flingCalculator.b(velocity)
        val ratio = r0.j0_2.a
        val scale = (flingCalculator.M * flingCalculator.N).toDouble()
        // The distance is `M * N` scaled by the exponential; a zero velocity gives `signum` 0, so
        // the result is just `initialValue`.
        val distance = (Math.exp(ratio / (ratio - 1.0) * deceleration) * scale).toFloat()
        return Math.signum(velocity) * distance + initialValue
    }

    override fun v(velocity: Float, playTimeNanos: Long): Float {
        // Integer division drops any sub-millisecond play time.
        val playTimeMillis = playTimeNanos / 1000000L
        val flingInfo = (target as r0.i0_2).a(velocity)
        val duration = flingInfo.c
        val coefficient = r0.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
        // The curve's `b` term is scaled by distance over duration, and the factor 1000 turns that
        // per-millisecond rate into a per-second velocity.
        return Math.signum(flingInfo.a) * coefficient * flingInfo.b / duration * 1000.0f
    }

    override fun w(
        initialValue: Float,
        velocity: Float,
        playTimeNanos: Long
    ): Float {
        val playTimeMillis = playTimeNanos / 1000000L
        val flingInfo = (target as r0.i0_2).a(velocity)
        val duration = flingInfo.c
        // With a 400 ms fling, 200 ms of play time gives progress 0.5; a non-positive duration
        // counts as finished (1.0).
        val progress = if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f
        val distance = flingInfo.b
        return Math.signum(flingInfo.a) * distance * r0.b_2.a(progress).a + initialValue
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(chars: s.o_2): TaggedWrapper {
            if (Build.VERSION.SDK_INT >= 33) {
                // noinspection InlinedApi
                val profiles =
                    chars.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    bc_2.e(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= 33
                    )
                    return TaggedWrapper(25, t.c_2(profiles))
                }
            }
            return t.d_2.a
        }
    }

    override fun get(i: Int): s0.z_2 {
        return target as s0.b0_2
    }

    /**
     * Failure releases the latch just as success does, so a waiter is never left blocked by either
     * outcome.
     */
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(arg: Any?) {
        when (kind) {
            7 -> (target as CountDownLatch).countDown()
            else -> {
                // Other kinds only cast the argument, which passes for null and throws for
                // anything else.
                arg as Void?
            }
        }
    }

    override fun h(result: TotalCaptureResult) {
    }

    override fun p(): Float {
        // A missing value or one below 1.0 becomes 1.0: 0.5 yields 1.0 and 4.0 yields 4.0.
        val maxZoom = (target as s.o_2).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        return if (maxZoom < 1.0f) {
            1.0f
        } else maxZoom
    }

    /**
     * Calls `m()` on the failed entry, then on every entry `b.p()` lists before it, stopping at
     * it; if it is absent, every entry is called. Finally it is removed from the registered set
     * under `b.c`'s lock.
     */
    override fun o(e: Throwable) {
        val y = target as r.y0_2
        y.m()
        val b = y.b
        for (element in b.p()) {
            val reg = element as r.y0_2
            if (reg === y) {
                break
            } else {
                reg.m()
            }
        }
        synchronized(b.c) {
            @Suppress("UNCHECKED_CAST")
            val registered = b.f as LinkedHashSet<Any?>
            registered.remove(y)
        }
    }

    /**
     * Returns 0 when a non-negative step keeps `offset + m1` at or below `threshold`, or a
     * negative step keeps it above; otherwise it returns whichever of `m1` and the overshoot past
     * `threshold` is smaller in magnitude. For example, 5, 8, 10 gives an overshoot of 3, so 3; 2,
     * 20, 10 gives 12, so 2.
     */
    fun computeOvershoot(m1: Float, offset: Float, threshold: Float): Float {
        val m0 = offset + m1
        if (m1 >= 0 && m0 <= threshold) {
            return 0f
        }
        if (m1 < 0 && m0 > threshold) {
            return 0f
        }
        val magM1 = abs(m1)
        val overshoot = m0 - threshold
        return if (magM1 < abs(overshoot)) {
            m1
        } else {
            overshoot
        }
    }

    fun showContextMenu(menu: k.i) {
        when(kind) {
            // Kind 0 forwards the menu to the action menu view's callback, if one is set.
            0 -> {
                val menuView = target as ActionMenuView
                val callback = menuView.i0
                if (callback != null) {
                    callback.showContextMenu(menu)
                }
            }
            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.M.h0
                if (presenter != null) {
                    val popup = presenter.d0
                    // When the presenter's popup exists and `b()` is true, the toolbar returns
                    // without notifying any provider.
                    if (popup != null && popup.b()) {
                        return
                    }
                }
                for (provider in toolbar.v0.b as CopyOnWriteArrayList<f4.l_2>) {
                    (provider as x4.g_2).a.i()
                }
            }
        }
    }
}
