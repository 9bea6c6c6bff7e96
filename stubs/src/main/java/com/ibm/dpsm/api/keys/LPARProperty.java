/*
 * Stand-in for the DPSM API's LPARProperty: the LPAR properties the plug-in reads, and the
 * partition name.
 */
package com.ibm.dpsm.api.keys;

public enum LPARProperty {
    PARTITION_NAME,
    PARTITION_PRIMARY_STATE,
    CUR_PROC_TYPE,
    CUR_SHARING_MODE,
    CUR_ALLOC_PROCS,
    CUR_ALLOC_PROC_UNITS,
    RUNTIME_PROCS,
    RUNTIME_PROC_UNITS,
    RUNTIME_MEM
}
