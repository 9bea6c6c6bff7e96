/*
 * Stand-in for the DPSM API's PropertySet: the properties of one CEC, LPAR or utilization record,
 * keyed by the names of the key type K.
 */
package com.ibm.dpsm.api.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet<K> {

    private final Map<String, PropertyPair> pairs = new LinkedHashMap<String, PropertyPair>();

    public void add(String name, Object value) {
        pairs.put(name, new PropertyPair(name, value));
    }

    /**
     * @return the pair of that name, or null
     */
    public PropertyPair getStr(String name) {
        return pairs.get(name);
    }

    public PropertyPair[] getProperties() {
        return pairs.values().toArray(new PropertyPair[0]);
    }

    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (PropertyPair pair : pairs.values()) {
            text.append(' ').append(pair.getName()).append('=').append(pair.getValue());
        }
        return text.append(" }").toString();
    }
}
