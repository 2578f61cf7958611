// Stand-in for the school backend: JSON helpers (replies, request fields, errors, times).
package com.elnolin.unified.stub;

import com.google.gson.*;
import java.time.*;
import java.time.temporal.ChronoUnit;

final class J {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  /** An error reply {"ok":false,"error":code,...extra}, thrown by an action and sent by the server. */
  static final class Fail extends RuntimeException {
    final JsonObject body;

    Fail(String code, Object... extra) {
      super(code, null, false, false);
      body = ok(extra);
      body.addProperty("ok", false);
      body.addProperty("error", code);
    }
  }

  static Fail fail(String code, Object... extra) {
    return new Fail(code, extra);
  }

  /** {k1:v1, k2:v2, ...}; null values are left out, so the client's defaults apply. */
  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) {
      Object v = kv[i + 1];
      if (v != null) o.add((String) kv[i], v instanceof JsonElement e ? e : GSON.toJsonTree(v));
    }
    return o;
  }

  static JsonObject ok(Object... kv) {
    JsonObject o = o(kv);
    o.addProperty("ok", true);
    return o;
  }

  private static JsonElement get(JsonObject r, String k) {
    JsonElement e = r.get(k);
    return e == null || e.isJsonNull() ? null : e;
  }

  static String s(JsonObject r, String k) {
    JsonElement e = get(r, k);
    return e == null ? null : e.getAsString();
  }

  /** A field the action cannot do without. */
  static String need(JsonObject r, String k) {
    String v = blank(s(r, k));
    if (v == null) throw fail("missing_params");
    return v;
  }

  static Double d(JsonObject r, String k) {
    JsonElement e = get(r, k);
    return e == null ? null : e.getAsDouble();
  }

  static Long l(JsonObject r, String k) {
    JsonElement e = get(r, k);
    return e == null ? null : e.getAsLong();
  }

  static JsonArray a(JsonObject r, String k) {
    JsonElement e = get(r, k);
    return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
  }

  static String blank(String s) {
    return s == null || s.isBlank() ? null : s.trim();
  }

  /** ISO-8601 UTC to the second: the client compares these strings. */
  static String at(long epochMillis) {
    return Instant.ofEpochMilli(epochMillis).truncatedTo(ChronoUnit.SECONDS).toString();
  }

  static String now() {
    return at(System.currentTimeMillis());
  }

  static String today() {
    return LocalDate.now().toString();
  }
}
