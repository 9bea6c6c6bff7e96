/*
 * Stand-in for the server's ResourceCachingService: answers resource queries over the elements
 * of the data file (see UsmiService and README).
 */
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.kernel.manageablecomponent.DefaultManageableComponent;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceCachingService {

    /**
     * @return the resources that pass any of the criteria's filters
     */
    public ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException {
        List<ResourceInstance> found = new ArrayList<ResourceInstance>();
        for (ResourceFilter filter : criteria.getResourceFilters()) {
            for (DefaultManageableComponent element : select(filter)) {
                found.add(toInstance(element));
            }
        }
        return found.toArray(new ResourceInstance[0]);
    }

    /**
     * @return references to the resources of the type linked to the referenced one by relType
     */
    public ResourceReference[] getRelatedReferences(ResourceReference reference, String relType, String type) throws ResourceCachingException {
        List<ResourceReference> related = new ArrayList<ResourceReference>();
        for (IManageableComponent other : find(reference).getRelatedComponents(Collections.singletonList(relType), Collections.singletonList(type))) {
            related.add(new ResourceReference(nameOf((DefaultManageableComponent) other), other.getGUID(), other.getResourceType()));
        }
        return related.toArray(new ResourceReference[0]);
    }

    public ResourceInstance getResource(ResourceReference reference) throws ResourceCachingException {
        return toInstance(find(reference));
    }

    private DefaultManageableComponent find(ResourceReference reference) throws ResourceCachingException {
        DefaultManageableComponent element = UsmiService.getByGUID(reference.getGUID());
        if (element == null) {
            throw new ResourceCachingException("No resource with GUID " + reference.getGUID());
        }
        return element;
    }

    private List<DefaultManageableComponent> select(ResourceFilter filter) {
        List<DefaultManageableComponent> selected = new ArrayList<DefaultManageableComponent>();
        for (DefaultManageableComponent element : UsmiService.elements()) {
            if (filter.matches(element.getResourceType(), element.getGUID(), element.getProperties())) {
                selected.add(element);
            }
        }
        // An element passes a clause when it is linked by one of the clause's relationship types
        // to a resource of that relationship's source filter; the sources are selected once.
        for (RelationshipFilterClause clause : filter.getRelationshipFilterClauses()) {
            List<DefaultManageableComponent> linked = new ArrayList<DefaultManageableComponent>();
            for (RelationshipFilter relationship : clause.getRelationshipFilters()) {
                for (DefaultManageableComponent source : select(relationship.getSourceResourceFilter())) {
                    for (DefaultManageableComponent element : selected) {
                        if (source.getRelatedComponents(Collections.singletonList(relationship.getRelationshipType()), Collections.singletonList(element.getResourceType())).contains(element)) {
                            linked.add(element);
                        }
                    }
                }
            }
            selected.retainAll(linked);
        }
        return selected;
    }

    private ResourceInstance toInstance(DefaultManageableComponent element) {
        return new ResourceInstance(nameOf(element), element.getProperties());
    }

    private String nameOf(DefaultManageableComponent element) {
        Object name = element.getProperties().get("DisplayName");
        return (name == null) ? element.toString() : name.toString();
    }
}
