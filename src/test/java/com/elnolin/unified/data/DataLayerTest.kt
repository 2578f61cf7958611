/*
 * Exercises the data layer through the same providers the app's dependency module uses. It covers
 * the session store with its per-role logins and active trip, and the Room outboxes for attendant
 * GPS points, pending attendant actions and driver locations. It also runs the API service against
 * a local stub server. Each test builds its objects from the Robolectric application context.
 */
package com.elnolin.unified.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun sessionManagerKeepsEachRoleSessionAndKey() = runBlocking {
        val s = NetworkModule.provideSessionManager(app)
        s.saveServerUrl("http://h/api/demo//")
        assertEquals("http://h/api/demo", s.getServerUrl())
        s.saveDriverLogin("dt", "d1", "v1")
        s.saveAttendantLogin("at", "a1", "Ali")
        s.upsertParentChildAndActivate("101", "pt", "Sara")
        // Each role keeps its own session key, in the form id:token, side by side with the others.
        assertEquals("d1:dt", s.sessionKeyFlow(AppRole.DRIVER).first())
        assertEquals("a1:at", s.sessionKeyFlow(AppRole.ATTENDANT).first())
        assertEquals("101:pt", s.sessionKeyFlow(AppRole.PARENT).first())
        // After the driver, attendant and parent saves, the role reads ATTENDANT, so the parent
        // upsert leaves the role as it was.
        assertEquals(AppRole.ATTENDANT, s.getRole())
        s.setDriverActiveRound("r1")
        s.setDriverActiveTrip("t1")
        // Clearing the active trip also clears the active round, as the null read below shows.
        s.setDriverActiveTrip(null)
        assertNull(s.getDriverActiveRoundId())
        s.clearAttendantSession()
        assertNull(s.sessionKeyFlow(AppRole.ATTENDANT).first())
        // Clearing the attendant session also clears the role that its login set.
        assertNull(s.getRole())
        s.clearDriverSession()
        s.clearParentSession()
        assertNull(s.sessionKeyFlow(AppRole.DRIVER).first())
        assertNull(s.sessionKeyFlow(AppRole.PARENT).first())
    }

    @Test fun outboxesKeepOrderOwnerAndLegacyClaim() = runBlocking {
        val db = NetworkModule.provideAppDatabase(app)
        val gps = db.attendantGpsPointDao()
        // Five points owned by "me", with latitudes 2.0 to 6.0 and timestamps 1 to 5. The extra
        // copy under owner "other" has timestamp 1 and must not show up in my batch.
        val pts = (1..5).map { AttendantGpsPointRecord(owner = "me", kind = "round", targetId = "r1", latitude = 1.0 + it, longitude = 2.0, timestampEpochMillis = it.toLong()) }
        gps.insertAll(pts + pts[0].copy(owner = "other"))
        // Returns this owner's three oldest points by timestamp for the kind and target, with
        // latitudes 2.0, 3.0 and 4.0.
        val batch = gps.oldestBatch("me", "round", "r1", 3)
        assertEquals(listOf(2.0, 3.0, 4.0), batch.map { it.latitude })
        assertEquals(3, gps.deleteByIds(batch.map { it.id }))
        // The target held 3 rows before this insert (two of mine and one of "other"), and the
        // count after it is 2, so the limit of 2 bounds the rows kept.
        gps.insertAtomically(pts.take(3), 2)
        assertEquals(2, gps.count("round", "r1"))

        val actions = db.pendingAttendantActionDao()
        // No owner is given, so this is the unowned legacy kind of row that claimLegacy adopts.
        actions.insert(PendingAttendantAction(type = "pickup", roundInstanceId = "i1", studentId = "s1"))
        val mine = actions.insert(PendingAttendantAction(type = "dropoff", roundInstanceId = "i1", studentId = "s1", owner = "me"))
        // The first claim takes one row, the unowned pickup; a second claim finds none left.
        assertEquals(1, actions.claimLegacy("me"))
        assertEquals(0, actions.claimLegacy("me"))
        // Insertion order is kept, so the claimed legacy row comes first.
        assertEquals(listOf("pickup", "dropoff"), actions.getAllInOrder("me").map { it.type })
        actions.delete(mine)
        assertEquals(1, actions.count("me"))

        val loc = db.locationDao()
        loc.insert(LocationPoint(tripId = "t", latitude = 1.0, longitude = 1.0, speedMetersPerSecond = 0f, timestampEpochMillis = 5))
        // Two rows: one unowned at timestamp 5 and one owned by x.
        loc.insert(LocationPoint(tripId = "t", latitude = 1.0, longitude = 1.0, speedMetersPerSecond = 0f, timestampEpochMillis = 1, owner = "x"))
        assertEquals(1, loc.claimLegacy("me"))
        assertEquals(1, loc.getUnsyncedBatch("me", 10).size)
        // With these arguments, my only unsynced row is pruned while x's row is untouched.
        loc.pruneStaleUnsynced("me", 10, 0)
        assertEquals(0, loc.unsyncedCount("me"))
        assertEquals(1, loc.unsyncedCount("x"))
    }

    @Test fun apiServicePostsTheActionAndParsesTheReply() = runBlocking {
        // Port 0 picks a free port, and use closes the server at the end.
        StubServer.start(0).use { server ->
            val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
            val url = server.schoolUrl("demo")
            assertEquals(false, api.getSchoolInfo(url, SchoolInfoRequest()).schoolName.isNullOrBlank())
            assertEquals("driver", api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123")).role)
            // A wrong password still parses into the same reply type, with error set rather than
            // an exception thrown.
            assertEquals("invalid_credentials", api.appLogin(url, AppLoginRequest(username = "driver1", password = "x")).error)
        }
    }
}
