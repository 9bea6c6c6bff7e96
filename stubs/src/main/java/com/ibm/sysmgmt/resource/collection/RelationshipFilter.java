/*
 * Stand-in for the server's RelationshipFilter: resources linked by a relationship type to the
 * resources of a source filter.
 */
package com.ibm.sysmgmt.resource.collection;

public class RelationshipFilter {

    private final String relationshipType;
    private ResourceFilter sourceResourceFilter;

    public RelationshipFilter(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setSourceResourceFilter(ResourceFilter sourceResourceFilter) {
        this.sourceResourceFilter = sourceResourceFilter;
    }

    public ResourceFilter getSourceResourceFilter() {
        return sourceResourceFilter;
    }
}
