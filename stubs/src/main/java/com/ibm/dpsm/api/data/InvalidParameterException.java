/*
 * Stand-in for the DPSM API's InvalidParameterException: a request's parameter is not valid.
 */
package com.ibm.dpsm.api.data;

public class InvalidParameterException extends Exception {
}
