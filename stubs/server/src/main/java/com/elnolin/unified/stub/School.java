// Stand-in for the school backend: one school's live state, its logins and tokens, and what the roles share
// (marks, notifications, the bus position and route).
package com.elnolin.unified.stub;

import static com.elnolin.unified.stub.J.*;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import java.util.*;
import java.util.function.*;

final class School {
  static final Set<String> ALWAYS_ALLOWED = Set.of("schoolInfo", "parentLogout", "driverLogout", "attendantLogout");
  static final int MAX_FAILS = 5, APPROACH_M = 300;
  static final long LOCK_MS = 15 * 60_000L;

  final SchoolData d;
  final Function<String, byte[]> files;
  final Map<String, Session> sessions = new HashMap<>();
  final Map<String, long[]> failures = new HashMap<>();
  final List<Trip> trips = new ArrayList<>();
  final List<Run> runs = new ArrayList<>();
  final Map<String, List<Note>> notes = new HashMap<>();
  final Map<String, TreeMap<String, String>> absences = new HashMap<>();
  final Map<String, String> pushTokens = new HashMap<>();
  final List<JsonObject> reports = new ArrayList<>();
  final Map<String, JsonObject> lastTripEnd = new HashMap<>(), lastRoundEnd = new HashMap<>();
  final Map<String, Map<String, Day>> attendance = new HashMap<>();
  final List<Leave> leaves = new ArrayList<>();
  private int seq;
  /** http://host:port of the request being answered, for the URLs in replies. */
  private String base = "";

  School(SchoolData d, Function<String, byte[]> files) {
    this.d = d;
    this.files = files;
    for (SpecialTrip t : d.specialTrips) if ("today".equals(t.date)) t.date = today();
    for (Student s : d.students) if (s.health != null) s.health = ParentApi.card(this, s.health, "school");
  }

  String nextId(String prefix) {
    return prefix + (++seq);
  }

  /** Answers an action of this school; null when there is no such action. */
  JsonObject handle(String action, JsonObject r, String base) {
    this.base = base;
    if (d.expired && !ALWAYS_ALLOWED.contains(action)) throw fail("subscription_expired");
    Session m = switch (action) {
      case "appLogin" -> login(r, "username", J.s(r, "role") == null ? null : J.s(r, "role").toLowerCase());
      case "login" -> login(r, "username", "driver");
      case "attendantLogin" -> login(r, "username", "attendant");
      case "parentLogin" -> login(r, "nationalId", "parent");
      default -> null;
    };
    if (m != null) {
      Acct a = m.acct();
      JsonObject res = switch (m.role()) {
        case "driver" -> o("token", token("driver", a.id, a), "driverId", a.id, "vehicleId", a.vehicleId);
        case "attendant" -> o("token", token("attendant", a.id, a), "attendantId", a.id, "name", a.name);
        default -> parentLogin(a);
      };
      if (action.equals("appLogin")) res.addProperty("role", m.role());
      return res;
    }
    if (action.equals("schoolInfo")) return o("schoolName", d.name, "logoUrl", logoUrl());
    JsonObject res = DriverApi.handle(this, action, r);
    if (res == null) res = AttendantApi.handle(this, action, r);
    return res != null ? res : ParentApi.handle(this, action, r);
  }

  String logoUrl() {
    return d.logo == null ? null : base + "/files/" + d.code + "/" + d.logo;
  }

  // ---- logins and tokens ----

  /**
   * Checks the user (driver or attendant username, parent or student national id) and password against the
   * accounts of the role (any role when null). Several roles with that password and no role asked: choose_role.
   */
  private Session login(JsonObject r, String userField, String role) {
    String user = blank(J.s(r, userField)), pass = J.s(r, "password");
    long now = System.currentTimeMillis();
    long[] f = user == null ? null : failures.get(user);
    if (f != null && now - f[1] > LOCK_MS) failures.remove(user);
    else if (f != null && f[0] >= MAX_FAILS) throw fail("too_many_attempts");
    List<Session> found = new ArrayList<>();
    for (Acct a : d.drivers) if (Objects.equals(user, a.username)) found.add(new Session("driver", a.id, a));
    for (Acct a : d.attendants) if (Objects.equals(user, a.username)) found.add(new Session("attendant", a.id, a));
    for (Acct a : d.parents) if (Objects.equals(user, a.nationalId)) found.add(new Session("parent", null, a));
    for (Acct a : d.students) if (Objects.equals(user, a.nationalId)) found.add(new Session("parent", a.id, a));
    found.removeIf(m -> !m.acct().password.equals(pass) || role != null && !role.equals(m.role()));
    if (found.isEmpty()) {
      if (user != null) failures.computeIfAbsent(user, k -> new long[] {0, now})[0]++;
      throw fail("invalid_credentials");
    }
    failures.remove(user);
    List<String> roles = found.stream().map(Session::role).distinct().toList();
    if (roles.size() > 1 && role == null) throw fail("choose_role", "roles", roles);
    if (found.get(0).acct().inactive) throw fail(found.get(0).role() + "_inactive");
    return found.get(0);
  }

  String token(String role, String id, Acct a) {
    String t = UUID.randomUUID().toString();
    sessions.put(t, new Session(role, id, a));
    return t;
  }

  /** The parent login reply: the first child, and every child with its own token. */
  private JsonObject parentLogin(Acct a) {
    List<Student> kids = a instanceof Student s ? List.of(s) : a.children.stream().map(this::student).toList();
    if (kids.isEmpty()) throw fail("no_children");
    JsonArray linked = new JsonArray();
    for (Student k : kids) linked.add(o("studentId", k.id, "studentName", k.name, "token", token("parent", k.id, a)));
    JsonObject first = linked.get(0).getAsJsonObject().deepCopy();
    first.add("linkedChildren", linked);
    return first;
  }

  /** The session of a driver {driverId, token}, an attendant {attendantId, token} or a parent {studentId, parentToken}. */
  Session auth(JsonObject r, String role) {
    boolean parent = role.equals("parent");
    String tok = J.s(r, parent ? "parentToken" : "token");
    Session s = tok == null ? null : sessions.get(tok);
    if (s == null || !s.role().equals(role) || !s.id().equals(J.s(r, parent ? "studentId" : role + "Id"))) throw fail("unauthorized");
    return s;
  }

  /** Revokes the token if valid; a logout always succeeds. */
  JsonObject logout(JsonObject r, String role) {
    try {
      auth(r, role);
      sessions.remove(J.s(r, role.equals("parent") ? "parentToken" : "token"));
    } catch (Fail ignored) {
      // already gone
    }
    return ok();
  }

  // ---- look-ups ----

  static <T> T find(Collection<T> items, Predicate<T> p) {
    for (T t : items) if (p.test(t)) return t;
    return null;
  }

  Student student(String id) {
    return find(d.students, s -> s.id.equals(id));
  }

  Acct driver(String id) {
    return find(d.drivers, a -> a.id.equals(id));
  }

  Trip trip(String id) {
    return find(trips, t -> t.id.equals(id));
  }

  /** The driver's open shift (a special trip's GPS trip is not a shift). */
  Trip openShift(String driverId) {
    return find(trips, t -> !t.ended && t.specialTripId == null && t.driverId.equals(driverId));
  }

  Run activeRun(String driverId) {
    return find(runs, r -> !r.ended && r.driverId.equals(driverId));
  }

  SpecialTrip special(JsonObject r) {
    String id = need(r, "specialTripId");
    SpecialTrip t = find(d.specialTrips, x -> x.id.equals(id));
    if (t == null) throw fail("not_found");
    return t;
  }

  Stop currentStop(SpecialTrip t) {
    return find(t.stops, s -> !s.closed);
  }

  // ---- marks ----

  Mark mark(Run run, String sid) {
    return run.marks.computeIfAbsent(sid, k -> new Mark());
  }

  /** A pickup not marked yet reads absent when the parent reported an absence for that day. */
  String pickup(Run run, String sid) {
    Mark m = run.marks.get(sid);
    if (m != null && m.pickup != null) return m.pickup;
    return absences.getOrDefault(sid, new TreeMap<>()).containsKey(run.date) ? "absent" : "pending";
  }

  String dropoff(Run run, String sid) {
    Mark m = run.marks.get(sid);
    return m != null && m.dropoff != null ? m.dropoff : "pending";
  }

  /** Nothing left to do at this student's stop: picked up (to school), dropped off (to home), or absent. */
  boolean done(Run run, String sid) {
    String p = pickup(run, sid);
    return p.equals("absent") || (run.round.type.equals("A") ? !p.equals("pending") : dropoff(run, sid).equals("dropped_off"));
  }

  /** The bus is still to come to this child's home: pickup pending (to school), or on board (to home). */
  boolean waiting(Run run, String sid) {
    String p = pickup(run, sid);
    return run.round.type.equals("A") ? p.equals("pending") : p.equals("boarded") && dropoff(run, sid).equals("pending");
  }

  static String roundLabel(Run run) {
    return run.round.alias != null ? run.round.alias : run.round.type.equals("L") ? "جولة الذهاب للمنزل" : "جولة القدوم للمدرسة";
  }

  // ---- notifications: "s:<studentId>" for the parents, "a:<attendantId>" for an attendant ----

  void notify(String key, String type, String title, String body) {
    Note n = new Note();
    n.id = ++seq;
    n.type = type;
    n.title = title;
    n.body = body;
    n.createdAt = now();
    notes.computeIfAbsent(key, k -> new ArrayList<>()).add(0, n);
  }

  JsonObject notes(String key, String action, JsonObject r) {
    List<Note> l = notes.computeIfAbsent(key, k -> new ArrayList<>());
    if (action.endsWith("ListNotifications")) return o("notifications", l);
    int n = l.size();
    Long id = J.l(r, "notificationId");
    l.removeIf(x -> action.endsWith("ClearNotifications") || id != null && x.id == id);
    return ok("deleted", n - l.size());
  }

  // ---- bus position and route ----

  /** The newest of two fixes, as {lat, lng, speed, epochMillis, source (0 driver, 1 attendant)}. */
  static double[] newest(List<double[]> driver, List<double[]> attendant) {
    double[] a = driver == null || driver.isEmpty() ? null : driver.get(driver.size() - 1);
    double[] b = attendant.isEmpty() ? null : attendant.get(attendant.size() - 1);
    if (a == null && b == null) return null;
    boolean att = a == null || b != null && b[3] > a[3];
    double[] f = att ? b : a;
    return new double[] {f[0], f[1], f[2], f[3], att ? 1 : 0};
  }

  double[] busFix(Run run) {
    Trip t = trip(run.tripId);
    return newest(t == null ? null : t.points, run.points);
  }

  /** After new fixes: moves the bus along, and tells each child's parents once per run when it comes near home. */
  void checkNear(Run run) {
    double[] fix = busFix(run);
    if (fix == null || run.ended) return;
    run.along = Math.max(run.along, snap(run, path(run, stops(run), null))[0]);
    for (String sid : run.order) {
      Student s = student(sid);
      if (s.homeLat == null || !waiting(run, sid) || Geo.meters(fix[0], fix[1], s.homeLat, s.homeLng) > APPROACH_M) continue;
      if (run.near.add(sid)) notify("s:" + sid, "bus_near", "الباص يقترب", s.name + " — الباص اقترب من المنزل (" + roundLabel(run) + ")");
    }
  }

  /** The run's stops in order: its students' homes, one stop per distinct home. */
  List<Map.Entry<double[], List<String>>> stops(Run run) {
    List<Map.Entry<double[], List<String>>> out = new ArrayList<>();
    for (String sid : run.order) {
      Student s = student(sid);
      if (s.homeLat == null) continue;
      var at = find(out, e -> Geo.meters(e.getKey()[0], e.getKey()[1], s.homeLat, s.homeLng) < 1);
      if (at == null) out.add(at = Map.entry(new double[] {s.homeLat, s.homeLng}, new ArrayList<>()));
      at.getValue().add(sid);
    }
    return out;
  }

  /** The route: from the school through the homes (and back to school on the way to school); fills each stop's vertex. */
  Geo.Path path(Run run, List<Map.Entry<double[], List<String>>> stops, int[] stopVertex) {
    Geo.Path p = new Geo.Path();
    p.add(d.fence.lat, d.fence.lng);
    for (int i = 0; i < stops.size(); i++) {
      if (stopVertex != null) stopVertex[i] = p.pts.size();
      p.add(stops.get(i).getKey()[0], stops.get(i).getKey()[1]);
    }
    if (run.round.type.equals("A")) p.add(d.fence.lat, d.fence.lng);
    return p;
  }

  /** The bus on the path, not behind where it already got: {along, lat, lng}; null without a fix. */
  double[] snap(Run run, Geo.Path p) {
    double[] fix = busFix(run);
    return fix == null ? null : p.snap(fix[0], fix[1], run.along);
  }

  JsonObject school() {
    return o("lat", d.fence.lat, "lng", d.fence.lng);
  }

  JsonObject geo(Double lat, Double lng) {
    if (lat == null || lng == null) return null;
    int dist = (int) Math.round(Geo.meters(lat, lng, d.fence.lat, d.fence.lng));
    boolean out = dist > d.fence.radiusM;
    return o("outside", out, "distanceM", dist, "message", out ? "أنت خارج نطاق المدرسة (" + dist + " م)" : null);
  }

  static JsonObject contact(Contact c) {
    return c == null ? null : o("phoneLocal", c.phoneLocal, "phoneIntl", c.phoneIntl);
  }

  /** The data URL of an image the server ships (QR codes), or null. */
  String dataUrl(String file) {
    byte[] b = file == null ? null : files.apply(file);
    return b == null ? null : "data:image/png;base64," + Base64.getEncoder().encodeToString(b);
  }

  /** Keeps a report (issue, collision, emergency, GPS diagnostics, health-card view ...). */
  void report(String kind, JsonObject r) {
    JsonObject c = r.deepCopy();
    c.remove("token");
    c.addProperty("kind", kind);
    c.addProperty("receivedAt", now());
    reports.add(c);
  }
}
