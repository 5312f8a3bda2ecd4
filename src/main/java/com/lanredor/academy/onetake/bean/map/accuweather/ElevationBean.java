/*
 * Holds an elevation as two MetricBean values, one under Metric and one under Imperial, each set
 * and read through plain accessors, with toString printing both.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class ElevationBean {
    private MetricBean Metric;
    private MetricBean Imperial;

    public MetricBean getMetric() {
        return Metric;
    }

    public void setMetric(MetricBean Metric) {
        this.Metric = Metric;
    }

    public MetricBean getImperial() {
        return Imperial;
    }

    public void setImperial(MetricBean Imperial) {
        this.Imperial = Imperial;
    }

    @Override
    public String toString() {
        return "ElevationBean{" +
                "Metric=" + Metric +
                ", Imperial=" + Imperial +
                '}';
    }
}
