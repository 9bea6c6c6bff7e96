/*
 * Stand-in for the DPSM API's UtilizationConfigProperty: the utilization collection settings of
 * a CEC.
 */
package com.ibm.dpsm.api.keys;

public enum UtilizationConfigProperty {
    UTILIZATION_FREQUENCY
}
