package com.elnolin.unified.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/**
 * The delegate yields one DataStore per file name; a second delegate on "unified_session"
 * conflicts.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "unified_session")

/**
 * DataStore-backed persistence for the app-wide login state.
 *
 * Three role sessions are stored on the device:
 *
 *   - **Driver** — token, driver id and vehicle id, plus the shift keys
 *     below.
 *   - **Attendant** — token, id and name of the attendant account.
 *   - **Parent** — a list of linked children, each with its own student
 *     token, plus a pointer to the active child.
 *
 * Driver state has a few extra keys on top of the auth tokens:
 *
 *   - **Shift start epoch** — ms timestamp of the committed shift start.
 *
 *   - **Pending shift end** — per-owner map of ended shifts awaiting
 *     confirmation, stored as one JSON array.
 *
 * Flows let callers react to role and session changes without polling.
 */
class SessionManager(context: Context) {

    private val dataStore: DataStore<Preferences> = context.dataStore

    /** The stored preferences, for the extension flows of this package. */
    internal val storedPrefs: Flow<Preferences> get() = dataStore.data

    /** Cached copy of [Keys.SERVER_URL] so repeated reads skip DataStore.
     *  Updated by [saveServerUrl]; the DataStore value is read on the
     *  first call to [getServerUrl]. */
    @Volatile private var cachedServerUrl: String? = null

    object Keys {
        val SERVER_URL = stringPreferencesKey("server_url")
        val ROLE = stringPreferencesKey("role")
        // Last username entered at login.
        val LAST_LOGIN_USERNAME = stringPreferencesKey("last_login_username")
        // Driver-role session.
        val DRIVER_TOKEN = stringPreferencesKey("driver_token")
        val DRIVER_ID = stringPreferencesKey("driver_id")
        val DRIVER_VEHICLE_ID = stringPreferencesKey("driver_vehicle_id")
        val DRIVER_ACTIVE_TRIP_ID = stringPreferencesKey("driver_active_trip_id")
        // Shift lifecycle: active round id and active special-trip id.
        val DRIVER_ACTIVE_ROUND_ID = stringPreferencesKey("driver_active_round_id")
        val DRIVER_ACTIVE_SPECIAL_TRIP_ID = stringPreferencesKey("driver_active_special_trip_id")
        // Last username typed on the driver login form.
        val DRIVER_LAST_USERNAME = stringPreferencesKey("driver_last_username")
        // Driver shift start (epoch ms); null means no shift is committed.
        val DRIVER_SHIFT_START = longPreferencesKey("driver_shift_start_epoch")
        // Pending shift ends, stored as a JSON array of PendingEnd entries
        // keyed by owner.
        val DRIVER_PENDING_END = stringPreferencesKey("driver_pending_shift_end")
        // When the server ended the driver's session on this phone (epoch ms); cleared by the next login.
        val DRIVER_SESSION_ENDED = longPreferencesKey("driver_session_ended_at")

        // Attendant session.
        val ATTENDANT_TOKEN = stringPreferencesKey("attendant_token")
        val ATTENDANT_ID = stringPreferencesKey("attendant_id")
        val ATTENDANT_NAME = stringPreferencesKey("attendant_name")
        // Last-typed username for the attendant login form, mirroring
        // DRIVER_LAST_USERNAME.
        val ATTENDANT_LAST_USERNAME = stringPreferencesKey("attendant_last_username")
        // Marker of the latest notification the attendant has seen.
        val ATTENDANT_LAST_SEEN_NOTIF_AT = stringPreferencesKey("attendant_last_seen_notif_at")

        // Parent session. The list of children (each with its own student
        // token and cached status) is stored as a JSON array; at most one
        // child id is marked active.
        val PARENT_CHILDREN_JSON = stringPreferencesKey("parent_children_json")
        val PARENT_ACTIVE_STUDENT_ID = stringPreferencesKey("parent_active_student_id")
        // Last National ID entered on the parent login screen.
        val PARENT_LAST_NATIONAL_ID = stringPreferencesKey("parent_last_national_id")
    }

    /**
     * Emits the stored value as is, without the trailing-slash trim applied by getServerUrl.
     */
    val serverUrlFlow: Flow<String?> = dataStore.data.map { it[Keys.SERVER_URL] }

    suspend fun saveServerUrl(url: String) {
        // Strips every trailing slash, so "host/api//" is stored as "host/api". The owner keys and
        // any paths built on this value then get a single separator.
        val normalised = url.trimEnd('/')
        dataStore.edit { it[Keys.SERVER_URL] = normalised }
        cachedServerUrl = normalised
    }

    suspend fun getServerUrl(): String? {
        // Once set, the cache is returned without reading DataStore, so a write to SERVER_URL that
        // bypasses saveServerUrl is not seen here.
        cachedServerUrl?.let { return it }
        // The value is trimmed on read as well, so a stored value that still ends in "/" matches
        // one saved through saveServerUrl.
        val v = dataStore.data.first()[Keys.SERVER_URL]?.trimEnd('/')
        // A null result is cached as null, so the next call reads DataStore again.
        cachedServerUrl = v
        return v
    }

    val roleFlow: Flow<AppRole?> = dataStore.data.map { prefs ->
        prefs[Keys.ROLE]?.let { runCatching { AppRole.valueOf(it) }.getOrNull() }
    }

    suspend fun getRole(): AppRole? =
        dataStore.data.first()[Keys.ROLE]?.let { runCatching { AppRole.valueOf(it) }.getOrNull() }

    suspend fun saveRole(role: AppRole) {
        dataStore.edit { it[Keys.ROLE] = role.name }
    }

    /**
     * Flow of the session "key" for the given role -- i.e. whatever
     * string identifies the current login for that role, or null when
     * the role is not logged in. Repeated values are not re-emitted.
     */
    fun sessionKeyFlow(role: AppRole): Flow<String?> =
        SessionKeyFlowMap(dataStore.data, role, this).distinctUntilChanged()

    // =================================================================
    // Driver session
    // =================================================================

    val driverActiveTripIdFlow: Flow<String?> = dataStore.data.map { it[Keys.DRIVER_ACTIVE_TRIP_ID] }

    val driverActiveRoundIdFlow: Flow<String?> = dataStore.data.map { it[Keys.DRIVER_ACTIVE_ROUND_ID] }

    /** True while the driver has an active trip. */
    val driverIntenseTrackingFlow: Flow<Boolean> =
        dataStore.data.map { it[Keys.DRIVER_ACTIVE_TRIP_ID] != null }.distinctUntilChanged()

    suspend fun getDriverToken(): String? = dataStore.data.first()[Keys.DRIVER_TOKEN]
    suspend fun getDriverId(): String? = dataStore.data.first()[Keys.DRIVER_ID]
    suspend fun getDriverVehicleId(): String? = dataStore.data.first()[Keys.DRIVER_VEHICLE_ID]
    suspend fun getDriverActiveTripId(): String? = dataStore.data.first()[Keys.DRIVER_ACTIVE_TRIP_ID]
    suspend fun getDriverActiveRoundId(): String? =
        dataStore.data.first()[Keys.DRIVER_ACTIVE_ROUND_ID]
    suspend fun getDriverActiveSpecialTripId(): String? =
        dataStore.data.first()[Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID]

    /**
     * Store the active round id of the driver's shift; null clears it.
     */
    suspend fun setDriverActiveRound(roundId: String?) {
        dataStore.edit { prefs ->
            if (roundId == null) prefs.remove(Keys.DRIVER_ACTIVE_ROUND_ID)
            else prefs[Keys.DRIVER_ACTIVE_ROUND_ID] = roundId
        }
    }

    suspend fun setDriverActiveSpecialTrip(tripId: String?) {
        dataStore.edit { prefs ->
            if (tripId == null) prefs.remove(Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
            else prefs[Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID] = tripId
        }
    }

    suspend fun saveDriverLogin(token: String, driverId: String, vehicleId: String?) {
        dataStore.edit {
            it[Keys.DRIVER_TOKEN] = token
            it[Keys.DRIVER_ID] = driverId
            // A null vehicle removes any vehicle id left from an earlier login.
            if (vehicleId == null) it.remove(Keys.DRIVER_VEHICLE_ID) else it[Keys.DRIVER_VEHICLE_ID] = vehicleId
            // The role is written in the same edit as the token, so no reader sees DRIVER without
            // the driver token.
            it[Keys.ROLE] = AppRole.DRIVER.name
            it.remove(Keys.DRIVER_SESSION_ENDED)
        }
    }

    /** What [markDriverSessionEnded] found: whether a shift was open when the session ended. */
    data class DriverSessionEnded(val wasOnShift: Boolean)

    /** When the server ended the driver's session on this phone (epoch ms), or null. */
    suspend fun getDriverSessionEnded(): Long? = dataStore.data.first()[Keys.DRIVER_SESSION_ENDED]

    /**
     * Records the end and clears the driver session, when [token] is still the stored one
     * (else null: a newer login is kept).
     */
    suspend fun markDriverSessionEnded(token: String): DriverSessionEnded? {
        var ended: DriverSessionEnded? = null
        dataStore.edit {
            if (it[Keys.DRIVER_TOKEN] == token) {
                ended = DriverSessionEnded(wasOnShift = it[Keys.DRIVER_ACTIVE_TRIP_ID] != null)
                it[Keys.DRIVER_SESSION_ENDED] = System.currentTimeMillis()
            }
        }
        if (ended != null) clearDriverSession()
        return ended
    }

    suspend fun setDriverActiveTrip(tripId: String?) {
        dataStore.edit { setDriverActiveTripEdit(tripId, it) }
    }

    /**
     * DRIVER_PENDING_END and DRIVER_LAST_USERNAME are kept; pending ends are keyed by owner and
     * outlive the login.
     */
    suspend fun clearDriverSession() {
        dataStore.edit {
            it.remove(Keys.DRIVER_TOKEN)
            it.remove(Keys.DRIVER_ID)
            it.remove(Keys.DRIVER_VEHICLE_ID)
            it.remove(Keys.DRIVER_ACTIVE_TRIP_ID)
            it.remove(Keys.DRIVER_ACTIVE_ROUND_ID)
            it.remove(Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
            it.remove(Keys.DRIVER_SHIFT_START)
            // The role is cleared only if it is still DRIVER, so clearing a driver session does
            // not log out another role that signed in since.
            if (it[Keys.ROLE] == AppRole.DRIVER.name) it.remove(Keys.ROLE)
        }
    }

    // =================================================================
    // Pending-shift-end stash.
    //
    // Stored as one JSON array keyed by owner.
    // =================================================================

    /**
     * Suspend read of the pending end for [owner] (or null).
     */
    suspend fun getPendingEnd(owner: String): PendingEnd? =
        parsePendingEnds(dataStore.data.first()[Keys.DRIVER_PENDING_END])[owner]

    /**
     * Write the pending end into the owner's slot of the shared driver pending-
     * end map. Overwrites any prior value for the same owner.
     */
    suspend fun savePendingEnd(end: PendingEnd) {
        // The read, change and write all happen inside one edit, so concurrent saves for different
        // owners are applied in turn and neither overwrites the other.
        dataStore.edit { prefs ->
            val map = parsePendingEnds(prefs[Keys.DRIVER_PENDING_END]).toMutableMap()
            // Only this owner's slot is replaced; entries for other owners are written back
            // unchanged.
            map[end.owner] = end
            prefs[Keys.DRIVER_PENDING_END] = serializePendingEnds(map)
        }
    }

    /** Remove this owner's pending end. No-op when it's already
     *  gone or has been replaced by a different one. */
    suspend fun clearPendingEnd(expected: PendingEnd) {
        dataStore.edit { prefs ->
            val map = parsePendingEnds(prefs[Keys.DRIVER_PENDING_END]).toMutableMap()
            // Compares the whole stored entry, not just the owner, so an end saved again for the
            // same owner after `expected` was read is kept rather than wiped.
            if (map[expected.owner] == expected) {
                map.remove(expected.owner)
                // Drops the key once the map is empty instead of storing "[]"; readers get an
                // empty map either way.
                if (map.isEmpty()) prefs.remove(Keys.DRIVER_PENDING_END)
                else prefs[Keys.DRIVER_PENDING_END] = serializePendingEnds(map)
            }
        }
    }

    /** Flow of the whole pending-end map (empty when nothing is pending). */
    val driverPendingEndFlow: Flow<Map<String, PendingEnd>> =
        dataStore.data
            .map { parsePendingEnds(it[Keys.DRIVER_PENDING_END]) }
            .distinctUntilChanged()

    /**
     * Marker persisted the last time the attendant viewed the
     * notifications; null when none is stored.
     */
    suspend fun getAttendantLastSeenNotifAt(): String? =
        dataStore.data.first()[Keys.ATTENDANT_LAST_SEEN_NOTIF_AT]

    suspend fun setAttendantLastSeenNotifAt(notifId: String) {
        dataStore.edit { it[Keys.ATTENDANT_LAST_SEEN_NOTIF_AT] = notifId }
    }

    /**
     * Commit the shift start epoch; null clears it.
     */
    suspend fun setDriverShiftStart(epochMillis: Long?) {
        dataStore.edit { prefs ->
            if (epochMillis == null) prefs.remove(Keys.DRIVER_SHIFT_START)
            else prefs[Keys.DRIVER_SHIFT_START] = epochMillis
        }
    }

    // =================================================================
    // Attendant session
    // =================================================================

    suspend fun saveAttendantLogin(token: String, attendantId: String, attendantName: String?) {
        dataStore.edit { prefs ->
            prefs[Keys.ATTENDANT_TOKEN] = token
            prefs[Keys.ATTENDANT_ID] = attendantId
            if (attendantName == null) prefs.remove(Keys.ATTENDANT_NAME)
            else prefs[Keys.ATTENDANT_NAME] = attendantName
            // The attendant session is recorded under the ATTENDANT role.
            prefs[Keys.ROLE] = AppRole.ATTENDANT.name
        }
    }

    suspend fun getAttendantToken(): String? = dataStore.data.first()[Keys.ATTENDANT_TOKEN]
    suspend fun getAttendantId(): String? = dataStore.data.first()[Keys.ATTENDANT_ID]
    suspend fun getAttendantName(): String? = dataStore.data.first()[Keys.ATTENDANT_NAME]

    suspend fun saveAttendantLastUsername(username: String) {
        dataStore.edit { it[Keys.ATTENDANT_LAST_USERNAME] = username }
    }
    suspend fun getAttendantLastUsername(): String? =
        dataStore.data.first()[Keys.ATTENDANT_LAST_USERNAME]

    suspend fun clearAttendantSession() {
        dataStore.edit { prefs ->
            prefs.remove(Keys.ATTENDANT_TOKEN)
            prefs.remove(Keys.ATTENDANT_ID)
            prefs.remove(Keys.ATTENDANT_NAME)
            // The notification marker is per attendant login and is removed with the session.
            prefs.remove(Keys.ATTENDANT_LAST_SEEN_NOTIF_AT)
            // Same guard as in the driver clear: another role's login is left in place.
            if (prefs[Keys.ROLE] == AppRole.ATTENDANT.name) prefs.remove(Keys.ROLE)
        }
    }

    /** Last username entered at login, or `null` when nothing is saved yet. */
    suspend fun getLastLoginUsername(): String? =
        dataStore.data.first()[Keys.LAST_LOGIN_USERNAME]

    /** Persist the username just used to log in. */
    suspend fun saveLastLoginUsername(username: String) {
        dataStore.edit { it[Keys.LAST_LOGIN_USERNAME] = username }
    }

    /** Most-recent driver username, or null when none is saved. */
    suspend fun getDriverLastUsername(): String? = dataStore.data.first()[Keys.DRIVER_LAST_USERNAME]

    suspend fun saveDriverLastUsername(username: String) {
        dataStore.edit { it[Keys.DRIVER_LAST_USERNAME] = username }
    }

    /** Read the committed shift start epoch (or null if no shift
     *  is in progress). */
    suspend fun getDriverShiftStart(): Long? = dataStore.data.first()[Keys.DRIVER_SHIFT_START]

    // =================================================================
    // Parent session
    //
    // The device holds a list of [ParentChild] entries (one per linked
    // student) plus a pointer to the currently-active one. Every mutating
    // helper (upsert, remove, update) is a read-modify-write against the
    // serialized array.
    // =================================================================

    /** Last `national_id` entered on the parent login screen. */
    suspend fun getParentLastNationalId(): String? =
        dataStore.data.first()[Keys.PARENT_LAST_NATIONAL_ID]
    suspend fun saveParentLastNationalId(nationalId: String) {
        dataStore.edit { it[Keys.PARENT_LAST_NATIONAL_ID] = nationalId }
    }

    /** All children currently linked to this device. Empty when
     *  none are stored. */
    suspend fun getParentChildren(): List<ParentChild> =
        parseChildren(dataStore.data.first()[Keys.PARENT_CHILDREN_JSON])

    /** Student id of the active child, or null when none is set. */
    suspend fun getActiveParentStudentId(): String? =
        dataStore.data.first()[Keys.PARENT_ACTIVE_STUDENT_ID]

    /** The row corresponding to [getActiveParentStudentId], or
     *  null if there is no active id or the id no longer maps to a
     *  known child. */
    suspend fun getActiveParentChild(): ParentChild? {
        // With no active id the child list is not read at all.
        val activeId = getActiveParentStudentId() ?: return null
        return getParentChildren().firstOrNull { it.studentId == activeId }
    }

    /**
     * Add a new child or refresh an existing one's token. An existing
     * entry keeps its other fields, takes the new token (and the name
     * when one is given) and moves to the end of the list; a new one is
     * appended. The active pointer is NOT changed -- see
     * [upsertParentChildAndActivate].
     */
    suspend fun upsertParentChild(studentId: String, token: String, studentName: String?) {
        dataStore.edit { prefs ->
            val current = parseChildren(prefs[Keys.PARENT_CHILDREN_JSON])
            val existing = current.firstOrNull { it.studentId == studentId }
            // A null name keeps the name already stored instead of erasing it.
            val updated = if (existing != null) {
                existing.copy(token = token, studentName = studentName ?: existing.studentName)
            } else {
                ParentChild(
                    studentId = studentId,
                    token = token,
                    studentName = studentName,
                )
            }
            // Filtering then appending moves the entry to the end, so the list stays ordered by
            // last upsert and ids stay unique.
            val next = current.filter { it.studentId != studentId } + updated
            prefs[Keys.PARENT_CHILDREN_JSON] = serializeChildren(next)
        }
    }

    /** Save a child AND focus on it in a single write. */
    suspend fun upsertParentChildAndActivate(
        studentId: String,
        token: String,
        studentName: String?,
    ) {
        dataStore.edit { prefs ->
            val current = parseChildren(prefs[Keys.PARENT_CHILDREN_JSON])
            val existing = current.firstOrNull { it.studentId == studentId }
            val updated = if (existing != null) {
                existing.copy(token = token, studentName = studentName ?: existing.studentName)
            } else {
                ParentChild(
                    studentId = studentId,
                    token = token,
                    studentName = studentName,
                )
            }
            val next = current.filter { it.studentId != studentId } + updated
            prefs[Keys.PARENT_CHILDREN_JSON] = serializeChildren(next)
            // The child list and the active pointer change in one edit, so the pointer never names
            // a child that is not yet stored.
            prefs[Keys.PARENT_ACTIVE_STUDENT_ID] = studentId
        }
    }

    /** Remove one child. When it was active, the pointer falls back to
     *  the last remaining child (or is cleared when the list is empty). */
    suspend fun removeParentChild(studentId: String) {
        dataStore.edit { prefs ->
            val current = parseChildren(prefs[Keys.PARENT_CHILDREN_JSON])
            val filtered = current.filter { it.studentId != studentId }
            // An empty result is stored as "[]", which reads back as an empty list.
            prefs[Keys.PARENT_CHILDREN_JSON] = serializeChildren(filtered)
            if (prefs[Keys.PARENT_ACTIVE_STUDENT_ID] == studentId) {
                // The fallback is the last entry, which is the most recently upserted child that
                // remains.
                if (filtered.isNotEmpty()) prefs[Keys.PARENT_ACTIVE_STUDENT_ID] = filtered.last().studentId
                else prefs.remove(Keys.PARENT_ACTIVE_STUDENT_ID)
            }
        }
    }

    /** Mark [studentId] as the active child. */
    suspend fun setActiveParentStudentId(studentId: String) {
        // The id is not checked against the child list; if it matches no child,
        // getActiveParentChild returns null.
        dataStore.edit { it[Keys.PARENT_ACTIVE_STUDENT_ID] = studentId }
    }

    /** Apply [transform] to the child with [studentId]. Other
     *  children are untouched. */
    suspend fun updateChild(studentId: String, transform: (ParentChild) -> ParentChild) {
        dataStore.edit { prefs ->
            val current = parseChildren(prefs[Keys.PARENT_CHILDREN_JSON])
            // An unknown id rewrites the list unchanged.
            val next = current.map { if (it.studentId == studentId) transform(it) else it }
            prefs[Keys.PARENT_CHILDREN_JSON] = serializeChildren(next)
        }
    }

    suspend fun setActiveChildLastStatusSnapshot(snapshot: String?) {
        updateActiveChild { it.copy(lastStatusSnapshot = snapshot) }
    }

    /** Store whether the active child has a home location on file. */
    suspend fun setActiveChildHasHomeLocation(value: Boolean) {
        updateActiveChild { it.copy(hasHomeLocation = value) }
    }

    private suspend fun updateActiveChild(transform: (ParentChild) -> ParentChild) {
        // When there is no active child, nothing is written.
        val activeId = getActiveParentStudentId() ?: return
        updateChild(activeId, transform)
    }

    /** Owner key for one parent-linked child: "<serverUrl>|parent:<studentId>". */
    suspend fun parentOwnerKey(studentId: String): String = "${getServerUrl().orEmpty()}|parent:$studentId"

    /** Owner key for the attendant: "<serverUrl>|<attendantId>", or null
     *  when no attendant id is stored. */
    suspend fun attendantOwnerKey(): String? {
        val id = getAttendantId() ?: return null
        // With no stored server URL the prefix is empty, so id "42" gives "|42". With "host/api"
        // stored it gives "host/api|42".
        return "${getServerUrl().orEmpty()}|$id"
    }

    /** Owner key for the driver: "<serverUrl>|<driverId>", or null when
     *  no driver id is stored. */
    suspend fun driverOwnerKey(): String? {
        val id = getDriverId() ?: return null
        // The same key shape as the attendant's, built from the driver id.
        return "${getServerUrl().orEmpty()}|$id"
    }

    suspend fun clearParentSession() {
        dataStore.edit { prefs ->
            prefs.remove(Keys.PARENT_CHILDREN_JSON)
            // Clears the children and the pointer together, so no pointer is left naming a removed
            // child.
            prefs.remove(Keys.PARENT_ACTIVE_STUDENT_ID)
            // PARENT_LAST_NATIONAL_ID is kept.
            if (prefs[Keys.ROLE] == AppRole.PARENT.name) prefs.remove(Keys.ROLE)
        }
    }

    // =================================================================
    // Shared
    // =================================================================

    suspend fun clearRole() {
        // Removes only the role; the tokens for each role stay stored.
        dataStore.edit { it.remove(Keys.ROLE) }
    }

    // -----------------------------------------------------------------
    // Shared JSON codecs
    // -----------------------------------------------------------------

    internal fun parseChildren(raw: String?): List<ParentChild> {
        // Blank or null input gives an empty list. Any entry that fails to parse makes the whole
        // list read as empty, and the next write here stores only what is built from that empty
        // list.
        if (raw.isNullOrBlank()) return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { ParentChild.fromJson(array.getJSONObject(it)) }
        }.getOrDefault(emptyList())
    }

    private fun serializeChildren(children: List<ParentChild>): String {
        val array = JSONArray()
        children.forEach { array.put(it.toJson()) }
        return array.toString()
    }

    /** Read the owner→PendingEnd map. Accepts a bare object (read as a
     *  one-entry map keyed by its stored owner) or an array mapped by each
     *  entry's `owner`. Entries are parsed one by one so a bad record is
     *  skipped, and a wholly unparseable blob yields an empty map. */
    internal fun parsePendingEnds(raw: String?): Map<String, PendingEnd> {
        if (raw.isNullOrBlank()) return emptyMap()
        return runCatching {
            val trimmed = raw.trim()
            // A bare object is still accepted on read. The next save rewrites it as an array,
            // because serializePendingEnds always writes one.
            if (trimmed.startsWith("{")) {
                // Single-object format (one pending end, its owner is the key).
                listOf(pendingEndFromJson(JSONObject(trimmed)))
            } else {
                val array = JSONArray(trimmed)
                (0 until array.length()).mapNotNull {
                    // Each entry is parsed on its own, so one record missing owner, tripId or
                    // endedAt is dropped while the rest survive. If two entries share an owner,
                    // associateBy keeps the later one.
                    runCatching { pendingEndFromJson(array.getJSONObject(it)) }.getOrNull()
                }
            }.associateBy { it.owner }
        }.getOrDefault(emptyMap())
    }

    /**
     * getString and getLong throw when owner, tripId or endedAt is absent, which makes the caller
     * skip this record. A missing or blank reason reads as null, because optString returns "" for
     * it.
     */
    private fun pendingEndFromJson(obj: JSONObject): PendingEnd = PendingEnd(
        owner = obj.getString("owner"),
        tripId = obj.getString("tripId"),
        endedAtEpochMillis = obj.getLong("endedAt"),
        lat = if (obj.has("lat")) obj.getDouble("lat") else null,
        lng = if (obj.has("lng")) obj.getDouble("lng") else null,
        reason = obj.optString("reason").ifBlank { null },
        accuracyM = if (obj.has("accuracyM")) obj.getDouble("accuracyM").toFloat() else null,
    )

    private fun pendingEndToJson(end: PendingEnd): JSONObject = JSONObject().apply {
        put("owner", end.owner)
        put("tripId", end.tripId)
        put("endedAt", end.endedAtEpochMillis)
        // Null optional fields are left out, not written as JSON null, so the has() checks on read
        // turn them back into null.
        end.lat?.let { put("lat", it) }
        end.lng?.let { put("lng", it) }
        end.reason?.let { put("reason", it) }
        end.accuracyM?.let { put("accuracyM", it) }
    }

    /** Write the owner→PendingEnd map in the (always array) storage format. */
    private fun serializePendingEnds(ends: Map<String, PendingEnd>): String {
        val array = JSONArray()
        ends.values.forEach { array.put(pendingEndToJson(it)) }
        return array.toString()
    }

}
