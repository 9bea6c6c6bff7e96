/*
 * Stand-in for the DPSM API's ProcessorType: dedicated or shared processors of an LPAR.
 */
package com.ibm.dpsm.api.data;

public enum ProcessorType {
    PROC_TYPE_DEDICATED,
    PROC_TYPE_SHARED
}
