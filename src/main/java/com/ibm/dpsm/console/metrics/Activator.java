package com.ibm.dpsm.console.metrics;

import com.ibm.director.vsm.services.metrics.VSMMetricUtil;
import com.ibm.dpsm.console.metrics.common.Constants;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * ServiceTracker and ServiceTrackerCustomizer are used as raw types here.
 */
@SuppressWarnings("deprecation")
public class Activator extends Plugin implements ServiceTrackerCustomizer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2010 All Rights Reserved."+
											" US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final String CLASSNAME = Activator.class.getName();
	  
	private static Logger logger = Logger.getLogger(CLASSNAME);

	private static BundleContext bundleContext = null;
	public static final String PLUGIN_ID = "com.ibm.dpsm.console.metrics";  //$NON-NLS-1$
	private static Activator plugin;
	private ServiceTracker rcsTracker = null;
	private ServiceTracker cecTracker = null;
	private ServiceTracker dmmTracker = null;
	private ServiceTracker udmTracker = null;
	private static ResourceCachingService rcs = null;
	private static Object cec = null;
	private static Object dmm = null;
	private static Object udm = null;
	private static long metricRefreshInterval = -1;
	private static long metricRefreshIntervalAllocation = -1;
	private static long metricRefreshIntervalUtilization = -1;
	
	public static final String MONLET_PROPERTIES_FILE = new StringBuilder(String.valueOf(Constants.DATA_DIRECTORY)).append("Monlet.properties").toString(); //$NON-NLS-1$
	public static final String VSMPOWER_PROPERTIES_FILE = new StringBuilder(String.valueOf(Constants.DATA_DIRECTORY)).append("VSMPower.properties").toString(); //$NON-NLS-1$
	public static final String VSMMETRIC_PROPERTIES_FILE = new StringBuilder(String.valueOf(Constants.DATA_DIRECTORY)).append("vsmmetric.properties").toString(); //$NON-NLS-1$

	public void start(BundleContext context) throws Exception {
		final String methodName = "start"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
		}

		// The static plugin and context fields are set after the superclass start. The trackers
		// are opened last, because their callbacks read bundleContext.
		super.start(context);
		plugin = this;
		bundleContext = context;
		rcsTracker = new ServiceTracker(context, ResourceCachingService.class.getName(), this);
		rcsTracker.open();
		cecTracker = new ServiceTracker(context, "com.ibm.dpsm.api.ops.CECManagement", this); //$NON-NLS-1$
		cecTracker.open();
		dmmTracker = new ServiceTracker(context, "com.ibm.dpsm.api.ops.DataModelManagement", this); //$NON-NLS-1$
		dmmTracker.open();
		udmTracker = new ServiceTracker(context, "com.ibm.dpsm.api.ops.UtilizationDataManagement", this); //$NON-NLS-1$
		udmTracker.open();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName);
		}
	}

	public void stop(BundleContext context) throws Exception {
		final String methodName = "stop"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
		}

		// Closing each tracker triggers removedService for the services it holds. The fields are
		// also nulled explicitly afterwards so the static getters return null once stopped.
		super.stop(context);
		if (rcsTracker != null) {
			rcsTracker.close();
			rcsTracker = null;
		}
		rcs = null;

		if (cecTracker != null) {
			cecTracker.close();
			cecTracker = null;
		}
		cec = null;
		
		if (dmmTracker != null) {
			dmmTracker.close();
			dmmTracker = null;
		}
		dmm = null;
		
		if (udmTracker != null) {
			udmTracker.close();
			udmTracker = null;
		}
		udm = null;
		
		// The static fields are cleared last, so any tracker callbacks run during close can still
		// see bundleContext. Refresh intervals are kept across restarts because they are not reset
		// here.
		plugin = null;
		bundleContext = null;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName);
		}
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static BundleContext getContext() {
		return bundleContext;
	}

	/**
	 * This method retrieves services from other bundles: the ResourceCachingService and the
	 * CEC management, data model management and utilization data management services.
	 */
	public Object addingService(final ServiceReference serviceRef) {
		// The service is looked up through the static context saved in start, so this callback
		// depends on start having set bundleContext before the trackers open. The same callback
		// serves all four trackers.
		Object service = bundleContext.getService(serviceRef);

		if (service instanceof ResourceCachingService) {
			rcs = (ResourceCachingService) service;

			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, new StringBuilder("Adding service: ").append(ResourceCachingService.class.getName()).toString()); //$NON-NLS-1$
			}

		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.plugin.westbound.services.CECManagementService")) { //$NON-NLS-1$
			cec = service;

			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "Adding service: com.ibm.dpsm.plugin.westbound.services.CECManagementService"); //$NON-NLS-1$
			}

		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.datamodel.wb.DataModelManagementImpl")) { //$NON-NLS-1$
			dmm = service;

			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "Adding service: com.ibm.dpsm.datamodel.wb.DataModelManagementImpl"); //$NON-NLS-1$
			}

		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.plugin.westbound.services.UtilizationDataManagementService")) { //$NON-NLS-1$
			udm = service;

			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "Adding service: com.ibm.dpsm.plugin.westbound.services.UtilizationDataManagementService"); //$NON-NLS-1$
			}
		}

		// This only logs. Callers must still null-check each getter, because any service may be
		// missing or removed later.
		if (successfullyRetrievedAllServices()) {
			logger.info("All required services are now active...."); //$NON-NLS-1$
		}

		// Returning the service object, even when it is unmatched, keeps the tracker tracking it.
		// A null return would make the tracker drop the reference.
		return service;
	}

	/**
	 * 
	 * 
	 * @return true if all WESTBound services were successfully retrieved.  Otherwise, false is returned.
	 */
	private synchronized boolean successfullyRetrievedAllServices() {
		final String methodName = "successfullyRetrievedAllServices()"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
		}

		boolean receivedAllServices = false;

		boolean resourceCachingServiceRetrieved = rcs != null;
		boolean cecManagementRetrieved = cec != null;
		boolean dataModelManagementRetrieved = dmm != null;
		boolean utilizationDataManagementRetrieved = udm != null;

		/*
		 * If we successfully extracted all required services, then return true;
		 */
		if (resourceCachingServiceRetrieved  && cecManagementRetrieved && dataModelManagementRetrieved && 
				utilizationDataManagementRetrieved) {
			receivedAllServices = true;
		} 

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName, receivedAllServices);
		}

		return receivedAllServices;
	}

	public void modifiedService(final ServiceReference serviceRef, final Object service) {
	}

	/**
	 * Each field is cleared by the class of the departing service, so a replacement is only picked
	 * up when the tracker calls addingService again.
	 */
	public void removedService(final ServiceReference serviceRef, final Object service) {
		if (service instanceof ResourceCachingService) {
			if (rcs != null) {
				rcs = null;
			}
		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.plugin.westbound.services.CECManagementService")) { //$NON-NLS-1$
			if (cec != null) {
				cec = null;
			}
		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.datamodel.wb.DataModelManagementImpl")) { //$NON-NLS-1$
			if (dmm != null) {
				dmm = null;
			}
		} else if (service.getClass().getName().equalsIgnoreCase("com.ibm.dpsm.plugin.westbound.services.UtilizationDataManagementService")) { //$NON-NLS-1$
			if (udm != null) {
				udm = null;
			}
		}
		// Releases the service that addingService got from the context.
		bundleContext.ungetService(serviceRef);
	}

	/**
	 * 
	 * 
	 * @return an instance of the ResourceCachingService
	 */
	public static ResourceCachingService getRcs() {
		return rcs;
	}

	/**
	 * 
	 * 
	 * @return an instance of the CEC Management or null if not found
	 */
	public static Object getCec() {
		final String methodName = "getCec"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
			logger.exiting(CLASSNAME, methodName, cec);
		}

		return cec;
	}

	/**
	 * 
	 * 
	 * @return an instance of the Data Model Management or null if not found
	 */
	public static Object getDmm() {
		final String methodName = "getDmm"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
			logger.exiting(CLASSNAME, methodName, dmm);
		}

		return dmm;
	}

	/**
	 * 
	 * 
	 * @return an instance of the Utilization Management or null if not found
	 */
	public static Object getUdm() {
		final String methodName = "getUdm"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
			logger.exiting(CLASSNAME, methodName, udm);
		}

		return udm;
	}
	
	/**
	 * @return the metricRefreshInterval specified in vsmmetric.properties. Note: The default values
	 * should be used if they could not be read from vsmmetric.properties.  
	 * Default metricRefreshInterval=60000 (ms)
	 * Default metricRefreshIntervalAllocation=60000 (ms)
	 * Default metricRefreshIntervalUtilization=60000 (ms)
	 */
	public static long getMetricRefreshInterval() {

    	// If the metricRefreshInterval has not yet been initialized, do it now
    	if (metricRefreshInterval < 0) {
            initializeMetricRefreshIntervals();
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.logp(Level.FINER, CLASSNAME, "getMetricRefreshInterval", "DPSM metrics refresh interval is: " + metricRefreshInterval + "ms"); //$NON-NLS-1$
    	}
    	
		return metricRefreshInterval;
	}
	
	/**
	 * @return the metricRefreshIntervalAllocation
	 */
	public static long getMetricRefreshIntervalAllocation() {

    	// If the metricRefreshIntervalAllocation has not yet been initialized, do it now
    	if (metricRefreshIntervalAllocation < 0) {
            initializeMetricRefreshIntervals();
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.logp(Level.FINER, CLASSNAME, "getMetricRefreshIntervalAllocation", "DPSM allocation metrics refresh interval is: " + metricRefreshIntervalAllocation + "ms"); //$NON-NLS-1$
    	}
    	
		return metricRefreshIntervalAllocation;
	}

	/**
	 * @return the metricRefreshIntervalUtilization
	 */
	public static long getMetricRefreshIntervalUtilization() {

    	// If the metricRefreshIntervalUtilization has not yet been initialized, do it now
    	if (metricRefreshIntervalUtilization < 0) {
            initializeMetricRefreshIntervals();
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.logp(Level.FINER, CLASSNAME, "getMetricRefreshIntervalUtilization", "DPSM utilization metrics refresh interval is: " + metricRefreshIntervalUtilization + "ms"); //$NON-NLS-1$
    	}
    	
		return metricRefreshIntervalUtilization;
	}
	
	/**
	 * This method will update the refresh interval for utilization metrics with the specified samplingRate (in seconds)
	 * if it exceeds the current refresh interval.
	 * 
	 * @param samplingRate - the rate (in seconds)
	 */
	public static void updateMetricRefreshIntervalUtilization(final String samplingRate) {
		
		// Make sure the metricRefreshIntervalUtilization has been initialized
		getMetricRefreshIntervalUtilization();
		
		if (samplingRate != null) {
			
			long rate = 0L;
			
			try {
				
				// A sampling rate in seconds becomes milliseconds here, so "120" gives 120000. The
				// multiplication can overflow for very large inputs and wrap to a negative or
				// small value, which the check below then rejects or keeps as written.
				rate = Long.valueOf(samplingRate) * 1000;
				
				// Only use the sampling rate if it is longer than the current refresh interval
				if ((rate > 0) && (metricRefreshIntervalUtilization < rate)) {
					metricRefreshIntervalUtilization = rate;
					if (logger.isLoggable(Level.FINER)) {
						logger.logp(Level.FINER, CLASSNAME, "updateMetricRefreshIntervalUtilization", "The refresh interval for utilization metrics has been set to " + rate + "ms"); //$NON-NLS-1$
					}
				}
				
			} catch (NumberFormatException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "updateMetricRefreshIntervalUtilization", "The specified sampling rate, " + samplingRate + ", is not a valid number."); //$NON-NLS-1$
				}
			}
		}
	}
	
    /**
     * Extract the intervals that determine the rate at which open charts refresh.
     */
    private static void initializeMetricRefreshIntervals() {
    	
    	final String methodName = "initializeMetricRefreshIntervals"; //$NON-NLS-1$
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(CLASSNAME, methodName);
    	}

    	try {
    		// First, check to see whether any metric polling intervals have been specified in
    		// Monlet.properties or vsmmetric.properties in the old format.  If so, they will be ignored.
    		Properties deprecatedProperties = new Properties();
    		FileInputStream monletPropStream = null;
    		FileInputStream vsmPropStream = null;

    		try {

    			monletPropStream = new FileInputStream(MONLET_PROPERTIES_FILE);
    			deprecatedProperties.load(monletPropStream);

    			// If SampleRate has a non-null value, then the DPSM metric polling interval
    			// was specified in the Monlet.properties file.  Log that it will be ignored.
    			if (!deprecatedProperties.isEmpty() && deprecatedProperties.getProperty("SampleRate") != null ) { //$NON-NLS-1$
    				if (logger.isLoggable(Level.FINER)) {
    					logger.logp(Level.FINER, CLASSNAME, methodName, "Metric polling intervals specified in " + MONLET_PROPERTIES_FILE + " are no longer used.  Metric polling intervals should now be specified in " + VSMMETRIC_PROPERTIES_FILE + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    				}
    			}

    			vsmPropStream = new FileInputStream(VSMMETRIC_PROPERTIES_FILE);
    			deprecatedProperties.load(vsmPropStream);

    			// If MetricsRefreshRate, MetricsAllocationRefreshRate, and/or MetricsUtilizationRefreshRate 
    			// has a non-null value, then the DPSM metric polling interval
    			// was specified in the vsmmetric.properties file.  Log that it will be ignored.
    			if (!deprecatedProperties.isEmpty() && (deprecatedProperties.getProperty("MetricsRefreshRate") != null || //$NON-NLS-1$
    														deprecatedProperties.getProperty("MetricsAllocationRefreshRate") != null || //$NON-NLS-1$
    														deprecatedProperties.getProperty("MetricsUtilizationRefreshRate") != null)) { //$NON-NLS-1$
    				if (logger.isLoggable(Level.FINER)) {
    					logger.logp(Level.FINER, CLASSNAME, methodName, "Metric polling intervals specified in " + VSMMETRIC_PROPERTIES_FILE + " are no longer used.  Metric polling intervals should now be specified in " + VSMMETRIC_PROPERTIES_FILE + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    				}
    			}
    		} catch (Exception e) {

    			if (logger.isLoggable(Level.FINER)) {
    				logger.logp(Level.FINER, CLASSNAME, methodName, e.getLocalizedMessage());
    			}
    			// No need to do anything else.
    		} finally {
    			// Both streams share a single try. If closing the first stream throws, the second
    			// one is not closed.
    			try {
    				if (monletPropStream != null) {
    					monletPropStream.close();
    				}
    				if (vsmPropStream != null) {
    					vsmPropStream.close();
    				}
    			} catch(IOException e) {

    			}
    		}
    		
    		// Target type 2, scopes 1 (allocation) and 2 (utilization), default of 60000 ms
    		metricRefreshInterval = VSMMetricUtil.getInterval(2, Long.valueOf(60000L));
    		metricRefreshIntervalAllocation = VSMMetricUtil.getInterval(2, 1, Long.valueOf(60000L));
    		metricRefreshIntervalUtilization = VSMMetricUtil.getInterval(2, 2, Long.valueOf(60000L));
    		
    		if (logger.isLoggable(Level.FINER)) {
        		logger.logp(Level.FINER, CLASSNAME, methodName, "DPSM metrics polling interval is: " + metricRefreshInterval + "ms"); //$NON-NLS-1$
        		logger.logp(Level.FINER, CLASSNAME, methodName, "DPSM allocation metrics polling interval is: " + metricRefreshIntervalAllocation + "ms"); //$NON-NLS-1$
        		logger.logp(Level.FINER, CLASSNAME, methodName, "DPSM utilization metrics polling interval is: " + metricRefreshIntervalUtilization + "ms"); //$NON-NLS-1$
        	}
    		
    	} finally {
    		if (logger.isLoggable(Level.FINER)) {
        		logger.exiting(CLASSNAME, methodName);
        	}
    	}
    }
}
