/*
 * Stand-in for the DPSM API's LparUtilEventProperty: fields of an LPAR utilization record that
 * the plug-in names by key.
 */
package com.ibm.dpsm.api.keys;

public enum LparUtilEventProperty {
    CURR_PROC_MODE,
    IDLE_CYCLES
}
