/*
 * Stand-in for the DPSM API's InvalidIDException: an ID names no element of the data model.
 */
package com.ibm.dpsm.api.data;

public class InvalidIDException extends Exception {

    public InvalidIDException(String message) {
        super(message);
    }
}
