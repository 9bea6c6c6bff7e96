/*
 * Stand-in for the DPSM API's UtilizationResourceType: the kinds of utilization records.
 */
package com.ibm.dpsm.api.data;

public enum UtilizationResourceType {
    SYSTEM,
    LPAR,
    POOL,
    PROC_POOL,
    MEMORY_POOL,
    HMC,
    MANAGER
}
