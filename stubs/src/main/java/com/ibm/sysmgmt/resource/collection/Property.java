/*
 * Stand-in for the server's Property: a named, typed value.
 */
package com.ibm.sysmgmt.resource.collection;

public class Property {

    private final String name;
    private final int type;
    private Object valueObject;

    public Property(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the value as text, or null when there is none
     */
    public String getValue() {
        return (valueObject == null) ? null : valueObject.toString();
    }

    public Object getValueObject() {
        return valueObject;
    }

    public void setValueObject(Object valueObject) {
        this.valueObject = valueObject;
    }

    public String toString() {
        return name + "=" + valueObject + " (type " + type + ")";
    }
}
