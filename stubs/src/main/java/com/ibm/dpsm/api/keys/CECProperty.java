/*
 * Stand-in for the DPSM API's CECProperty: the CEC properties the plug-in reads (values in
 * hundredths of a processor, and memory).
 */
package com.ibm.dpsm.api.keys;

public enum CECProperty {
    CEC_CONFIGURABLE_PROCESSORS,
    PHYP_CURRENT_AVAILABLE_PROCESSORS,
    CEC_CONFIGURABLE_MEMORY,
    PHYP_CURRENT_AVAILABLE_MEMORY
}
