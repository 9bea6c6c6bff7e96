/*
 * Stand-in for the server's data model management service: maps the GUID of an element of the
 * data file to its element ID.
 */
package com.ibm.dpsm.datamodel.wb;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.InvalidIDException;
import com.ibm.dpsm.api.ops.DataModelManagement;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;

public class DataModelManagementImpl implements DataModelManagement {

    public ElementID getElementID(String guid) throws InvalidIDException {
        if (UsmiService.getByGUID(guid) == null) {
            throw new InvalidIDException("No element with GUID " + guid);
        }
        return new ElementID(guid);
    }
}
