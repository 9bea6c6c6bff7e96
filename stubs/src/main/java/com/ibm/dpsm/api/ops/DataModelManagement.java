/*
 * Stand-in for the DPSM API's DataModelManagement service: element IDs of the data model.
 */
package com.ibm.dpsm.api.ops;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.InvalidIDException;

public interface DataModelManagement {

    ElementID getElementID(String guid) throws InvalidIDException;
}
