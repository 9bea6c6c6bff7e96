/*
 * Stand-in for the server's ResourceFilter: selects resources by type, GUID, a Name=value filter
 * string and relationship clauses.
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.Map;

public class ResourceFilter {

    private final String type;
    private final String guid;
    private final String filter;
    private RelationshipFilterClause[] clauses = new RelationshipFilterClause[0];

    public ResourceFilter(String type) {
        this(type, null, null);
    }

    public ResourceFilter(String guid, String type) {
        this(type, guid, null);
    }

    /**
     * @param filter "Name=value": only resources whose property Name has that value; null for all
     */
    public ResourceFilter(String type, String guid, String filter) {
        this.type = type;
        this.guid = guid;
        this.filter = filter;
    }

    public void setRelationshipFilterClauses(RelationshipFilterClause[] clauses) {
        this.clauses = clauses;
    }

    public RelationshipFilterClause[] getRelationshipFilterClauses() {
        return clauses;
    }

    /**
     * @return whether a resource of this type, GUID and properties passes the type, GUID and
     * filter string (not the relationship clauses)
     */
    public boolean matches(String resourceType, String resourceGUID, Map<String, Object> properties) {
        if ((type != null && !type.equals(resourceType)) || (guid != null && !guid.equals(resourceGUID))) {
            return false;
        }
        if (filter == null) {
            return true;
        }
        String[] nameValue = filter.split("=", 2);
        Object value = properties.get(nameValue[0].trim());
        return value != null && value.toString().equals(nameValue[1].trim());
    }
}
