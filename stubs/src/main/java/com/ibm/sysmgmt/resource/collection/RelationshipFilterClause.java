/*
 * Stand-in for the server's RelationshipFilterClause: a resource passes a UNION clause when it
 * passes any of its relationship filters.
 */
package com.ibm.sysmgmt.resource.collection;

public class RelationshipFilterClause {

    public static final int UNION = 1;

    private RelationshipFilter[] relationshipFilters = new RelationshipFilter[0];

    /**
     * @param operator UNION, the only operator there is
     */
    public RelationshipFilterClause(int operator) {
    }

    public void setRelationshipFilters(RelationshipFilter[] relationshipFilters) {
        this.relationshipFilters = relationshipFilters;
    }

    public RelationshipFilter[] getRelationshipFilters() {
        return relationshipFilters;
    }
}
