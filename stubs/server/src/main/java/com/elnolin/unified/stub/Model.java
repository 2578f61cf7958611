// Stand-in for the school backend: the shape of its data file, and the live records it keeps in memory.
package com.elnolin.unified.stub;

import com.google.gson.JsonObject;
import java.util.*;

final class Model {
  /** The data file: platform settings and the schools. */
  static final class Data {
    JsonObject platform;
    List<SchoolData> schools = List.of();
  }

  static final class SchoolData {
    String code, name, logo, dayStart = "07:00", dayEnd = "13:00";
    boolean expired;
    int graceMinutes;
    Fence fence;
    Map<String, String> leaveTypes = Map.of(), chronicOptions = Map.of();
    List<String> bloodTypes = List.of();
    List<Acct> drivers = List.of(), attendants = List.of(), parents = List.of();
    List<Student> students = List.of();
    List<Vehicle> vehicles = List.of();
    List<Round> rounds = List.of();
    List<SpecialTrip> specialTrips = List.of();
  }

  static final class Fence {
    double lat, lng, radiusM;
  }

  /** A driver or attendant (username), or a parent (national id, children). */
  static class Acct {
    String id, username, nationalId, password, name, vehicleId, phoneLocal, phoneIntl;
    boolean inactive, teacher;
    List<String> children = List.of();
  }

  /** A student; its national id and password are also a parent login for this one child. */
  static final class Student extends Acct {
    String number, grade, section, area, homeAddress, qrCode, qrImage, nfcUid, photoData;
    Double homeLat, homeLng;
    Contact mom, dad;
    JsonObject health;
  }

  static final class Contact {
    String phoneLocal, phoneIntl;
  }

  static final class Vehicle {
    String id, code, name;
  }

  static final class Round {
    String id, code, alias, type, driverId, expectedStartTime;
    int sequence;
    List<String> students = List.of();
  }

  static final class SpecialTrip {
    String id, label, date, departureTime, driverId, vehicleId;
    List<String> students = List.of();
    List<Stop> stops = List.of();
    transient String status = "scheduled", gpsTripId;
    transient List<String> attendants = new ArrayList<>();
    transient List<double[]> points = new ArrayList<>();
  }

  static final class Stop {
    int id, sequence;
    String kind, name, phase;
    List<String> allowed = List.of();
    transient boolean opened, closed;
    /** studentId -> {status, recordedAt} */
    transient Map<String, String[]> marks = new HashMap<>();
  }

  // ---- live records ----

  record Session(String role, String id, Acct acct) {}

  /** A driver shift, or the GPS trip of a special trip. Points: {lat, lng, speed, epochMillis}, in time order. */
  static final class Trip {
    String id, driverId, vehicleId, specialTripId;
    boolean ended;
    final List<double[]> points = new ArrayList<>();
    final Set<Long> stamps = new HashSet<>();
  }

  /** A started round; its "round instance" once an attendant opened it. */
  static final class Run {
    String id, instanceId, tripId, driverId, attendantId, startedAt, date;
    Round round;
    boolean ended, checklistClosed, routeOrdered;
    int orderVersion;
    /** How far along the route the bus has got (metres); it never goes back. */
    double along;
    List<String> order;
    final Set<String> near = new HashSet<>();
    final Map<String, Mark> marks = new HashMap<>();
    final List<double[]> points = new ArrayList<>();
  }

  static final class Mark {
    String pickup, pickupAt, dropoff, dropoffAt;
  }

  static final class Note {
    int id;
    String type, title, body, createdAt;
  }

  static final class Leave {
    String id, attendantId, fromDate, toDate, leaveType, leaveLabel, reason, status = "pending";
  }

  /** A teacher's day; times are local "HH:mm". */
  static final class Day {
    String checkIn, checkOut;
    boolean outside, unverified;
  }
}
