/*
 * Pure functions that turn a ParentScreenState.Status snapshot into what the parent screen shows:
 * the headline status, the ETA line and a route progress bar, plus helpers for distance and
 * polylines. currentRoundOf picks the round that etaTextOf, heroStatusOf and routeBarOf all read,
 * and busNearHome feeds the proximity branches of heroStatusOf. The today parameter is an ISO date
 * string that is compared as text against round and trip dates, and it defaults to the system
 * date. mergeRouteState decides which route and shape end up in that state.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ChildRoundStatus
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape
import java.time.LocalDate
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** Haversine distance in meters between two lat/lng points. */
fun distanceMeters(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
    // Uses the mean Earth radius in metres, where h is the haversine of the central angle. For
    // example, a latitude difference of 0.001° at equal longitude gives about 111 m.
    val r = 6_371_000.0
    val dLat = Math.toRadians(bLat - aLat)
    val dLng = Math.toRadians(bLng - aLng)
    val s1 = sin(dLat / 2)
    val s2 = sin(dLng / 2)
    val h = s1 * s1 +
        s2 * s2 *
        (cos(Math.toRadians(aLat)) * cos(Math.toRadians(bLat)))
    return 2 * r * asin(sqrt(h))
}

/** Whether the live bus is at (≤150 m) or approaching the child's home. */
fun busNearHome(s: ParentScreenState.Status): Near? {
    // Returns null unless a round is open and the bus is on shift, and any missing coordinate also
    // gives null.
    if (s.openRoundId == null || !s.busOnShift) return null
    val bLat = s.busLat ?: return null
    val bLng = s.busLng ?: return null
    val hLat = s.homeLat ?: return null
    val hLng = s.homeLng ?: return null
    val d = distanceMeters(bLat, bLng, hLat, hLng)
    return when {
        // The fixed 150 m test runs first, so if approachRadiusM is 150 or less, APPROACHING can
        // never be returned.
        d <= 150 -> Near.ARRIVED
        d <= s.approachRadiusM -> Near.APPROACHING
        else -> null
    }
}

fun minutesText(minutes: Long): String =
    arCount(minutes, "دقيقة", "دقيقتين", "دقائق")

/**
 * Counts of 0 and counts above 10 fall to the else wording.
 */
fun stopsCountText(count: Int): String = when (count) {
    1 -> "محطة واحدة"
    2 -> "محطتان"
    in 3..10 -> "$count محطات"
    else -> "$count محطة"
}

/** Distance label in km (metres under 1 km). */
fun distanceText(m: Int): String =
    if (m < 1000) "${(m / 10) * 10} م" else String.format(Locale.US, "%.1f كم", m / 1000.0)

/** Minute range for the route ETA sentence. */
fun minutesRangeText(lo: Int, hi: Int): String {
    // The unit depends only on hi, so 2–5 takes the 3..10 form while 8–12 takes the other.
    val unit = if (hi in 3..10) "دقائق" else "دقيقة"
    return "$lo–$hi $unit"
}

fun routeEtaTextOf(route: ParentRouteInfo?): String? {
    if (route == null) return null
    val lo = route.etaMinMin ?: return null
    val hi = route.etaMaxMin ?: return null
    val toSchool = route.phase == "to_school"
    val head = if (toSchool) "يصل للمدرسة خلال " else "يصل خلال "
    // When hi is 1 or less, a fixed approximate text replaces the range and lo is ignored.
    val span = if (hi <= 1) "دقيقة تقريباً" else minutesRangeText(lo, hi)
    // No stop count on the way to school.
    val stops = route.stopsBefore
    // stops of 0 or below gives the "next stop" wording, and stops = 4 appends stopsCountText(4).
    val suffix = if (toSchool || stops == null) "" else when {
        stops <= 0 -> " · أنتم المحطة التالية"
        else -> " · قبلكم ${stopsCountText(stops)}"
    }
    return head + span + suffix
}

/**
 * Estimated distance and time to home while the bus heads there:
 * ~25 km/h average with a ×1.3 road-distance factor; under 150 m reads
 * as a plain proximity text.
 *
 * [today] defaults to LocalDate.now().
 */
fun etaTextOf(
    s: ParentScreenState.Status,
    today: String = LocalDate.now().toString(),
): String? {
    val bLat = s.busLat ?: return null
    val bLng = s.busLng ?: return null
    val hLat = s.homeLat ?: return null
    val hLng = s.homeLng ?: return null
    // Coordinates, the shift flag and the open round are all checked before the current round is
    // looked up.
    if (!s.busOnShift) return null
    if (s.openRoundId == null) return null
    val round = currentRoundOf(s, today) ?: return null
    // Type A rounds show an ETA only before pickup (status null or pending), and type L rounds
    // only after boarding and before drop-off.
    val pickupReady = round.type == "A" && (round.pickupStatus == null || round.pickupStatus == "pending")
    val dropoffReady = round.type == "L" && round.pickupStatus == "boarded" &&
        round.dropoffStatus != "dropped_off"
    if (!pickupReady && !dropoffReady) return null
    val distKm = distanceMeters(bLat, bLng, hLat, hLng) / 1000.0
    if (distKm < 0.15) return "الباص عند المنزل تقريباً"
    // Under 1 km the distance is rounded to 10 m: 0.437 km becomes 43.7, then 44, then 440 m.
    val distText = if (distKm < 1.0) "${(distKm * 100).roundToInt() * 10} م"
    else "%.1f كم".format(Locale.US, distKm)
    // Assumes 1.3 times the straight distance at 25 km/h, so 5 km gives 6.5 / 25 × 60 = 15.6,
    // which rounds to 16 minutes. The floor of 1 covers short hops: 0.16 km rounds to 0 and is
    // shown as 1.
    val minutes = max(1L, Math.round((distKm * 1.3) / 25.0 * 60))
    return "الباص على بعد $distText من المنزل · حوالي ${minutesText(minutes)} (تقديري)"
}

/** Route ETA when a route is known (none once the bus stream ended), else the distance estimate. */
fun etaLineOf(
    s: ParentScreenState.Status,
    today: String = LocalDate.now().toString(),
): String? {
    if (s.route != null) {
        // Once a route is known, an ended stream hides the line instead of falling back to the
        // distance estimate.
        if (s.busStreamEnded) return null
        return routeEtaTextOf(s.route)
    }
    return etaTextOf(s, today)
}

/**
 * Picks the route to show and its shape: a null published route
 * replaces the cache unless the publish failed; the cached shape is
 * re-attached only to a route with the same routeKey.
 */
fun mergeRouteState(
    cachedLastKnown: ParentRouteInfo?,
    cachedShape: ParentRouteShape?,
    published: ParentRouteInfo?,
    publishFailed: Boolean,
): Pair<ParentRouteInfo?, ParentRouteShape?> {
    // A failed publish keeps the cached route, and a null publish without failure clears it.
    val route = if (published == null) {
        if (publishFailed) cachedLastKnown else null
    } else published
    // A published shape always wins. Otherwise the cached shape is kept only when the chosen route
    // has the cached route's routeKey, which always holds when the cached route itself was kept.
    val shape = published?.shape
        ?: if (route != null && route.routeKey == cachedLastKnown?.routeKey
        ) cachedShape else null
    return Pair(route, shape)
}

/**
 * Headline status: an unfinished special trip dated today wins over
 * the regular round.
 */
fun heroStatusOf(
    s: ParentScreenState.Status,
    today: String = LocalDate.now().toString(),
): HeroStatus {
    // Compares the first 10 characters of the trip date with today, and only the first matching
    // unfinished trip is used.
    val activeSpecial = s.specialTrips
        .firstOrNull { it.status != "completed" && it.date?.take(10) == today }
    activeSpecial?.let { trip ->
        val subject = trip.label.toString()
        // The last stop that is not pending is the trip's current position, and null means the
        // child has reached no stop yet.
        val stop = trip.stops.lastOrNull { it.status != "pending" }
        return when {
            stop == null -> HeroStatus(subject, "لم يصعد الباص بعد", HeroTone.NEUTRAL)
            stop.status == "absent" -> HeroStatus(subject, "غائب عن الرحلة", HeroTone.RED)
            stop.status == "left_trip" -> HeroStatus(
                subject,
                "خرج من الرحلة عند ${stop.name}",
                HeroTone.AMBER,
            )
            // The school_return arrival is tested before the generic arrived branch, which would
            // otherwise catch it.
            stop.kind == "school_return" && stop.status == "arrived" -> HeroStatus(
                subject,
                "وصل نقطة النهاية",
                HeroTone.BLUE,
            )
            stop.status == "arrived" -> HeroStatus(
                subject,
                "في ${stop.name}",
                HeroTone.BLUE,
            )
            else -> HeroStatus(subject, "بالباص", HeroTone.GREEN)
        }
    }
    // Reached only when no special trip is active. Without a current round, the subject is empty.
    val round = currentRoundOf(s, today)
        ?: return HeroStatus("", "لا توجد جولة الآن", HeroTone.NEUTRAL)
    // A blank alias falls back to a default subject chosen by round type.
    val subject = round.alias?.takeUnless { it.isBlank() }
        ?: if (round.type == "L") "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"
    // Absence and drop-off are checked before any proximity test, so they override bus position.
    if (round.pickupStatus == "absent") {
        return HeroStatus(subject, "غائب اليوم", HeroTone.RED)
    }
    if (round.dropoffStatus == "dropped_off") {
        return HeroStatus(subject, if (round.type == "L") "وصل المنزل" else "وصل المدرسة", HeroTone.BLUE)
    }
    val near = busNearHome(s)
    if (round.type == "L") {
        return when {
            // A null pickupStatus skips this branch and goes on to the proximity checks.
            round.pickupStatus != null && round.pickupStatus != "boarded" ->
                HeroStatus(subject, "لم يصعد بعد", HeroTone.NEUTRAL)
            near == Near.ARRIVED ->
                HeroStatus(subject, "الباص عند المنزل — الطالب سيصلكم قريباً", HeroTone.AMBER)
            // The round's busApproaching flag triggers the same text even when the local distance
            // is outside the radius.
            near == Near.APPROACHING || round.busApproaching ->
                HeroStatus(subject, "الباص يقترب من المنزل", HeroTone.AMBER)
            else -> HeroStatus(subject, "بالباص", HeroTone.GREEN)
        }
    }
    return when {
        round.pickupStatus == "boarded" ->
            HeroStatus(subject, "الطالب بالباص", HeroTone.GREEN)
        near == Near.ARRIVED ->
            HeroStatus(subject, "وصل الباص — بانتظار صعود الطالب", HeroTone.AMBER)
        near == Near.APPROACHING || round.busApproaching ->
            HeroStatus(subject, "الباص يقترب من المنزل", HeroTone.AMBER)
        else -> HeroStatus(
            subject,
            if (s.openRoundId != null) "الباص بدأ الجولة" else "لم يصعد بعد",
            HeroTone.NEUTRAL,
        )
    }
}

/** Progress bar between the round's endpoints while a route is known. */
fun routeBarOf(
    s: ParentScreenState.Status,
    today: String = LocalDate.now().toString(),
): RouteBar? {
    val route = s.route ?: return null
    val round = currentRoundOf(s, today)
    // The round type falls back to the open round's type, then to "A".
    val type = round?.type ?: s.openRoundType ?: "A"
    if (s.busStreamEnded) {
        // After the stream ends, a bar is shown only once the child is dropped off, and it is
        // drawn full.
        if (round?.dropoffStatus != "dropped_off") return null
        return if (type == "L") RouteBar(1.0f, "المدرسة", "منزلكم")
        else RouteBar(1.0f, "منزلكم", "المدرسة")
    }
    val progress = route.progress.toFloat().coerceIn(0.0f, 1.0f)
    // The waiting phase ignores progress and draws the bar empty with an extra label.
    return when (route.phase) {
        "to_school" -> RouteBar(progress, "منزلكم", "المدرسة")
        "waiting" -> RouteBar(0.0f, "المدرسة", "منزلكم", "الحافلة في المدرسة")
        else -> if (type == "L") RouteBar(progress, "المدرسة", "منزلكم")
        else RouteBar(progress, "بدأت الجولة", "منزلكم")
    }
}

fun currentRoundOf(
    s: ParentScreenState.Status,
    today: String = LocalDate.now().toString(),
): ChildRoundStatus? {
    val id = s.openRoundId
    if (id != null) {
        // If the open round is missing from rounds, a status is built from the open-round fields
        // with null pickup and drop-off, dated today.
        return s.rounds.firstOrNull { it.roundId == id }
            ?: ChildRoundStatus(
                type = s.openRoundType ?: "A",
                alias = s.openRoundAlias, date = today, pickupAt = null,
                pickupStatus = null, dropoffAt = null,
                dropoffStatus = null,
                busApproaching = s.openRoundApproaching,
            )
    }
    // With no open round, only the first entry is considered, and only if it is dated today.
    val latest = s.rounds.firstOrNull() ?: return null
    return latest.takeIf { it.date == today }
}

/**
 * Splits the polyline at the given fraction of its length into the
 * travelled part and the remaining part; both share the split point.
 */
fun splitPolylineAt(
    points: List<GeoPoint>,
    progress: Double,
): Pair<List<GeoPoint>, List<GeoPoint>> {
    // With fewer than two points, everything counts as remaining.
    if (points.size < 2) return Pair(emptyList(), points)
    val p = progress.coerceIn(0.0, 1.0)
    val lengths = DoubleArray(points.size - 1) { i ->
        distanceMeters(points[i].lat, points[i].lng, points[i + 1].lat, points[i + 1].lng)
    }
    val total = lengths.sum()
    // A zero-length line or zero progress leaves nothing travelled.
    if (total <= 0.0 || p <= 0.0) return Pair(emptyList(), points)
    if (p >= 1.0) return Pair(points, emptyList())
    val target = total * p
    var acc = 0.0
    // Example: with segments of 100 m and 300 m at p = 0.5, the target is 200. acc reaches 100
    // after the first segment, then t = 100 / 300 places the split a third of the way along the
    // second segment, interpolated linearly in lat/lng.
    lengths.forEachIndexed { i, len ->
        if (acc + len >= target) {
            val t = if (len > 0.0) (target - acc) / len else 0.0
            val split = GeoPoint(
                lat = points[i].lat + (points[i + 1].lat - points[i].lat) * t,
                lng = points[i].lng + (points[i + 1].lng - points[i].lng) * t,
            )
            return Pair(
                points.subList(0, i + 1) + split,
                listOf(split) + points.subList(i + 1, points.size),
            )
        }
        acc += len
    }
    // Reached only if rounding keeps acc + len below target on every segment.
    return Pair(points, emptyList())
}

/**
 * Decodes a Google encoded polyline (1e5 precision) into vertices; a
 * truncated input yields the points decoded so far.
 */
fun decodePolyline(encoded: String): List<GeoPoint> {
    val out = ArrayList<GeoPoint>()
    var i = 0
    var lat = 0
    var lng = 0
    // Each vertex is two variable-length values, latitude then longitude, each a delta from the
    // previous vertex.
    while (i < encoded.length) {
        for (axis in 0..1) {
            var shift = 0
            var result = 0
            var b: Int
            do {
                // Input cut off mid-value stops here, dropping the partial vertex.
                if (i >= encoded.length) return out
                // After subtracting 63, the low 5 bits carry data and bit 0x20 marks that another
                // chunk follows.
                b = encoded[i].code - 63
                i++
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            // The low bit holds the sign: odd values decode to negative deltas through inv().
            val delta = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            if (axis == 0) lat += delta else lng += delta
        }
        // Integer accumulators avoid drift, and dividing by 1e5 restores degrees.
        out.add(GeoPoint(lat / 1e5, lng / 1e5))
    }
    return out
}
