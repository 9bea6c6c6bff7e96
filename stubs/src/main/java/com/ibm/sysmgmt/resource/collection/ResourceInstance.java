/*
 * Stand-in for the server's ResourceInstance: a resource of the resource cache with its
 * properties.
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.Map;

public class ResourceInstance {

    private final String resourceName;
    private final Map<String, Object> properties;

    public ResourceInstance(String resourceName, Map<String, Object> properties) {
        this.resourceName = resourceName;
        this.properties = properties;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * @return the property, or null when the resource does not have it
     */
    public Property getProperty(String name) {
        if (!properties.containsKey(name)) {
            return null;
        }
        Property property = new Property(name, 0);
        property.setValueObject(properties.get(name));
        return property;
    }
}
