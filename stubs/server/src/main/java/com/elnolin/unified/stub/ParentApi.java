// Stand-in for the school backend: the parent's actions (the child's status with the live bus and route, absences,
// notifications, health card, photo, student card, siblings, password, home location).
package com.elnolin.unified.stub;

import static com.elnolin.unified.stub.J.*;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import java.time.*;
import java.util.*;

final class ParentApi {
  static final Set<String> ACTIONS = Set.of("getChildStatus", "getBusLocation", "setHomeLocation", "parentRegisterPushToken",
      "parentChangePassword", "parentListAbsences", "parentReportAbsence", "parentCancelAbsence", "parentGetStudentCard", "parentGetPhoto",
      "parentUploadPhoto", "parentLinkSibling", "parentListNotifications", "parentClearNotifications", "parentDeleteNotification",
      "parentGetHealthCard", "parentSetHealthCard");

  static JsonObject handle(School s, String action, JsonObject r) {
    if (action.equals("parentLogout")) return s.logout(r, "parent");
    if (action.equals("parentUnregisterPushToken")) {
      String fcm = need(r, "fcmToken"), sid = J.s(r, "studentId");
      s.pushTokens.entrySet().removeIf(e -> e.getValue().equals(fcm) && (sid == null || e.getKey().equals("parent:" + sid)));
      return ok();
    }
    if (!ACTIONS.contains(action)) return null;
    Session me = s.auth(r, "parent");
    Student st = s.student(me.id());
    TreeMap<String, String> absences = s.absences.computeIfAbsent(st.id, k -> new TreeMap<>());
    switch (action) {
      case "getChildStatus", "getBusLocation":
        return childStatus(s, st);
      case "parentRegisterPushToken":
        s.pushTokens.put("parent:" + st.id, need(r, "fcmToken"));
        return ok();
      case "parentListNotifications", "parentClearNotifications", "parentDeleteNotification":
        return s.notes("s:" + st.id, action, r);
      case "parentChangePassword": {
        if (!me.acct().password.equals(J.s(r, "oldPassword"))) throw fail("wrong_old_password");
        String pw = need(r, "newPassword");
        if (pw.length() < 6) throw fail("weak_password");
        me.acct().password = pw;
        return ok();
      }
      case "parentListAbsences": {
        List<JsonObject> out = new ArrayList<>();
        absences.tailMap(today()).forEach((date, note) -> out.add(o("date", date, "note", note)));
        return o("absences", out);
      }
      case "parentReportAbsence": {
        String date = need(r, "date");
        try {
          if (LocalDate.parse(date).isBefore(LocalDate.now())) throw fail("invalid_date");
        } catch (DateTimeException e) {
          throw fail("invalid_date");
        }
        absences.put(date, blank(J.s(r, "note")));
        for (Run run : s.runs) {
          if (!run.ended && run.attendantId != null && run.date.equals(date) && run.order.contains(st.id)) {
            s.notify("a:" + run.attendantId, "absence", "بلاغ غياب", st.name + " غائب اليوم (بلاغ من ولي الأمر)");
          }
        }
        return ok();
      }
      case "parentCancelAbsence":
        absences.remove(need(r, "date"));
        return ok();
      case "parentGetStudentCard":
        return o("qrImage", s.dataUrl(st.qrImage), "studentName", st.name, "studentNumber", st.number, "grade", st.grade, "section", st.section,
            "photoData", st.photoData, "schoolName", s.d.name, "schoolLogoUrl", s.logoUrl(), "homeAddress", st.homeAddress,
            "momPhone", st.mom == null ? null : st.mom.phoneLocal, "dadPhone", st.dad == null ? null : st.dad.phoneLocal);
      case "parentGetPhoto":
        return o("photoData", st.photoData);
      case "parentUploadPhoto": {
        String photo = need(r, "photoData");
        if (!photo.startsWith("data:image/")) throw fail("invalid_photo");
        if (photo.length() > 2_000_000) throw fail("photo_too_large");
        st.photoData = photo;
        return ok();
      }
      case "parentLinkSibling": {
        // Another student account (its national id and password); its own token comes back.
        String key = "sibling:" + st.id;
        long[] f = s.failures.get(key);
        if (f != null && f[0] >= School.MAX_FAILS && System.currentTimeMillis() - f[1] < School.LOCK_MS) throw fail("too_many_attempts");
        String nid = J.s(r, "siblingNationalId"), pw = J.s(r, "siblingPassword");
        Student sib = School.find(s.d.students, x -> Objects.equals(x.nationalId, nid) && x.password.equals(pw));
        if (sib == null) {
          s.failures.computeIfAbsent(key, k -> new long[] {0, System.currentTimeMillis()})[0]++;
          throw fail("invalid_sibling_credentials");
        }
        if (sib == st) throw fail("same_student");
        return ok("studentId", sib.id, "studentName", sib.name, "token", s.token("parent", sib.id, sib));
      }
      case "parentGetHealthCard":
        return o("health", st.health, "bloodTypes", s.d.bloodTypes, "chronicOptions",
            s.d.chronicOptions.entrySet().stream().map(e -> o("code", e.getKey(), "label", e.getValue())).toList());
      case "parentSetHealthCard":
        st.health = card(s, r, "parent");
        return ok("health", st.health);
      default: { // setHomeLocation
        Double lat = J.d(r, "latitude"), lng = J.d(r, "longitude");
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) throw fail("invalid_request");
        st.homeLat = lat;
        st.homeLng = lng;
        st.homeAddress = blank(J.s(r, "address"));
        return ok();
      }
    }
  }

  /** Validates a health card (from the request, or the data file) and builds it as the app reads it. */
  static JsonObject card(School s, JsonObject r, String by) {
    String blood = blank(J.s(r, "bloodType")), phone = blank(J.s(r, "emergencyContactPhone"));
    if (blood != null && !s.d.bloodTypes.contains(blood)) throw fail("invalid_blood_type");
    if (phone != null && !phone.matches("\\+?[0-9 ]{7,16}")) throw fail("invalid_phone");
    List<String> chronic = new ArrayList<>();
    for (JsonElement e : J.a(r, "chronic")) chronic.add(e.getAsString());
    if (!s.d.chronicOptions.keySet().containsAll(chronic)) throw fail("invalid_chronic");
    JsonObject c = o("bloodType", blood, "chronic", chronic, "chronicLabels", chronic.stream().map(s.d.chronicOptions::get).toList(),
        "emergencyContactPhone", phone, "updatedAt", now(), "updatedBy", by);
    for (String k : List.of("drugAllergies", "otherAllergies", "chronicOther", "medications", "emergencyInstructions", "emergencyContactName")) {
      if (blank(J.s(r, k)) != null) c.addProperty(k, blank(J.s(r, k)));
    }
    boolean empty = c.size() == 4; // only chronic, chronicLabels, updatedAt, updatedBy
    c.addProperty("hasAlert", !chronic.isEmpty() || c.has("drugAllergies") || c.has("otherAllergies") || c.has("chronicOther"));
    c.addProperty("isEmpty", empty);
    return c;
  }

  static JsonObject childStatus(School s, Student st) {
    String sid = st.id;
    List<Run> mine = new ArrayList<>();
    for (Run run : s.runs) if (run.date.equals(today()) && run.order.contains(sid)) mine.add(0, run); // newest first
    Run open = School.find(mine, x -> !x.ended);
    List<JsonObject> rounds = new ArrayList<>();
    for (Run run : mine) {
      Mark m = run.marks.getOrDefault(sid, new Mark());
      rounds.add(o("type", run.round.type, "alias", run.round.alias, "date", run.date, "roundId", run.id, "pickupStatus", s.pickup(run, sid),
          "pickupAt", m.pickupAt, "dropoffStatus", s.dropoff(run, sid), "dropoffAt", m.dropoffAt,
          "busApproaching", run.near.contains(sid) && s.waiting(run, sid)));
    }
    List<JsonObject> specials = new ArrayList<>();
    SpecialTrip onTrip = null;
    for (SpecialTrip t : s.d.specialTrips) {
      if (!t.students.contains(sid) || t.date.compareTo(today()) < 0) continue;
      List<JsonObject> stops = new ArrayList<>();
      for (Stop x : t.stops) {
        String[] m = x.marks.get(sid);
        stops.add(o("sequence", x.sequence, "kind", x.kind, "name", x.name, "status", m == null ? "pending" : m[0],
            "recordedAt", m == null ? null : m[1], "closed", x.closed));
      }
      if ("in_progress".equals(t.status) && AttendantApi.stopRoster(t, t.stops.get(t.stops.size() - 1)).contains(sid)) onTrip = t;
      specials.add(o("specialTripId", t.id, "label", t.label, "date", t.date, "status", t.status, "stops", stops));
    }
    JsonObject res = o("studentName", st.name, "hasHomeLocation", st.homeLat != null, "homeLat", st.homeLat, "homeLng", st.homeLng,
        "homeAddress", st.homeAddress, "rounds", rounds, "specialTrips", specials, "healthCardFilled", st.health != null);
    if (open != null) {
      Acct att = open.attendantId == null ? new Acct() : School.find(s.d.attendants, a -> a.id.equals(open.attendantId));
      bus(s, res, open.driverId, open.tripId, s.busFix(open));
      merge(res, o("busOpenRoundLabel", School.roundLabel(open), "openRoundId", open.id, "openRoundType", open.round.type,
          "openRoundAlias", open.round.alias, "openRoundApproaching", open.near.contains(sid) && s.waiting(open, sid), "attendantName", att.name,
          "attendantPhoneLocal", att.phoneLocal, "attendantPhoneIntl", att.phoneIntl, "route", route(s, open, sid)));
    } else if (onTrip != null) {
      Trip g = s.trip(onTrip.gpsTripId);
      bus(s, res, onTrip.driverId, g.id, School.newest(g.points, onTrip.points));
      res.addProperty("busOpenRoundLabel", onTrip.label);
    } else {
      // The bus may be out on another round: on shift, with its position not shown to this parent.
      Round rd = School.find(s.d.rounds, x -> x.students.contains(sid) && s.openShift(x.driverId) != null);
      if (rd != null) bus(s, res, rd.driverId, s.openShift(rd.driverId).id, null);
      if (rd != null) res.addProperty("busLocationHidden", true);
      if (!mine.isEmpty()) res.addProperty("busStreamEnded", true);
      s.d.rounds.stream().filter(x -> x.students.contains(sid) && !DriverApi.completedToday(s, x)).min(Comparator.comparingInt(x -> x.sequence))
          .ifPresent(x -> res.add("nextPlanned", o("type", x.type, "alias", x.alias, "startTime", x.expectedStartTime)));
    }
    return res;
  }

  static void bus(School s, JsonObject res, String driverId, String tripId, double[] fix) {
    merge(res, o("busOnShift", true, "busDriverName", s.driver(driverId).name, "busVehicleId", s.trip(tripId).vehicleId));
    if (fix != null) {
      merge(res, o("busLat", fix[0], "busLng", fix[1], "busLastUpdate", at((long) fix[3]), "busLocationSource", fix[4] == 0 ? "driver" : "attendant"));
    }
  }

  static void merge(JsonObject into, JsonObject from) {
    from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
  }

  /** The child's view of the route: where the bus is between the start, the child's stop and the end. */
  static JsonObject route(School s, Run run, String sid) {
    String pickup = s.pickup(run, sid);
    if (pickup.equals("absent") || s.dropoff(run, sid).equals("dropped_off")) return null;
    var stops = s.stops(run);
    int[] sv = new int[stops.size()];
    Geo.Path p = s.path(run, stops, sv);
    int k = stops.indexOf(School.find(stops, e -> e.getValue().contains(sid)));
    if (k < 0) return null;
    double mine = p.cum.get(sv[k]), total = p.total();
    double[] snap = s.snap(run, p);
    double along = snap == null ? 0 : snap[0];
    boolean boarded = pickup.equals("boarded"), toSchool = run.round.type.equals("A");
    String phase = toSchool ? (boarded ? "to_school" : "to_stop") : (boarded ? "to_home" : "waiting");
    double progress = phase.equals("to_school") ? (along - mine) / Math.max(1, total - mine) : phase.equals("waiting") ? 0 : along / Math.max(1, mine);
    double remaining = phase.equals("to_school") ? total - along : mine - along;
    Integer before = null;
    if (!phase.equals("to_school")) before = (int) stops.subList(0, k).stream().filter(e -> !e.getValue().stream().allMatch(x -> s.done(run, x))).count();
    int[] eta = snap == null || phase.equals("waiting") ? new int[0] : Geo.eta(Math.max(0, remaining), before == null ? 0 : before);
    List<JsonObject> shapeStops = new ArrayList<>();
    for (var e : stops) shapeStops.add(o("lat", e.getKey()[0], "lng", e.getKey()[1], "mine", e.getValue().contains(sid)));
    return o("routeKey", run.id + "." + run.orderVersion, "phase", phase, "progress", Math.max(0, Math.min(1, progress)),
        "stopCount", stops.size(), "stopsBefore", before, "etaMinMin", eta.length == 0 ? null : eta[0], "etaMaxMin", eta.length == 0 ? null : eta[1],
        "snappedLat", snap == null ? null : snap[1], "snappedLng", snap == null ? null : snap[2], "shape", o("polyline", Geo.encode(p.pts),
            "school", s.school(), "stops", shapeStops, "myStopFraction", total > 0 ? mine / total : 1));
  }
}
