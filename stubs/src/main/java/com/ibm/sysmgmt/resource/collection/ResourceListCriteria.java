/*
 * Stand-in for the server's ResourceListCriteria: the resource filters of a query.
 */
package com.ibm.sysmgmt.resource.collection;

public class ResourceListCriteria {

    private ResourceFilter[] resourceFilters = new ResourceFilter[0];

    public void setResourceFilters(ResourceFilter[] resourceFilters) {
        this.resourceFilters = resourceFilters;
    }

    public ResourceFilter[] getResourceFilters() {
        return resourceFilters;
    }
}
