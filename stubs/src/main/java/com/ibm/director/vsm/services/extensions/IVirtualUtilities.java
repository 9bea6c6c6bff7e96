/*
 * Stand-in for the server's IVirtualUtilities: the extension point through which the server's
 * metric service asks a plug-in for metrics.
 */
package com.ibm.director.vsm.services.extensions;

import com.ibm.director.vsm.common.capabilities.ParameterList;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.services.task.IActivationContext;

import java.util.List;
import java.util.Locale;

public interface IVirtualUtilities {

    String getId();

    boolean isCompatibleTarget(long targetDeviceID, int commandID);

    List<String> getSupportedMetrics(long deviceID, List<String> availableMetrics, Locale locale) throws VSMException;

    Property getMetricData(long deviceID, String metricName, int expectedDataType, boolean stopMonitoring, Locale locale) throws VSMException;

    long[] getChildren(long deviceOID, String role, boolean deepSearch, Locale locale) throws VSMException;

    ParameterList getExtendedProperties(long deviceID, ParameterList commonProperties, Locale locale) throws VSMException;

    List<Property> runCommand(int commandID, long deviceID, List<Property> params, IActivationContext context, Locale locale) throws VSMException;
}
