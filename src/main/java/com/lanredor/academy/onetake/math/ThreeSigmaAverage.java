/*
 * Smooths a stream of long samples: each get adds a value to a window of the last ten, then
 * averages only those within three standard deviations of the integer window mean, with the
 * deviation truncated.
 */
package com.lanredor.academy.onetake.math;

import java.util.ArrayList;

public class ThreeSigmaAverage {
  ArrayList<Long> values = new ArrayList<>();

  public long get(long value) {
    values.add(value);

    if (values.size() > 10) {
      values.remove(0);
    }

    long mean = getMean();
    long stddev = getStdDev(mean);

    long sum = 0;
    long cnt = 0;
    for (int i=0; i<values.size(); i++) {
      long s = values.get(i);

      if (Math.abs(s - mean) > 3 * stddev) continue;

      cnt++;
      sum += s;
    }

    // If every sample was excluded, the plain mean is returned.
    if (cnt == 0) return mean;

    return sum / cnt;
  }

  long getMean() {
    long sum = 0;
    for (int i=0; i<values.size(); i++) sum += values.get(i);
    return sum / values.size();
  }

  long getStdDev(long mean) {
    long sum = 0;
    for (int i=0; i<values.size(); i++) {
      long diff = values.get(i) - mean;
      sum += diff * diff;
    }
    return (long) Math.sqrt(sum / values.size());
  }
}
