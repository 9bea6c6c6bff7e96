/*
 * Stand-in for the DPSM API's PropertyPair: a property name and its typed value.
 */
package com.ibm.dpsm.api.data;

public class PropertyPair {

    private final String name;
    private final Object value;

    public PropertyPair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
