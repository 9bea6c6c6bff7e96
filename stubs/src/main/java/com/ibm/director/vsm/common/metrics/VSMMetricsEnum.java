/*
 * Stand-in for the server's VSMMetricsEnum: the metrics the plug-in names.
 */
package com.ibm.director.vsm.common.metrics;

public enum VSMMetricsEnum {
    CPU_UTILIZATION(VSMMetricConstants.CPU_UTILIZATION),
    CPU_UTILIZATION_UNITS(VSMMetricConstants.CPU_UTILIZATION_UNITS),
    CPU_UTILIZATION_CAPPEDUNITS(VSMMetricConstants.CPU_UTILIZATION_CAPPEDUNITS),
    CPU_UTILIZATION_UNCAPPEDUNITS(VSMMetricConstants.CPU_UTILIZATION_UNCAPPEDUNITS),
    PROCESSOR_ALLOCATION(VSMMetricConstants.PROCESSOR_ALLOCATION),
    ENTITLED_PROCESSING_UNITS(VSMMetricConstants.ENTITLED_PROCESSING_UNITS),
    AVAILABLE_PROCESSORS(VSMMetricConstants.AVAILABLE_PROCESSORS),
    AVAILABLE_PROCESSING_UNITS(VSMMetricConstants.AVAILABLE_PROCESSING_UNITS),
    MEMORY_ALLOCATION(VSMMetricConstants.MEMORY_ALLOCATION),
    AVAILABLE_MEMORY(VSMMetricConstants.AVAILABLE_MEMORY);

    private final String name;

    VSMMetricsEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the constant of the metric with this name, or null for an unknown name
     */
    public static VSMMetricsEnum getEnumConst(String name) {
        for (VSMMetricsEnum metric : values()) {
            if (metric.name.equals(name)) {
                return metric;
            }
        }
        return null;
    }
}
