// Stand-in for the school backend: attendance and leave of attendants who are also teachers
// (attendantTeacherToday, attendantTeacherCheck, attendantTeacherRequestLeave, attendantTeacherCancelLeave).
package com.elnolin.unified.stub;

import static com.elnolin.unified.stub.J.*;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;

final class TeacherApi {
  static JsonObject handle(School s, String action, JsonObject r) {
    Acct me = School.find(s.d.attendants, a -> a.id.equals(s.auth(r, "attendant").id()));
    if (!me.teacher) return action.equals("attendantTeacherToday") ? o("isTeacher", false) : fail("not_teacher").body;
    Map<String, Day> days = s.attendance.computeIfAbsent(me.id, k -> new TreeMap<>());
    Day day = days.computeIfAbsent(today(), k -> new Day());
    switch (action) {
      case "attendantTeacherToday": {
        // This month: each day with a check-in is present, late past the grace time, early leave when out before the end.
        LocalTime start = LocalTime.parse(s.d.dayStart).plusMinutes(s.d.graceMinutes), end = LocalTime.parse(s.d.dayEnd);
        int late = 0, lateMin = 0, early = 0;
        List<JsonObject> list = new ArrayList<>();
        for (var e : days.entrySet()) {
          Day x = e.getValue();
          if (!e.getKey().startsWith(today().substring(0, 7)) || x.checkIn == null) continue;
          LocalTime in = LocalTime.parse(x.checkIn);
          late += in.isAfter(start) ? 1 : 0;
          lateMin += in.isAfter(start) ? (int) ChronoUnit.MINUTES.between(start, in) : 0;
          early += x.checkOut != null && LocalTime.parse(x.checkOut).isBefore(end) ? 1 : 0;
          list.add(o("date", e.getKey(), "status", in.isAfter(start) ? "late" : "present", "checkIn", x.checkIn, "checkOut", x.checkOut,
              "outside", x.outside));
        }
        int work = list.size();
        JsonObject month = o("month", today().substring(0, 7), "workDays", work, "present", work, "late", late, "lateMinutes", lateMin,
            "earlyLeave", early, "compliancePct", work == 0 ? null : (work - late) * 100 / work, "days", list);
        List<JsonObject> leaves = s.leaves.stream().filter(l -> l.attendantId.equals(me.id)).map(l -> o("id", l.id, "fromDate", l.fromDate,
            "toDate", l.toDate, "leaveType", l.leaveType, "leaveLabel", l.leaveLabel, "reason", l.reason, "status", l.status)).toList();
        return o("isTeacher", true, "name", me.name, "today", today(), "dayStart", s.d.dayStart, "dayEnd", s.d.dayEnd,
            "graceMinutes", s.d.graceMinutes, "checkIn", day.checkIn, "checkOut", day.checkOut, "outside", day.outside,
            "unverified", day.unverified, "leaves", leaves, "leaveTypes", s.d.leaveTypes, "month", month);
      }
      case "attendantTeacherCheck": {
        // Records the time; flags a fix outside the school fence, or a mock, old, coarse or missing one, for review.
        String kind = J.s(r, "kind"), time = LocalTime.now().truncatedTo(ChronoUnit.MINUTES).toString();
        if ("in".equals(kind)) {
          if (day.checkIn != null) throw fail("already_checked_in");
          day.checkIn = time;
        } else if ("out".equals(kind)) {
          if (day.checkIn == null) throw fail("not_checked_in");
          if (day.checkOut != null) return ok("time", day.checkOut, "alreadyCheckedOut", true);
          day.checkOut = time;
        } else {
          throw fail("invalid_request");
        }
        JsonObject geo = s.geo(J.d(r, "lat"), J.d(r, "lng"));
        Long age = J.l(r, "locationAgeSec");
        Double acc = J.d(r, "accuracy");
        boolean outside = geo != null && geo.get("outside").getAsBoolean();
        boolean unverified = geo == null || "true".equals(J.s(r, "mockLocation")) || age != null && age > 120 || acc != null && acc > 150;
        day.outside |= outside;
        day.unverified |= unverified;
        return ok("time", time, "outside", outside, "distanceM", geo == null ? null : geo.get("distanceM"), "unverified", unverified);
      }
      case "attendantTeacherRequestLeave": {
        LocalDate from, to;
        try {
          from = LocalDate.parse(J.s(r, "fromDate"));
          to = LocalDate.parse(J.s(r, "toDate"));
        } catch (RuntimeException e) {
          throw fail("invalid_dates");
        }
        if (to.isBefore(from) || ChronoUnit.DAYS.between(from, to) >= 60) throw fail("invalid_dates");
        String reason = blank(J.s(r, "reason")), type = J.s(r, "leaveType");
        if (reason == null) throw fail("reason_required");
        if (!s.d.leaveTypes.containsKey(type)) throw fail("invalid_request");
        if (School.find(s.leaves, l -> l.attendantId.equals(me.id) && !l.status.equals("rejected")
            && !LocalDate.parse(l.toDate).isBefore(from) && !LocalDate.parse(l.fromDate).isAfter(to)) != null) throw fail("leave_overlap");
        Leave l = new Leave();
        l.id = s.nextId("LV");
        l.attendantId = me.id;
        l.fromDate = from.toString();
        l.toDate = to.toString();
        l.leaveType = type;
        l.leaveLabel = s.d.leaveTypes.get(type);
        l.reason = reason;
        s.leaves.add(l);
        return ok();
      }
      case "attendantTeacherCancelLeave": {
        // Only while no one has decided on it.
        Leave l = School.find(s.leaves, x -> x.id.equals(J.s(r, "leaveId")) && x.attendantId.equals(me.id));
        if (l == null) throw fail("not_found");
        if (!l.status.equals("pending")) throw fail("already_decided");
        s.leaves.remove(l);
        return ok();
      }
      default:
        return null;
    }
  }
}
