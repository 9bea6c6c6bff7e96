/*
 * Stand-in for the server's IManageableComponent: an element with an object ID, a GUID, a
 * resource type, properties and relationships.
 */
package com.ibm.usmi.services.manageablecomponent;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.List;
import java.util.Locale;

public interface IManageableComponent extends IManageableElement {

    long getObjectID();

    String getGUID();

    String getResourceType();

    String getManageableComponentType();

    String getElementType();

    /**
     * @return the property, or null when the component does not have it
     */
    Property getProperty(String name, Locale locale);

    List<String> getPropertyIDList();

    /**
     * @return the components linked to this one by one of relTypes, of one of the resource types
     */
    List<IManageableComponent> getRelatedComponents(List<String> relTypes, List<String> resourceTypes);
}
