/*
 * Stand-in for the server's VSMMetricConstants: the metric names as Strings.
 */
package com.ibm.director.vsm.common.metrics;

public class VSMMetricConstants {
    public static final String CPU_UTILIZATION = "CPUUtilization";
    public static final String CPU_UTILIZATION_UNITS = "CPUUtilizationUnits";
    public static final String CPU_UTILIZATION_CAPPEDUNITS = "CPUUtilizationCappedUnits";
    public static final String CPU_UTILIZATION_UNCAPPEDUNITS = "CPUUtilizationUncappedUnits";
    public static final String PROCESSOR_ALLOCATION = "ProcessorAllocation";
    public static final String ENTITLED_PROCESSING_UNITS = "EntitledProcessingUnits";
    public static final String AVAILABLE_PROCESSORS = "AvailableProcessors";
    public static final String AVAILABLE_PROCESSING_UNITS = "AvailableProcessingUnits";
    public static final String MEMORY_ALLOCATION = "MemoryAllocation";
    public static final String AVAILABLE_MEMORY = "AvailableMemory";
}
