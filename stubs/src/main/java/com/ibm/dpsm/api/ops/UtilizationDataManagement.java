/*
 * Stand-in for the DPSM API's UtilizationDataManagement service: utilization collection settings
 * and records of CECs.
 */
package com.ibm.dpsm.api.ops;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.data.UtilizationFilter;
import com.ibm.dpsm.api.data.UtilizationReportType;
import com.ibm.dpsm.api.data.UtilizationResourceType;
import com.ibm.dpsm.api.keys.UtilizationConfigProperty;

public interface UtilizationDataManagement {

    /**
     * @return the sampling frequency in seconds; 0 when collection is off
     */
    int getUtilizationFrequency(ElementID cec);

    PropertySet<UtilizationConfigProperty> getUtilizationConfigProperties(ElementID cec);

    /**
     * @return the newest reportUnits records of the resource type, newest first, narrowed by the
     * filter's LPAR IDs when it has them; never null
     */
    PropertySet[] getUtilizationData(ElementID cec, UtilizationResourceType resourceType, UtilizationReportType reportType,
            long startTime, long endTime, int reportUnits, UtilizationFilter filter);
}
