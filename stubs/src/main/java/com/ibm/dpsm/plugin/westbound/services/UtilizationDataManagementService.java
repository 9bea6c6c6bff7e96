/*
 * Stand-in for the server's utilization data management service: the sampling frequency and
 * utilization records of a CEC from the data file (cec.<GUID>.utilizationFrequency and
 * cec.<GUID>.sample.<type>.<n>.<field>, see README).
 */
package com.ibm.dpsm.plugin.westbound.services;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.PropertyPair;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.data.UtilizationFilter;
import com.ibm.dpsm.api.data.UtilizationReportType;
import com.ibm.dpsm.api.data.UtilizationResourceType;
import com.ibm.dpsm.api.keys.UtilizationConfigProperty;
import com.ibm.dpsm.api.ops.UtilizationDataManagement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

public class UtilizationDataManagementService implements UtilizationDataManagement {

    private final Properties data;

    public UtilizationDataManagementService(Properties data) {
        this.data = data;
    }

    public int getUtilizationFrequency(ElementID cec) {
        return Integer.parseInt(data.getProperty("cec." + cec.getGUID() + ".utilizationFrequency", "0").trim());
    }

    public PropertySet<UtilizationConfigProperty> getUtilizationConfigProperties(ElementID cec) {
        PropertySet<UtilizationConfigProperty> set = new PropertySet<UtilizationConfigProperty>();
        set.add(UtilizationConfigProperty.UTILIZATION_FREQUENCY.name(), Integer.valueOf(getUtilizationFrequency(cec)));
        return set;
    }

    public PropertySet[] getUtilizationData(ElementID cec, UtilizationResourceType resourceType, UtilizationReportType reportType,
            long startTime, long endTime, int reportUnits, UtilizationFilter filter) {
        // a higher record number is a newer record
        String prefix = "cec." + cec.getGUID() + ".sample." + resourceType.name() + ".";
        TreeMap<Integer, PropertySet> records = new TreeMap<Integer, PropertySet>(Collections.reverseOrder());
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String[] numberAndField = key.substring(prefix.length()).split("\\.", 2);
                Integer number = Integer.valueOf(numberAndField[0]);
                if (!records.containsKey(number)) {
                    records.put(number, new PropertySet());
                }
                records.get(number).add(numberAndField[1], typed(numberAndField[1], data.getProperty(key).trim()));
            }
        }
        List<String> lparIDs = (filter == null || filter.getLparIDs() == null) ? null : Arrays.asList(filter.getLparIDs());
        List<PropertySet> newest = new ArrayList<PropertySet>();
        for (PropertySet record : records.values()) {
            PropertyPair lparID = record.getStr("LPAR_ID");
            if (newest.size() < reportUnits && (lparIDs == null || (lparID != null && lparIDs.contains(lparID.getValue().toString())))) {
                newest.add(record);
            }
        }
        return newest.toArray(new PropertySet[0]);
    }

    /**
     * Each record field gets the type the plug-in checks it for.
     */
    private static Object typed(String field, String text) {
        if (field.equals("LPAR_ID")) {
            return Integer.valueOf(text);
        } else if (field.equals("CURR_PROC_MODE")) {
            return Short.valueOf(text);
        } else if (field.endsWith("_CYCLES")) {
            return new BigInteger(text);
        }
        return text;
    }
}
