/*
 * Forwards calls to a single target object, casting it to the type each method needs, so an
 * instance only supports the methods that match how it was built. kind picks the branch in a() and
 * the target built by the one-argument constructor. The other methods handle binder sends,
 * settings callbacks, crash handling and layout math.
 */
package app.dispatch

import a0.o0_2
import a0.p0_2

import a7.f_2
import a7.l_2

import android.media.Image
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.Surface

import androidx.work.impl.WorkDatabase

import c8.bc_2
import c8.rf

import com.google.android.gms.location.LocationResult

import d0.c_2

import d2.o_2

import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.TimeoutException

import app.camera.j_2

import app.heartbeat.n_2

import l7.i0_2

import n8.h_2
import n8.r_2

import w5.e_2

import y.f0_2
import y.m0_2

import y0.p_2
import y0.v_2

import z8.i
import z8.k_2
import z8.u_2

class DispatchDelegate(
    val kind: Int,
    var target: Any?,
) :
    c_2<Void>,
    p0_2,
    j_2,
    h_2,
    n8.j_2<h9.d_2, Void> {

    constructor(database: WorkDatabase) : this(5, database)

    override fun a(message: Any?) {
        when (kind) {
            // Kind 10 hands the target LocationResult to the message; any other kind still needs
            // message to be a g8.d_2 but ignores it and calls target.e.d().
            10 -> (message as g8.d_2).onLocationResult(target as LocationResult)
            else -> {
                message as g8.d_2
                (target as z7.j_2).e.d()
            }
        }
    }

    override fun b() = (target as o_2).b()
    override fun c() = (target as o_2).c()
    override fun close() = (target as o_2).close()

    // One-way binder call (transaction code 2); remote failures are ignored.
    override fun d() {
        val service = target as l7.h_2
        try {
            // The target must also be an i0_2; a failed cast is not caught, only RemoteException.
            val proxy: a8.a_2 = service as i0_2
            val parcel: Parcel = proxy.j()
            try {
                proxy.e.transact(2, parcel, null, 1)
            } finally {
                // Recycling in finally releases the parcel even when transact throws.
                parcel.recycle()
            }
        } catch (e: RemoteException) {
        }
    }

    override fun e(): m0_2? {
        // Returns null only when the wrapped e() yields null; a non-null pending value is logged
        // and turned into a NullPointerException.
        if ((target as o_2).e() != null) {
            bc_2.e("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }
    override fun g() = (target as o_2).g()
    override fun getSurface(): Surface = (target as o_2).getSurface()
    override fun h() = (target as o_2).h()
    override fun i(listener: o0_2, executor: java.util.concurrent.Executor) =
        (target as o_2).i(a7.j_2(this, 16, listener), executor)

    override fun j() = (target as o_2).j()
    override fun k(): m0_2? {
        if ((target as o_2).k() != null) {
            bc_2.e("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    // Sends cached reports once the app settings have been received.
    override fun l(settings: h9.d_2?): r_2<Void> {
        val owner = target as e_2
        // Null settings log a warning and skip the flush; both paths return rf.e(null).
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return rf.e(null)
        }
        val controller = owner.O as k_2
        // k_2.a runs on the controller before its m.n and q.d calls, in that order.
        k_2.a(controller)
        controller.m.n(null, controller.e.a)
        controller.q.d(null)
        return rf.e(null)
    }
    override fun o(th: Throwable) = (target as f0_2).close()

    // Nothing to do once the future succeeds.
    override fun onSuccess(result: Void?) { }

    fun pixelStride(): Int = (target as Image.Plane).getPixelStride()
    fun rowStride(): Int = (target as Image.Plane).getRowStride()
    fun planeBuffer(): ByteBuffer = (target as Image.Plane).getBuffer()

    fun computeOffset(caller: Int): Float {
        val i: v_2 = target as v_2
        // index is the mean of p_2.m over r.g plus r.m; for example caller 5, h() 2, index 10 and
        // i() 3 give (5-2)*10 + min(0,10) - 3 = 27.
        val index = i.j().let { r ->
            val items = r.g as List<*>
            items.sumOf { p -> (p as p_2).m } / items.size + r.m
        }
        return (caller - i.h()).times(index).toFloat() +
            Math.min(Math.abs(0), index) - i.i()
    }

    fun lookupLength(requestId: Int): Int =
        ((target as v_2).j().g as List<*>).find { (it as p_2).a == requestId }?.let { (it as p_2).l } ?: 0

    fun handleUncaughtException(settingsProvider: l_2, thread: Thread, throwable: Throwable) {
        val controller = target as k_2
        // Holding the controller's lock serializes concurrent uncaught exceptions; the message is
        // built first but logged only at level 3.
        synchronized(controller) {
            val message = "Handling uncaught exception \"$throwable\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val worker: a9.b_2 = controller.e.a
            val task = i(controller, currentTimeMillis, throwable, thread, settingsProvider)
            // Chain the handling task after the worker's current task.
            val result = synchronized(worker.N) {
                // Reading and replacing worker.O under worker.N keeps concurrent chainers from
                // losing a link.
                val next = worker.O.d(worker.M, f_2(4, task))
                worker.O = next
                next
            }
            try {
                // Timeouts and other exceptions from u_2.a are logged and swallowed, so the
                // handler returns normally.
                u_2.a(result)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    constructor(config: n_2) : this(1, w5.l_2(config))

    /**
     * The primary constructor leaves target null; kind 3 keeps it, 15 builds a dd.l_2, and other
     * kinds fetch a u.l_2 through u.j_2.a.g.
     */
    constructor(kind: Int) : this(kind, null) {
        target = when (kind) {
            3 -> null
            15 -> dd.l_2(cd.d_2.h)
            else -> u.j_2.a.g(u.l_2::class.java) as u.l_2
        }
    }
}
