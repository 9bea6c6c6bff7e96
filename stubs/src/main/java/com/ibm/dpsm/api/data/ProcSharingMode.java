/*
 * Stand-in for the DPSM API's ProcSharingMode: how an LPAR shares its processors.
 */
package com.ibm.dpsm.api.data;

public enum ProcSharingMode {
    PROC_SHARING_MODE_DEDICATED_NORMAL,
    PROC_SHARING_MODE_DEDICATED_HOARD,
    PROC_SHARING_MODE_CAPPED,
    PROC_SHARING_MODE_UNCAPPED
}
