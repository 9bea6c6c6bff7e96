/*
 * Stand-in for the server's ResourceReference: names a resource by its GUID and type.
 */
package com.ibm.sysmgmt.resource.collection;

public class ResourceReference {

    private final String name;
    private final String guid;
    private final String type;

    public ResourceReference(String name, String guid, String type) {
        this.name = name;
        this.guid = guid;
        this.type = type;
    }

    public String getGUID() {
        return guid;
    }

    public String toString() {
        return type + " " + name + " (" + guid + ")";
    }
}
