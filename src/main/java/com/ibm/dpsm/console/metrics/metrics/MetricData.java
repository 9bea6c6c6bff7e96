package com.ibm.dpsm.console.metrics.metrics;

/**
 * This class holds information relating to a metric collected for a resource.
 */
public class MetricData {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2010 All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
            + "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private String metricKey = null;
    private Object metricValue = null;

    /**
     * This holds -1 only before construction. The constructor always sets the current time.
     */
    private long lastUpdated = -1;

    /**
     * Creates a new instance of MetricData populated with the specified key/value pair.
     * 
     * @param key name of the metric that was collected
     * @param value metric data
     */
    public MetricData(String key, Object value) {
        metricKey = key;
        metricValue = value;
        // Milliseconds since the epoch, taken when the instance is created.
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Provides the name of the metric data.
     * 
     * @return name of the metric
     */
    public String getMetricKey() {
        return metricKey;
    }

    /**
     * Specifies the name for the metric data.
     * 
     * @param metricKey name of the metric
     */
    public void setMetricKey(String metricKey) {
        this.metricKey = metricKey;
    }

    /**
     * Provides the corresponding metric data for the metric name.
     * 
     * @return the metric data
     */
    public Object getMetricValue() {
        return metricValue;
    }

    /**
     * Specifies the metric data. Also records when the metric data was provided.
     * 
     * @param value the metric data
     */
    public void setMetricValue(Object value) {
        // Every value change moves the timestamp to now. Changing the key alone does not.
        this.metricValue = value;
        setLastUpdated(System.currentTimeMillis());
    }

    /**
     * Provides the time the metric data was cached.
     * 
     * @return the time the metric data was cached
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Specifies the time the metric data cache was updated.
     * 
     * @param lastUpdated the time occurrence for the caching
     */
    public void setLastUpdated(long lastUpdated) {
        // Any time may be stored here, so it does not have to match when the value last changed.
        this.lastUpdated = lastUpdated;
    }

    /**
     * The value is printed through its own toString, and a null value prints as "null".
     */
    public String toString() {
        String CR = "\n";
        StringBuilder sb = new StringBuilder(CR).append("metricKey: ").append(metricKey).append(CR);
        sb.append(" matricValue: ").append(metricValue).append(CR);
        sb.append(" lastUpdated: ").append(this.lastUpdated);

        return sb.toString();
    }
}
