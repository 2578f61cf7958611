// Stand-in for the school backend: distances, the encoded route polyline and the bus's progress along it.
package com.elnolin.unified.stub;

import java.util.*;

final class Geo {
  private Geo() {}

  static double meters(double aLat, double aLng, double bLat, double bLng) {
    double dLat = Math.toRadians(bLat - aLat), dLng = Math.toRadians(bLng - aLng);
    double h = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(aLat)) * Math.cos(Math.toRadians(bLat)) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
  }

  /** Google encoded polyline, 1e5 precision. */
  static String encode(List<double[]> pts) {
    StringBuilder sb = new StringBuilder();
    long pLat = 0, pLng = 0;
    for (double[] p : pts) {
      long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
      enc(lat - pLat, sb);
      enc(lng - pLng, sb);
      pLat = lat;
      pLng = lng;
    }
    return sb.toString();
  }

  private static void enc(long v, StringBuilder sb) {
    v = v < 0 ? ~(v << 1) : v << 1;
    while (v >= 0x20) {
      sb.append((char) ((0x20 | (v & 0x1f)) + 63));
      v >>= 5;
    }
    sb.append((char) (v + 63));
  }

  /** Minutes for a remaining road distance (straight line x1.3 at ~25 km/h), as {low, high}. */
  static int[] eta(double meters, int stopsBefore) {
    double min = meters * 1.3 / (25000.0 / 60) + stopsBefore;
    int lo = (int) Math.floor(min * 0.8);
    return new int[] {lo, Math.max(lo + 1, (int) Math.ceil(min * 1.25))};
  }

  /** A path through vertices; stops are vertex indexes. */
  static final class Path {
    final List<double[]> pts = new ArrayList<>();
    final List<Double> cum = new ArrayList<>();

    void add(double lat, double lng) {
      double d = pts.isEmpty() ? 0 : cum.get(cum.size() - 1) + meters(last()[0], last()[1], lat, lng);
      pts.add(new double[] {lat, lng});
      cum.add(d);
    }

    double[] last() {
      return pts.get(pts.size() - 1);
    }

    double total() {
      return cum.isEmpty() ? 0 : cum.get(cum.size() - 1);
    }

    /** Nearest point of the path to (lat, lng) not behind {@code from} metres: {distance along, lat, lng}. */
    double[] snap(double lat, double lng, double from) {
      if (pts.size() == 1) return new double[] {0, pts.get(0)[0], pts.get(0)[1]};
      double best = Double.MAX_VALUE;
      double[] out = null;
      double k = Math.cos(Math.toRadians(lat));
      for (int i = 0; i + 1 < pts.size(); i++) {
        if (cum.get(i + 1) < from) continue;
        double[] a = pts.get(i), b = pts.get(i + 1);
        double bx = (b[1] - a[1]) * k, by = b[0] - a[0], px = (lng - a[1]) * k, py = lat - a[0];
        double len2 = bx * bx + by * by;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        double sLat = a[0] + t * (b[0] - a[0]), sLng = a[1] + t * (b[1] - a[1]);
        double d = meters(lat, lng, sLat, sLng);
        if (d < best) {
          best = d;
          out = new double[] {cum.get(i) + t * (cum.get(i + 1) - cum.get(i)), sLat, sLng};
        }
      }
      return out != null ? out : new double[] {total(), last()[0], last()[1]};
    }
  }
}
