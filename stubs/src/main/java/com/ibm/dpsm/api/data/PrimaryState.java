/*
 * Stand-in for the DPSM API's PrimaryState: the state of an LPAR.
 */
package com.ibm.dpsm.api.data;

public enum PrimaryState {
    RUNNING,
    STOPPED,
    NOT_AVAILABLE
}
