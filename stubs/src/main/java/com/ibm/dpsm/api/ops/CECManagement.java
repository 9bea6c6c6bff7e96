/*
 * Stand-in for the DPSM API's CECManagement service: properties of CECs and their LPARs.
 */
package com.ibm.dpsm.api.ops;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.keys.CECProperty;
import com.ibm.dpsm.api.keys.LPARProperty;

public interface CECManagement {

    /**
     * @return the CEC's properties of these keys that it has
     */
    PropertySet<CECProperty> getCECProperties(ElementID cec, String[] keys);

    /**
     * @return all properties of the CEC
     */
    PropertySet<CECProperty> getCecProperties(ElementID cec);

    /**
     * @return one set for each LPAR ID, with the LPAR's properties of these keys that it has
     */
    PropertySet[] getLPARProperties(ElementID cec, String[] lparIDs, String[] keys);

    /**
     * @return one set for each LPAR ID, with all properties of the LPAR
     */
    PropertySet[] getLPARProperties(ElementID cec, String[] lparIDs);

    /**
     * @return one set for each LPAR of the CEC: its partition name under its LPAR ID
     */
    PropertySet[] getPartitionNames(ElementID cec);
}
