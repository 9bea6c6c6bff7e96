/*
 * Stand-in for the DPSM API's UtilizationReportType: the plug-in asks for samples.
 */
package com.ibm.dpsm.api.data;

public enum UtilizationReportType {
    SAMPLES
}
