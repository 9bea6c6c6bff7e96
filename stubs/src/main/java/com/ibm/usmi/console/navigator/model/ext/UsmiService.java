/*
 * Stand-in for the server's UsmiService: the elements of the server's model, loaded from the
 * data file (stubs/data/systems.properties, see README).
 */
package com.ibm.usmi.console.navigator.model.ext;

import com.ibm.usmi.kernel.manageablecomponent.DefaultManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class UsmiService {

    private static final Map<Long, DefaultManageableComponent> elements = new LinkedHashMap<Long, DefaultManageableComponent>();

    /**
     * Replaces the elements with those of the data file: &lt;oid&gt;.type, &lt;oid&gt;.guid,
     * &lt;oid&gt;.prop.&lt;name&gt; and &lt;oid&gt;.rel.&lt;relType&gt;=&lt;oid&gt;,&lt;oid&gt;.
     */
    public static synchronized void load(Properties data) {
        elements.clear();
        for (String key : data.stringPropertyNames()) {
            if (key.matches("\\d+\\.type")) {
                long oid = Long.parseLong(key.substring(0, key.indexOf('.')));
                elements.put(oid, DefaultManageableComponent.create(oid, data.getProperty(key).trim()));
            }
        }
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            DefaultManageableComponent element = key.matches("\\d+\\..*") ? elements.get(Long.valueOf(parts[0])) : null;
            if (element == null) {
                continue;
            }
            String value = data.getProperty(key).trim();
            if (parts[1].equals("guid")) {
                element.setGUID(value);
            } else if (parts[1].equals("prop")) {
                element.setProperty(parts[2], value);
            } else if (parts[1].equals("rel")) {
                for (String oid : value.split(",")) {
                    element.link(parts[2], elements.get(Long.valueOf(oid.trim())));
                }
            }
        }
    }

    public static synchronized Collection<DefaultManageableComponent> elements() {
        return new ArrayList<DefaultManageableComponent>(elements.values());
    }

    /**
     * @return the element with this GUID, or null
     */
    public static synchronized DefaultManageableComponent getByGUID(String guid) {
        for (DefaultManageableComponent element : elements.values()) {
            if (element.getGUID() != null && element.getGUID().equals(guid)) {
                return element;
            }
        }
        return null;
    }

    public static class ManageableElement {

        /**
         * @return one entry for each object ID: its element, or null when there is none
         */
        public static List<IManageableElement> getByID(List<Long> oids) {
            List<IManageableElement> found = new ArrayList<IManageableElement>();
            synchronized (UsmiService.class) {
                for (Long oid : oids) {
                    found.add(elements.get(oid));
                }
            }
            return found;
        }
    }
}
