/*
 * Stand-in for the server's CEC management service: CEC and LPAR properties from the data file
 * (cec.<GUID>.<CECProperty> and cec.<GUID>.lpar.<VMID>.<LPARProperty>, see README).
 */
package com.ibm.dpsm.plugin.westbound.services;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.PrimaryState;
import com.ibm.dpsm.api.data.ProcSharingMode;
import com.ibm.dpsm.api.data.ProcessorType;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.keys.CECProperty;
import com.ibm.dpsm.api.keys.LPARProperty;
import com.ibm.dpsm.api.ops.CECManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class CECManagementService implements CECManagement {

    private final Properties data;

    public CECManagementService(Properties data) {
        this.data = data;
    }

    public PropertySet<CECProperty> getCECProperties(ElementID cec, String[] keys) {
        PropertySet<CECProperty> set = new PropertySet<CECProperty>();
        for (String key : keys) {
            String value = data.getProperty("cec." + cec.getGUID() + "." + key);
            if (value != null) {
                set.add(key, Long.valueOf(value.trim()));
            }
        }
        return set;
    }

    public PropertySet<CECProperty> getCecProperties(ElementID cec) {
        return getCECProperties(cec, names(CECProperty.values()));
    }

    public PropertySet[] getLPARProperties(ElementID cec, String[] lparIDs, String[] keys) {
        PropertySet[] sets = new PropertySet[lparIDs.length];
        for (int i = 0; i < lparIDs.length; i++) {
            PropertySet<LPARProperty> set = new PropertySet<LPARProperty>();
            for (String key : keys) {
                String value = data.getProperty("cec." + cec.getGUID() + ".lpar." + lparIDs[i] + "." + key);
                if (value != null) {
                    set.add(key, typed(LPARProperty.valueOf(key), value.trim()));
                }
            }
            sets[i] = set;
        }
        return sets;
    }

    public PropertySet[] getLPARProperties(ElementID cec, String[] lparIDs) {
        return getLPARProperties(cec, lparIDs, names(LPARProperty.values()));
    }

    public PropertySet[] getPartitionNames(ElementID cec) {
        String prefix = "cec." + cec.getGUID() + ".lpar.";
        TreeSet<String> lparIDs = new TreeSet<String>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                lparIDs.add(key.substring(prefix.length(), key.indexOf('.', prefix.length())));
            }
        }
        List<PropertySet> sets = new ArrayList<PropertySet>();
        for (String lparID : lparIDs) {
            PropertySet<LPARProperty> set = new PropertySet<LPARProperty>();
            set.add(lparID, data.getProperty(prefix + lparID + "." + LPARProperty.PARTITION_NAME.name()));
            sets.add(set);
        }
        return sets.toArray(new PropertySet[0]);
    }

    /**
     * Each LPAR property gets the type the plug-in checks it for.
     */
    private static Object typed(LPARProperty key, String text) {
        switch (key) {
            case PARTITION_NAME:
                return text;
            case PARTITION_PRIMARY_STATE:
                return PrimaryState.valueOf(text);
            case CUR_PROC_TYPE:
                return ProcessorType.valueOf(text);
            case CUR_SHARING_MODE:
                return ProcSharingMode.valueOf(text);
            case CUR_ALLOC_PROCS:
            case RUNTIME_PROCS:
                return Integer.valueOf(text);
            default:
                return Long.valueOf(text);
        }
    }

    private static String[] names(Enum<?>[] keys) {
        String[] names = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            names[i] = keys[i].name();
        }
        return names;
    }
}
