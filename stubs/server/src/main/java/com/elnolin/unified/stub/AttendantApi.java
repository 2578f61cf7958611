// Stand-in for the school backend: the attendant's actions (round instances, marks, NFC and QR, GPS, notifications,
// special-trip stop checklists); teachers' actions go on to TeacherApi.
package com.elnolin.unified.stub;

import static com.elnolin.unified.stub.J.*;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import java.util.*;

final class AttendantApi {
  static final Set<String> GONE = Set.of("absent", "left_trip", "stayed");
  static final Set<String> ACTIONS = Set.of("attendantRegisterPushToken", "attendantListNotifications", "attendantClearNotifications",
      "attendantDeleteNotification", "getOpenRounds", "openRoundInstance", "attendantLocationPing", "attendantSpecialTripLocationPing",
      "attendantLookupNfc", "attendantLinkNfc", "attendantBoardUnscheduledStudent", "setPickupStatus", "setDropoffStatus",
      "markAllDroppedOff", "closeChecklist", "attendantReleaseRound", "attendantSetRoundRosterOrder", "attendantLogHealthView",
      "getOpenSpecialTrips", "openSpecialTripStopChecklist", "setSpecialTripChecklistStatus", "markAllPresentSpecialTripStop",
      "closeSpecialTripStopChecklist");

  static JsonObject handle(School s, String action, JsonObject r) {
    if (action.equals("attendantLogout")) return s.logout(r, "attendant");
    if (action.startsWith("attendantTeacher")) return TeacherApi.handle(s, action, r);
    if (!ACTIONS.contains(action)) return null;
    String me = s.auth(r, "attendant").id();
    switch (action) {
      case "attendantRegisterPushToken":
        s.pushTokens.put("attendant:" + me, need(r, "fcmToken"));
        return ok();
      case "attendantListNotifications", "attendantClearNotifications", "attendantDeleteNotification":
        return s.notes("a:" + me, action, r);
      case "getOpenRounds": {
        List<JsonObject> out = new ArrayList<>();
        for (Run run : s.runs) {
          if (run.ended || run.attendantId != null && !run.attendantId.equals(me)) continue;
          Trip t = s.trip(run.tripId);
          Vehicle v = School.find(s.d.vehicles, x -> x.id.equals(t.vehicleId));
          out.add(o("roundId", run.id, "roundCode", run.round.code, "type", run.round.type, "alias", run.round.alias,
              "driverName", s.driver(run.driverId).name, "startTime", run.startedAt, "roundInstanceId", run.attendantId == null ? null : run.instanceId,
              "checklistClosed", run.checklistClosed, "vehicleCode", v == null ? null : v.code, "vehicleName", v == null ? null : v.name));
        }
        return o("rounds", out);
      }
      case "openRoundInstance": {
        String id = need(r, "roundId");
        Run run = School.find(s.runs, x -> x.id.equals(id) && !x.ended);
        if (run == null) throw fail("round_not_open");
        if (run.attendantId != null && !run.attendantId.equals(me)) throw fail("round_taken");
        if (School.find(s.runs, x -> x != run && !x.ended && !x.checklistClosed && me.equals(x.attendantId)) != null) throw fail("attendant_busy");
        run.attendantId = me;
        if (run.instanceId == null) run.instanceId = s.nextId("I");
        return o("roundInstanceId", run.instanceId, "type", run.round.type, "alias", run.round.alias, "checklistClosed", run.checklistClosed,
            "roster", roster(s, run), "routeOrdered", run.routeOrdered, "geo", s.geo(J.d(r, "latitude"), J.d(r, "longitude")),
            "schoolFence", o("lat", s.d.fence.lat, "lng", s.d.fence.lng, "radiusM", s.d.fence.radiusM));
      }
      case "attendantLocationPing": {
        Run run = myRun(s, me, r, "round_closed_or_not_found");
        if (run.ended) return ok("roundEnded", true);
        if (!addPoints(run.points, r)) addPoint(run.points, J.d(r, "latitude"), J.d(r, "longitude"), null, System.currentTimeMillis());
        s.checkNear(run);
        return ok();
      }
      case "attendantSpecialTripLocationPing": {
        SpecialTrip t = s.special(r);
        if ("completed".equals(t.status)) return ok("tripEnded", true);
        if (!t.attendants.contains(me)) throw fail("special_trip_taken");
        addPoints(t.points, r);
        return ok();
      }
      case "attendantLookupNfc": {
        String uid = uid(need(r, "nfcUid")), inst = J.s(r, "roundInstanceId");
        Student st = School.find(s.d.students, x -> uid.equalsIgnoreCase(x.nfcUid));
        if (st == null) throw fail("nfc_not_found");
        boolean here = School.find(s.runs, x -> Objects.equals(x.instanceId, inst) && x.order.contains(st.id)) != null;
        return ok("studentId", st.id, "studentName", st.name, "photoData", st.photoData, "inThisRound", here);
      }
      case "attendantLinkNfc": {
        Student st = s.student(inRun(myRun(s, me, r, "round_not_found"), r));
        String raw = J.s(r, "nfcUid"), u = raw == null ? null : uid(raw);
        Student other = u == null ? null : School.find(s.d.students, x -> x != st && u.equalsIgnoreCase(x.nfcUid));
        if (other != null) throw fail("nfc_in_use", "otherStudentName", other.name);
        st.nfcUid = u;
        return ok("nfcUid", u);
      }
      case "attendantBoardUnscheduledStudent":
        return board(s, openRun(s, me, r), r);
      case "setPickupStatus": {
        Run run = openRun(s, me, r);
        String sid = inRun(run, r), status = need(r, "status");
        if (!Set.of("boarded", "absent", "pending").contains(status)) throw fail("invalid_status");
        if (s.dropoff(run, sid).equals("dropped_off")) throw fail("already_dropped_off");
        String before = s.pickup(run, sid), name = s.student(sid).name + " ", label = " (" + School.roundLabel(run) + ")";
        Mark m = s.mark(run, sid);
        m.pickup = status;
        m.pickupAt = status.equals("pending") ? null : time(r);
        if (!before.equals(status) && status.equals("boarded")) s.notify("s:" + sid, "boarded", "صعد الباص", name + "صعد الباص" + label);
        if (!before.equals(status) && status.equals("absent")) s.notify("s:" + sid, "absent", "غياب", name + "سُجّل غائباً" + label);
        return ok();
      }
      case "setDropoffStatus", "markAllDroppedOff": {
        // Drop-offs wait until no pickup is pending.
        Run run = openRun(s, me, r);
        List<String> ids = action.equals("setDropoffStatus") ? List.of(inRun(run, r)) : run.order;
        if (School.find(run.order, x -> s.pickup(run, x).equals("pending")) != null) throw fail("pickups_pending");
        if (ids.size() == 1 && !s.pickup(run, ids.get(0)).equals("boarded")) throw fail("not_found_or_not_boarded");
        int n = 0;
        for (String sid : ids) {
          if (!s.pickup(run, sid).equals("boarded") || s.dropoff(run, sid).equals("dropped_off")) continue;
          Mark m = s.mark(run, sid);
          m.dropoff = "dropped_off";
          m.dropoffAt = time(r);
          s.notify("s:" + sid, "dropped_off", run.round.type.equals("L") ? "وصل المنزل" : "وصل المدرسة",
              s.student(sid).name + " نزل من الباص (" + School.roundLabel(run) + ")");
          n++;
        }
        return ok("updated", n);
      }
      case "closeChecklist": {
        Run run = myRun(s, me, r, "round_not_found");
        long pending = run.order.stream().filter(x -> s.pickup(run, x).equals("pending")).count();
        if (pending > 0) throw fail("roster_incomplete", "count", pending);
        run.checklistClosed = true;
        return ok("missingStudentsCount",
            run.order.stream().filter(x -> s.pickup(run, x).equals("boarded") && !s.dropoff(run, x).equals("dropped_off")).count());
      }
      case "attendantReleaseRound": {
        Run run = myRun(s, me, r, "not_found");
        if (run.ended) throw fail("round_ended");
        if (run.checklistClosed) throw fail("checklist_closed");
        if (School.find(run.marks.values(), m -> m.pickup != null || m.dropoff != null) != null) throw fail("has_marks");
        run.attendantId = null;
        return ok();
      }
      case "attendantSetRoundRosterOrder": {
        // Locked once the bus has served a stop.
        Run run = myRun(s, me, r, "round_not_found");
        boolean toSchool = run.round.type.equals("A");
        if (run.ended || School.find(run.marks.values(), m -> toSchool ? "boarded".equals(m.pickup) : m.dropoff != null) != null) {
          throw fail("route_locked");
        }
        Set<String> order = new LinkedHashSet<>();
        for (JsonElement e : J.a(r, "orderedStudentIds")) if (run.order.contains(e.getAsString())) order.add(e.getAsString());
        order.addAll(run.order);
        run.order = new ArrayList<>(order);
        run.routeOrdered = true;
        run.orderVersion++;
        run.along = 0;
        return ok();
      }
      case "attendantLogHealthView":
        inRun(myRun(s, me, r, "round_not_found"), r);
        s.report(action, r);
        return ok();
      case "getOpenSpecialTrips": {
        List<JsonObject> out = new ArrayList<>();
        for (SpecialTrip t : s.d.specialTrips) {
          if (!"in_progress".equals(t.status)) continue;
          Stop cur = s.currentStop(t);
          out.add(o("specialTripId", t.id, "label", t.label, "departureTime", t.departureTime, "driverName", s.driver(t.driverId).name,
              "mine", t.attendants.contains(me), "totalStops", t.stops.size(), "allStopsClosed", cur == null, "activeStop", cur == null ? null
                  : o("stopId", cur.id, "sequence", cur.sequence, "kind", cur.kind, "name", cur.name, "phase", cur.phase, "opened", cur.opened)));
        }
        return o("specialTrips", out);
      }
      case "openSpecialTripStopChecklist": {
        // At most two attendants share a special trip.
        SpecialTrip t = s.special(r);
        if (!"in_progress".equals(t.status)) throw fail("special_trip_not_open");
        if (!t.attendants.contains(me) && t.attendants.size() >= 2) throw fail("special_trip_taken");
        if (!t.attendants.contains(me)) t.attendants.add(me);
        Stop cur = s.currentStop(t);
        if (cur == null) throw fail("all_stops_already_closed");
        cur.opened = true;
        List<JsonObject> roster = new ArrayList<>();
        for (String sid : stopRoster(t, cur)) {
          Student st = s.student(sid);
          roster.add(o("studentId", Integer.parseInt(sid), "studentName", st.name, "status", status(cur, sid), "momContact", School.contact(st.mom),
              "dadContact", School.contact(st.dad), "photoData", st.photoData, "qrCode", st.qrCode));
        }
        return o("specialTripId", t.id, "label", t.label, "stopId", cur.id, "sequence", cur.sequence, "kind", cur.kind, "name", cur.name,
            "phase", cur.phase, "allowedStatuses", cur.allowed, "roster", roster);
      }
      default: // setSpecialTripChecklistStatus, markAllPresentSpecialTripStop, closeSpecialTripStopChecklist
        return specialAction(s, me, action, r);
    }
  }

  /** The instance this attendant holds: notFound when none, round_taken when another attendant holds it. */
  static Run myRun(School s, String me, JsonObject r, String notFound) {
    String id = need(r, "roundInstanceId");
    Run run = School.find(s.runs, x -> id.equals(x.instanceId));
    if (run == null) throw fail(notFound);
    if (!me.equals(run.attendantId)) throw fail("round_taken");
    return run;
  }

  /** For marks: held by this attendant and not ended or closed. */
  static Run openRun(School s, String me, JsonObject r) {
    Run run = myRun(s, me, r, "round_not_found");
    if (run.ended || run.checklistClosed) throw fail("round_ended");
    return run;
  }

  static String inRun(Run run, JsonObject r) {
    String sid = need(r, "studentId");
    if (!run.order.contains(sid)) throw fail("not_in_this_round");
    return sid;
  }

  /** When the attendant tapped (clientAt), else now. */
  static String time(JsonObject r) {
    Long at = J.l(r, "clientAt");
    return at == null ? now() : at(at);
  }

  static List<JsonObject> roster(School s, Run run) {
    Map<String, Integer> stopOf = new HashMap<>();
    var stops = s.stops(run);
    for (int i = 0; i < stops.size(); i++) for (String sid : stops.get(i).getValue()) stopOf.put(sid, i);
    List<JsonObject> out = new ArrayList<>();
    for (String sid : run.order) {
      Student st = s.student(sid);
      out.add(o("studentId", sid, "studentName", st.name, "pickupStatus", s.pickup(run, sid), "dropoffStatus", s.dropoff(run, sid),
          "momContact", School.contact(st.mom), "dadContact", School.contact(st.dad), "photoData", st.photoData, "qrCode", st.qrCode,
          "stopIndex", stopOf.get(sid), "nfcUid", st.nfcUid, "health", st.health, "healthAlert", alert(st)));
    }
    return out;
  }

  static boolean alert(Student st) {
    return st.health != null && st.health.get("hasAlert").getAsBoolean();
  }

  static String uid(String raw) {
    String u = raw.replaceAll("[:\\s-]", "").toUpperCase();
    if (!u.matches("[0-9A-F]{8,20}")) throw fail("invalid_uid");
    return u;
  }

  /** A student found by QR or NFC card boards; one not on the roster joins it, and the parents are told. */
  static JsonObject board(School s, Run run, JsonObject r) {
    String qr = J.s(r, "qrCode"), nfc = J.s(r, "nfcUid");
    if (qr == null && nfc == null) throw fail("missing_params");
    Student st = School.find(s.d.students, x -> qr != null ? qr.equals(x.qrCode) : nfc.equalsIgnoreCase(x.nfcUid));
    if (st == null) throw fail(qr != null ? "qr_not_found" : "nfc_not_found");
    boolean already = run.order.contains(st.id);
    if (!already) {
      run.order.add(st.id);
      Mark m = s.mark(run, st.id);
      m.pickup = "boarded";
      m.pickupAt = now();
      s.notify("s:" + st.id, "boarded", "صعود استثنائي", st.name + " صعد الباص خارج جدوله (" + School.roundLabel(run) + ")");
      s.report("unscheduledBoarding", o("roundInstanceId", run.instanceId, "studentId", st.id, "attendantId", run.attendantId));
    }
    return ok("studentId", st.id, "studentName", st.name, "photoData", st.photoData, "alreadyScheduled", already,
        "health", st.health, "healthAlert", alert(st));
  }

  /** Adds the request's points; false when it carried none. */
  static boolean addPoints(List<double[]> into, JsonObject r) {
    JsonArray pts = J.a(r, "points");
    for (JsonElement e : pts) {
      JsonObject p = e.getAsJsonObject();
      Long ts = J.l(p, "timestampEpochMillis");
      addPoint(into, J.d(p, "latitude"), J.d(p, "longitude"), J.d(p, "speed"), ts == null ? System.currentTimeMillis() : ts);
    }
    return !pts.isEmpty();
  }

  /** Inserts a fix {lat, lng, speed, epochMillis} in time order; one per timestamp. */
  static void addPoint(List<double[]> into, Double lat, Double lng, Double speed, long ts) {
    if (lat == null || lng == null) return;
    int i = into.size();
    while (i > 0 && into.get(i - 1)[3] > ts) i--;
    if (i == 0 || into.get(i - 1)[3] != ts) into.add(i, new double[] {lat, lng, speed == null ? 0 : speed, ts});
  }

  // ---- special trips ----

  /** The students still on the trip at this stop: not absent, left or stayed behind at an earlier one. */
  static List<String> stopRoster(SpecialTrip t, Stop stop) {
    List<String> out = new ArrayList<>();
    for (String sid : t.students) {
      boolean gone = false;
      for (Stop x : t.stops.subList(0, t.stops.indexOf(stop))) gone |= GONE.contains(status(x, sid));
      if (!gone) out.add(sid);
    }
    return out;
  }

  static String status(Stop stop, String sid) {
    String[] m = stop.marks.get(sid);
    return m == null ? "pending" : m[0];
  }

  /** setSpecialTripChecklistStatus / markAllPresentSpecialTripStop / closeSpecialTripStopChecklist on the current, opened stop. */
  static JsonObject specialAction(School s, String me, String action, JsonObject r) {
    Long stopId = J.l(r, "stopId");
    // The app names the stop alone: its trip is the one in progress, held by this attendant, with that stop.
    SpecialTrip t = J.s(r, "specialTripId") != null ? s.special(r) : School.find(s.d.specialTrips, x -> "in_progress".equals(x.status)
        && x.attendants.contains(me) && School.find(x.stops, y -> stopId != null && y.id == stopId) != null);
    if (t == null) throw fail("not_found");
    if (!"in_progress".equals(t.status)) throw fail("special_trip_not_open");
    if (!t.attendants.contains(me)) throw fail("special_trip_taken");
    Stop stop = School.find(t.stops, x -> stopId != null && x.id == stopId);
    if (stop == null) throw fail("not_found");
    if (stop.closed) throw fail("stop_already_closed");
    if (stop != s.currentStop(t)) throw fail("stop_not_current");
    if (!stop.opened) throw fail("stop_not_opened");
    List<String> roster = stopRoster(t, stop);
    if (action.equals("setSpecialTripChecklistStatus")) {
      String sid = need(r, "studentId"), st = need(r, "status");
      if (!roster.contains(sid)) throw fail("not_found");
      if (!st.equals("pending") && !stop.allowed.contains(st)) throw fail("invalid_status");
      mark(s, t, stop, sid, st);
      return ok();
    }
    List<String> pending = roster.stream().filter(x -> status(stop, x).equals("pending")).toList();
    if (action.equals("markAllPresentSpecialTripStop")) {
      for (String sid : pending) mark(s, t, stop, sid, stop.allowed.get(0));
      return ok("updated", pending.size());
    }
    if (!pending.isEmpty()) throw fail("roster_incomplete", "count", pending.size());
    stop.closed = true;
    return ok("closed", true, "phase", stop.phase);
  }

  static void mark(School s, SpecialTrip t, Stop stop, String sid, String status) {
    if (status.equals("pending")) {
      stop.marks.remove(sid);
    } else {
      stop.marks.put(sid, new String[] {status, now()});
      s.notify("s:" + sid, "special_trip", t.label, s.student(sid).name + " — " + stop.name + ": " + status);
    }
  }
}
