/*
 * Stand-in for the server's DefaultManageableComponent: one element of the data file
 * (stubs/data/systems.properties, see README). Elements of type Server and OperatingSystem are
 * endpoints.
 */
package com.ibm.usmi.kernel.manageablecomponent;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultManageableComponent implements IManageableComponent {

    private final long objectID;
    private final String resourceType;
    private String guid;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final Map<String, List<DefaultManageableComponent>> links = new HashMap<String, List<DefaultManageableComponent>>();

    protected DefaultManageableComponent(long objectID, String resourceType) {
        this.objectID = objectID;
        this.resourceType = resourceType;
    }

    /**
     * @return a new element; an endpoint for the types Server and OperatingSystem
     */
    public static DefaultManageableComponent create(long objectID, String resourceType) {
        if ("Server".equals(resourceType) || "OperatingSystem".equals(resourceType)) {
            return new Endpoint(objectID, resourceType);
        }
        return new DefaultManageableComponent(objectID, resourceType);
    }

    public void setGUID(String guid) {
        this.guid = guid;
    }

    /**
     * Sets a property from its text: a whole number is kept as a Long, anything else as text.
     */
    public void setProperty(String name, String text) {
        Object value = text;
        try {
            value = Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            // not a whole number: keep the text
        }
        properties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Links this element and the other one both ways by the relationship type.
     */
    public void link(String relType, DefaultManageableComponent other) {
        linksOf(relType).add(other);
        other.linksOf(relType).add(this);
    }

    private List<DefaultManageableComponent> linksOf(String relType) {
        if (!links.containsKey(relType)) {
            links.put(relType, new ArrayList<DefaultManageableComponent>());
        }
        return links.get(relType);
    }

    public long getObjectID() {
        return objectID;
    }

    public String getGUID() {
        return guid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getManageableComponentType() {
        return resourceType;
    }

    public String getElementType() {
        return (this instanceof IManageableEndpoint) ? "ManageableEndpoint" : "ManageableComponent";
    }

    public Property getProperty(String name, Locale locale) {
        if (!properties.containsKey(name)) {
            return null;
        }
        Property property = new Property(name, 0);
        property.setValueObject(properties.get(name));
        return property;
    }

    public List<String> getPropertyIDList() {
        return new ArrayList<String>(properties.keySet());
    }

    public List<IManageableComponent> getRelatedComponents(List<String> relTypes, List<String> resourceTypes) {
        List<IManageableComponent> related = new ArrayList<IManageableComponent>();
        for (String relType : relTypes) {
            for (DefaultManageableComponent other : linksOf(relType)) {
                if (resourceTypes.contains(other.resourceType) && !related.contains(other)) {
                    related.add(other);
                }
            }
        }
        return related;
    }

    public String toString() {
        return resourceType + " " + objectID + " (" + guid + ")";
    }

    /**
     * An element of type Server or OperatingSystem.
     */
    public static class Endpoint extends DefaultManageableComponent implements IManageableEndpoint {
        Endpoint(long objectID, String resourceType) {
            super(objectID, resourceType);
        }
    }
}
