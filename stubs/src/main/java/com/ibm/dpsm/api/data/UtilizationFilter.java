/*
 * Stand-in for the DPSM API's UtilizationFilter: narrows utilization records. The records are
 * narrowed by the LPAR IDs; the other settings are kept but select nothing in the stand-in data.
 */
package com.ibm.dpsm.api.data;

public class UtilizationFilter {

    private String[] lparIDs;
    private String[] lparNames;
    private String[] filterAttributes;
    private String[] procPoolIDs;
    private String[] procPoolNames;

    public void setLparIDs(String[] lparIDs) {
        this.lparIDs = lparIDs;
    }

    public String[] getLparIDs() {
        return lparIDs;
    }

    public void setLparNames(String[] lparNames) {
        this.lparNames = lparNames;
    }

    public void setFilterAttributes(String[] filterAttributes) {
        this.filterAttributes = filterAttributes;
    }

    public void setProcPoolIDs(String[] procPoolIDs) {
        this.procPoolIDs = procPoolIDs;
    }

    public void setProcPoolNames(String[] procPoolNames) {
        this.procPoolNames = procPoolNames;
    }
}
