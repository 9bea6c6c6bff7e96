/*
 * Stand-in for the DPSM API's ElementID: the data model's identifier of a CEC, by its GUID.
 */
package com.ibm.dpsm.api.data;

public class ElementID {

    private final String guid;

    public ElementID(String guid) {
        this.guid = guid;
    }

    public String getGUID() {
        return guid;
    }

    public String toString() {
        return "ElementID " + guid;
    }
}
