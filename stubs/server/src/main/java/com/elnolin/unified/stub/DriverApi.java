// Stand-in for the school backend: the driver's actions (shift, rounds, GPS, reports, special trips).
package com.elnolin.unified.stub;

import static com.elnolin.unified.stub.J.*;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import java.util.*;

final class DriverApi {
  static JsonObject handle(School s, String action, JsonObject r) {
    if (action.equals("driverLogout")) return s.logout(r, "driver");
    if (!Set.of("driverRegisterPushToken", "getMyStatus", "getMyRounds", "startTrip", "startRound", "endRound", "endTrip", "locationPing",
        "locationBatch", "getActiveRoundRoster", "reportIssue", "gpsDiag", "reportPossibleCollision", "emergency", "startSpecialTrip",
        "endSpecialTrip", "getMySpecialTrips").contains(action)) return null;
    String me = s.auth(r, "driver").id();
    switch (action) {
      case "driverRegisterPushToken":
        s.pushTokens.put("driver:" + me, need(r, "fcmToken"));
        return ok();
      case "getMyStatus": {
        Trip t = s.openShift(me);
        Run run = s.activeRun(me);
        return o("tripActive", t != null, "tripId", t == null ? null : t.id, "lastTripEnd", s.lastTripEnd.get(me),
            "lastRoundEnd", s.lastRoundEnd.get(me), "roundActive", run != null, "roundId", run == null ? null : run.id,
            "roundCode", run == null ? null : run.round.code);
      }
      case "getMyRounds":
        return o("rounds", myRounds(s, me).stream().map(rd -> o("roundCode", rd.code, "alias", rd.alias, "type", rd.type,
            "sequence", rd.sequence, "completedToday", completedToday(s, rd), "expectedStartTime", rd.expectedStartTime)).toList());
      case "startTrip": {
        String vehicle = need(r, "vehicleId");
        if (School.find(s.d.specialTrips, t -> me.equals(t.driverId) && "in_progress".equals(t.status)) != null) {
          throw fail("special_trip_in_progress");
        }
        Trip t = s.openShift(me);
        if (t == null) t = newTrip(s, me, vehicle, null);
        return o("tripId", t.id, "geo", s.geo(J.d(r, "lat"), J.d(r, "lng")));
      }
      case "startRound":
        return startRound(s, me, r);
      case "endRound": {
        String id = need(r, "roundId");
        Run run = School.find(s.runs, x -> x.id.equals(id) && x.driverId.equals(me));
        if (run == null) throw fail("not_found");
        if (!run.ended && run.attendantId != null && !run.checklistClosed) throw fail("attendant_checklist_not_closed");
        if (!run.ended) endRun(s, run, "driver");
        return ok();
      }
      case "endTrip": {
        // Idempotent: the end may come late from the app's offline stash, or twice.
        Trip t = myTrip(s, me, need(r, "tripId"));
        if (t != null && !t.ended) {
          t.ended = true;
          String reason = J.s(r, "reason") == null ? "driver" : J.s(r, "reason");
          for (Run run : s.runs) if (!run.ended && t.id.equals(run.tripId)) endRun(s, run, reason);
          Long at = J.l(r, "endedAtEpochMillis");
          s.lastTripEnd.put(me, o("endedBy", "driver", "endReason", reason, "endAt", at == null ? now() : at(at)));
        }
        return ok("geo", s.geo(J.d(r, "lat"), J.d(r, "lng")));
      }
      case "locationPing": {
        Trip t = myTrip(s, me, need(r, "tripId"));
        if (t != null && store(s, t, r) == 0) near(s, t);
        return ok();
      }
      case "locationBatch": {
        // Acknowledges exactly what it got: received = inserted + duplicates + rejected + ignored (unknown trip).
        Trip t = myTrip(s, me, need(r, "tripId"));
        int[] c = new int[4];
        for (JsonElement e : J.a(r, "points")) c[t == null || !e.isJsonObject() ? 3 : store(s, t, e.getAsJsonObject())]++;
        if (t != null) near(s, t);
        return ok("inserted", c[0], "received", c[0] + c[1] + c[2] + c[3], "duplicates", c[1], "rejected", c[2], "ignored", c[3]);
      }
      case "getActiveRoundRoster":
        return roster(s, s.activeRun(me));
      case "reportIssue", "gpsDiag", "reportPossibleCollision", "emergency": {
        String ev = J.s(r, "clientEventId"); // the app retries with the same id
        if (ev == null || School.find(s.reports, x -> ev.equals(J.s(x, "clientEventId"))) == null) s.report(action, r);
        return ok();
      }
      case "startSpecialTrip": {
        SpecialTrip st = mySpecial(s, me, r);
        if (!today().equals(st.date)) throw fail("special_trip_not_today");
        if (!"scheduled".equals(st.status)) throw fail("special_trip_already_started");
        if (s.openShift(me) != null) throw fail("shift_open");
        Trip t = newTrip(s, me, st.vehicleId != null ? st.vehicleId : s.driver(me).vehicleId, st.id);
        st.status = "in_progress";
        st.gpsTripId = t.id;
        return ok("gpsTripId", t.id, "vehicleId", t.vehicleId);
      }
      case "endSpecialTrip": {
        SpecialTrip t = mySpecial(s, me, r);
        if (!"in_progress".equals(t.status)) throw fail("special_trip_not_in_progress");
        if (!t.attendants.isEmpty() && s.currentStop(t) != null) throw fail("attendant_checklist_not_closed");
        t.status = "completed";
        s.trip(t.gpsTripId).ended = true;
        return ok();
      }
      default: // getMySpecialTrips
        List<JsonObject> out = new ArrayList<>();
        for (SpecialTrip t : s.d.specialTrips) {
          if (!me.equals(t.driverId) || t.date.compareTo(today()) < 0) continue;
          Stop cur = s.currentStop(t);
          out.add(o("id", t.id, "label", t.label, "tripDate", t.date, "departureTime", t.departureTime, "status", t.status,
              "gpsTripId", t.gpsTripId, "studentCount", t.students.size(),
              "canStart", "scheduled".equals(t.status) && t.date.equals(today()) && s.openShift(me) == null, "allStopsClosed", cur == null,
              "currentStop", cur == null ? null : o("name", cur.name, "kind", cur.kind, "phase", cur.phase),
              "stops", t.stops.stream().map(x -> o("id", x.id, "sequence", x.sequence, "kind", x.kind, "name", x.name,
                  "checklistClosed", x.closed)).toList()));
        }
        return o("specialTrips", out);
    }
  }

  static List<Round> myRounds(School s, String me) {
    return s.d.rounds.stream().filter(rd -> me.equals(rd.driverId)).sorted(Comparator.comparingInt(rd -> rd.sequence)).toList();
  }

  static boolean completedToday(School s, Round rd) {
    return School.find(s.runs, x -> x.round == rd && x.ended && x.date.equals(today())) != null;
  }

  static Trip newTrip(School s, String me, String vehicle, String specialTripId) {
    Trip t = new Trip();
    t.id = s.nextId("T");
    t.driverId = me;
    t.vehicleId = vehicle;
    t.specialTripId = specialTripId;
    s.trips.add(t);
    return t;
  }

  static JsonObject startRound(School s, String me, JsonObject r) {
    Trip t = myTrip(s, me, need(r, "tripId"));
    if (t == null || t.ended || t.specialTripId != null) throw fail("no_open_trip");
    if (s.activeRun(me) != null) throw fail("round_already_active");
    String code = J.s(r, "roundCode");
    Round rd = code != null ? School.find(s.d.rounds, x -> x.code.equals(code) && me.equals(x.driverId))
        : School.find(myRounds(s, me), x -> !completedToday(s, x));
    if (rd == null) throw fail("round_not_assigned");
    Run run = new Run();
    run.id = s.nextId("R");
    run.round = rd;
    run.tripId = t.id;
    run.driverId = me;
    run.startedAt = now();
    run.date = today();
    run.order = new ArrayList<>(rd.students);
    s.runs.add(run);
    return o("roundId", run.id, "geo", s.geo(J.d(r, "latitude"), J.d(r, "longitude")));
  }

  static void endRun(School s, Run run, String reason) {
    run.ended = true;
    s.lastRoundEnd.put(run.driverId, o("endedBy", "driver", "endReason", reason, "endAt", now()));
  }

  static Trip myTrip(School s, String me, String id) {
    Trip t = s.trip(id);
    return t != null && t.driverId.equals(me) ? t : null;
  }

  /** Stores one fix in time order: 0 stored, 1 duplicate (same timestamp), 2 rejected. */
  static int store(School s, Trip t, JsonObject p) {
    Double lat = J.d(p, "latitude"), lng = J.d(p, "longitude"), speed = J.d(p, "speedMetersPerSecond");
    Long ts = J.l(p, "timestampEpochMillis");
    if (lat == null || lng == null || ts == null || Math.abs(lat) > 90 || Math.abs(lng) > 180 || lat == 0 && lng == 0) return 2;
    if (!t.stamps.add(ts)) return 1;
    AttendantApi.addPoint(t.points, lat, lng, speed, ts);
    return 0;
  }

  static void near(School s, Trip t) {
    for (Run run : s.runs) if (!run.ended && t.id.equals(run.tripId)) s.checkNear(run);
  }

  static JsonObject roster(School s, Run run) {
    if (run == null) return o("active", false);
    List<JsonObject> roster = new ArrayList<>();
    for (String sid : run.order) {
      Student st = s.student(sid);
      roster.add(o("studentId", sid, "studentName", st.name, "area", st.area, "hasHomeLocation", st.homeLat != null, "homeLat", st.homeLat,
          "homeLng", st.homeLng, "sequence", roster.size() + 1, "done", s.done(run, sid)));
    }
    var stops = s.stops(run);
    int[] sv = new int[stops.size()];
    Geo.Path p = s.path(run, stops, sv);
    double[] snap = s.snap(run, p);
    double along = snap == null ? 0 : snap[0];
    List<JsonObject> list = new ArrayList<>();
    JsonObject next = null;
    int done = 0;
    for (int i = 0; i < stops.size(); i++) {
      List<String> ids = stops.get(i).getValue();
      boolean dn = ids.stream().allMatch(x -> s.done(run, x));
      done += dn ? 1 : 0;
      list.add(o("index", i, "lat", stops.get(i).getKey()[0], "lng", stops.get(i).getKey()[1], "studentIds", ids, "done", dn));
      if (!dn && next == null) {
        double rem = Math.max(0, p.cum.get(sv[i]) - along);
        int[] eta = Geo.eta(rem, 0);
        next = snap == null ? o("index", i, "studentIds", ids)
            : o("index", i, "studentIds", ids, "distanceM", (int) rem, "etaMinMin", eta[0], "etaMaxMin", eta[1]);
      }
    }
    JsonObject route = o("routeKey", run.id + "." + run.orderVersion, "polyline", Geo.encode(p.pts), "school", s.school(),
        "passedFraction", p.total() > 0 ? Math.min(1, along / p.total()) : 0, "snappedLat", snap == null ? null : snap[1],
        "snappedLng", snap == null ? null : snap[2], "stopCount", stops.size(), "doneCount", done, "stops", list, "nextStop", next);
    return o("active", true, "checklist", run.attendantId == null ? null : run.checklistClosed ? "closed" : "open",
        "roundCode", run.round.code, "type", run.round.type, "alias", run.round.alias, "roster", roster, "route", route);
  }

  static SpecialTrip mySpecial(School s, String me, JsonObject r) {
    SpecialTrip t = s.special(r);
    if (!me.equals(t.driverId)) throw fail("not_found");
    return t;
  }
}
