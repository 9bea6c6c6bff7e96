/*
 * Stand-in for the DPSM API's SystemException: the DPSM service failed.
 */
package com.ibm.dpsm.api.data;

public class SystemException extends Exception {
}
