/*
 * Clips a polygon of homogeneous points, Sutherland–Hodgman style, against the planes x = w and x
 * = -w. clip runs clipPlane from p into q, clears p, then clips q back into p, so p is overwritten
 * with the result and q keeps the intermediate polygon. Point holds x, y, z, w and reports the
 * clip-volume faces it lies outside as a bitmask.
 */
package com.lanredor.academy.onetake.math;

import java.util.ArrayList;

public class Clipper {
  public static final int CODE_LEFT = 1, CODE_RIGHT = 2, CODE_TOP = 4, CODE_BOTTOM = 8, CODE_NEAR = 16, CODE_FAR = 32;

  public static ArrayList<Point> clip(ArrayList<Point> p, ArrayList<Point> q) {
    clipPlane(p, q, -1, 0, 0, 0);
    p.clear();
    clipPlane(q, p, +1, 0, 0, 0);

    return p;
  }

  public static final class Point {
    public float x, y, z, w;

    public Point(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
    }

    public int outcodes() {
      int c = 0;
      c |= (x < -w) ? CODE_LEFT : 0;
      c |= (x > w) ? CODE_RIGHT : 0;
      c |= (y < -w) ? CODE_BOTTOM : 0;
      c |= (y > w) ? CODE_TOP : 0;
      c |= (z < -w) ? CODE_NEAR : 0;
      c |= (z > w) ? CODE_FAR : 0;
      return c;
    }
  }

  public static void clipPlane(ArrayList<Point> p, ArrayList<Point> q, float a, float b, float c, float d) {
    for (int i=0; i<p.size(); i++) {
      int j = (i + 1 == p.size() ? 0 : i + 1);
      Point u = p.get(i);
      Point v = p.get(j);

      // signed distance to the plane a*x + b*y + c*z + w = 0 (d is not used)
      float dp = a * u.x + b * u.y + c * u.z + u.w;
      float du = a * v.x + b * v.y + c * v.z + v.w;

      // A point exactly on the plane counts as outside.
      boolean pin = dp > 0;
      boolean din = du > 0;

      if (pin) q.add(u);

      if (pin != din) {
        // t is where the distance crosses zero: dp = 2 and du = -2 give t = 0.5, the edge
        // midpoint.
        float t = dp / (dp - du);

        float x = u.x * (1 - t) + v.x * t;
        float y = u.y * (1 - t) + v.y * t;
        float z = u.z * (1 - t) + v.z * t;
        float w = u.w * (1 - t) + v.w * t;

        q.add(new Point(x, y, z, w));
      }
    }
  }
}
