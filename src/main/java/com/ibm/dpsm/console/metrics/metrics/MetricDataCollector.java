package com.ibm.dpsm.console.metrics.metrics;

import com.ibm.director.vsm.common.metrics.VSMMetricConstants;
import com.ibm.director.vsm.common.metrics.VSMMetricsEnum;
import com.ibm.dpsm.api.data.ProcSharingMode;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.keys.LPARProperty;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.CommandContext;
import com.ibm.dpsm.console.metrics.common.Constants;
import com.ibm.dpsm.console.metrics.common.Utils;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton facade that answers host and LPAR metric requests from MetricDataCache when the
 * endpoint is operating, and from resource pools or allocation settings when it is not. Device
 * type TYPE_HOST is passed for hosts and TYPE_LPAR for LPARs.
 */
public class MetricDataCollector {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2010 " +
		"All Rights Reserved. US Government Users restricted Rights - " +
		"Use, Duplication or Disclosure restricted by GSA ADP Schedule " +
		"Contract with Example Vendor.";
	
	private static final String CLASSNAME = MetricDataCollector.class.getName();
	
	private static Logger logger = Logger.getLogger(CLASSNAME);

	private MetricDataCache metricDataCache;
	
	private static MetricDataCollector metricDataCollector = null;
	
	/**
	 * Retrieves the singleton instance of this class
	 * @return the singleton instance of this class
	 */
	public static synchronized MetricDataCollector instance() {
		// The instance is created on first use and reused by every later call.
		if(metricDataCollector == null) {
			metricDataCollector = new MetricDataCollector();
		}
		return metricDataCollector;
	}
	
	private MetricDataCollector() {
		metricDataCache = new MetricDataCache();
	}
	
	/**
	 * Retrieves the CPU utilization metrics for a physical host.
	 * @param hostMEP the MEP representing the physical host
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of the CPU utilization metric
	 * @return a Double representing the CPU utilization percentage
	 * of this physical host, or a Double representing units of CPU 
	 * utilization used by this physical host
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getHostCpuUtilization(IManageableEndpoint hostMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostCpuUtilization", new Object[] { hostMEP, platformManagerMC, metricName });
		}
		// This -1 placeholder is what the exiting trace shows when an exception escapes before a
		// value is set.
		Object value = new Double(-1);
		try {
			String hostName = Utils.getMEPName(hostMEP);

			// is the mep operational?
			boolean isHostActive = false;
			// Failure to read the operating state is reported as RC_FAILED. Cache failures further
			// down use RC_COMPLETED_WITH_FAILURES, and callers can tell the two apart by that
			// code.
			try {
				isHostActive = isMEPOperating(hostMEP);
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_FAILED);
				throw vsme;
			}
			// An offline host has no utilization to report, so this fails instead of returning the
			// -1 placeholder.
			if (! isHostActive) {
				throw new VSMException("Cannot collect CPU utilization metric data from offline host " + hostName, VSMException.RC_FAILED);
			}
			
			// get the cached data
			String deviceID = Long.toString(hostMEP.getObjectID());
			try {
				
				Object data = metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_HOST, processorUtilizationHintObj);
				if(data == null) {
					throw new Exception("Unable to get CPU utilization for host " + hostName);
				}
				// The value is assigned before the sign check, so a negative cached value still
				// appears in the exiting trace when it is rejected.
				value = data;
				// The cache signals "could not compute" with a negative Double. A value of a
				// different type fails this cast and is wrapped like any other cache error.
				if( ((Double)data).doubleValue() < 0) {
					throw new Exception("Not able to compute CPU utilization for host " + hostName);
				}
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			if(logger.isLoggable(Level.FINER)) {
				if(VSMMetricsEnum.CPU_UTILIZATION.getName().equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostCpuUtilization", "CPU utilization for host " + hostName 
							+ " = " + ((Double) value).doubleValue() + "%");
				} else if(VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName().equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostCpuUtilization", "CPU utilization for host " + hostName 
							+ " = " + ((Double) value).doubleValue() + " units");
				}
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostCpuUtilization", value);
			}
		}
		return value;
	}
	
	/**
	 * Retrieves the CPU utilization metrics for an LPAR.
	 * @param lparMEP the MEP representing the LPAR
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of the CPU utilization metric
	 * @param processorUtilizationHintObj the object, if available, that provides extra information 
	 * related to processor utilization that the implementor may need to calculate the processor utilization
	 * @return a Double representing the CPU utilization percentage
	 * of this LPAR, or a Double representing units of CPU 
	 * utilization used by this LPAR
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getLparCpuUtilization(IManageableEndpoint lparMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLparCpuUtilization", new Object[] { lparMEP, platformManagerMC, metricName });
		}
		Object value = new Double(-1);
		try {
			String lparName = Utils.getMEPName(lparMEP);
			String deviceID = Long.toString(lparMEP.getObjectID());
			// is the LPAR active?
			boolean isLPARActive = false;
			try {
				isLPARActive = isMEPOperating(lparMEP);
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_FAILED);
				throw vsme;
			}
			if (! isLPARActive) {
				throw new VSMException("Cannot collect CPU utilization metric data from offline LPAR " + lparName, VSMException.RC_FAILED);
			}
			
			try {
				Object valueObj = metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_LPAR, processorUtilizationHintObj);
				// The LPAR ID is looked up only to enrich the error message. It stays "unknown"
				// when no CommandContext is registered for this device.
				if(valueObj == null) {
					String lparID = "unknown";
					CommandContext cmdContext = getCommandContext(deviceID);
					if(cmdContext != null) {
						lparID = cmdContext.getLparID();
					}
					throw new Exception("Unable to get CPU utilization for LPAR " + lparName + ", lparID: " + lparID);
				}
				value = valueObj;
				// A negative result means the cache could not compute utilization, for example
				// when there is no earlier sample to compare against. It is reported as a partial
				// failure.
				if( ((Double)valueObj).doubleValue() < 0) {
					throw new Exception("Not able to compute CPU utilization for LPAR " + lparName);
				}
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			if(logger.isLoggable(Level.FINER)) {
				if(VSMMetricConstants.CPU_UTILIZATION.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparCpuUtilization", "CPU utilization for LPAR " + lparName 
							+ " = " + ((Double) value).doubleValue() + "%");
				} else if(VSMMetricConstants.CPU_UTILIZATION_UNITS.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparCpuUtilization", "CPU utilization for LPAR " + lparName 
							+ " = " + ((Double) value).doubleValue() + " units");
				} else if(VSMMetricConstants.CPU_UTILIZATION_CAPPEDUNITS.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparCpuUtilization", "CPU utilization for LPAR " + lparName 
							+ " = " + ((Double) value).doubleValue() + " capped units");
				} else if(VSMMetricConstants.CPU_UTILIZATION_UNCAPPEDUNITS.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparCpuUtilization", "CPU utilization for LPAR " + lparName 
							+ " = " + ((Double) value).doubleValue() + " uncapped units");
				}
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLparCpuUtilization", value);
			}
		}
		return value;
	}
	
	/**
	 * Retrieves the total number of processors belonging to a physical host.
	 * @param hostMEP the MEP representing the physical host
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of metric measuring the number of 
	 * processors for the physical host
	 * @param processorUtilizationHintObj the object, if available, that provides extra information 
	 * related to processor utilization that the implementor may need to calculate the processor utilization
	 * @return a Long value representing the number of physical processors 
	 * for the physical host, or a Double value representing the available processing units
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getHostProcessors(IManageableEndpoint hostMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {
		
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostProcessors", new Object[] { hostMEP, platformManagerMC, metricName });
		}
		
		Object value = new Long(-1);
		try {
			String hostName = Utils.getMEPName(hostMEP);
			// offline?
			boolean isHostActive = false;
			try {
				isHostActive = isMEPOperating(hostMEP);
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_FAILED);
				throw vsme;
			}
			// offline, need to use the available rpool
			if (! isHostActive) {
				try {
					// get the allocation pool for the processors that are available.
					ResourceInstance processorPoolHost = null;
					String filter = Constants.RESOURCETYPE_EQUALS_2;
					ResourceInstance[] processorPools = getPoolsOffHost(hostMEP, filter, true);
					if(processorPools != null) {
						// Only the first pool returned is used. When several pools match, which
						// one is used depends on the order the caching service returns them in.
						for(int i = 0; i < processorPools.length; i++) {
							processorPoolHost = processorPools[i];
							break;
						}
					}
					// A null or empty pool array both end up here.
					if(processorPoolHost == null) {
						String[] extras = { hostName };
						String defaultReason = "Could not find Processor ResourcePool for Host " + hostName;
						String msg = Utils.pMsgE(Constants.ERROR_017, extras, defaultReason, 
								CLASSNAME, "getHostProcessors");
						throw new Exception(msg);
					}
					
					// If metricName matches none of these names, value stays Long -1 and is
					// returned without an error.
					if(VSMMetricsEnum.PROCESSOR_ALLOCATION.getName().equals(metricName)) {
						// Pool capacity is kept in hundredths of a processor. For example, a
						// Capacity of 1600 gives 16 processors.
						value = (Long) Utils.getPropertyObject(hostName, processorPoolHost, "Capacity") / 100L;
					} else if(VSMMetricsEnum.AVAILABLE_PROCESSORS.getName().equals(metricName)) {
						// This is integer division, so a MaximumAllocation of 1550 gives 15 whole
						// processors. The processing-units branch below gives 15.5 for the same
						// value.
						value = (Long) Utils.getPropertyObject(hostName, processorPoolHost, "MaximumAllocation") / 100L;
					} else if(VSMMetricsEnum.AVAILABLE_PROCESSING_UNITS.getName().equals(metricName)) {
						// The conversion to double happens before dividing, so fractional
						// processing units are kept.
						value = new Double(((Long) Utils.getPropertyObject(hostName, processorPoolHost, "MaximumAllocation")).doubleValue() / 100D);
					}
					
					if(logger.isLoggable(Level.FINER)) {
						if(VSMMetricsEnum.PROCESSOR_ALLOCATION.getName().equals(metricName)) {
							logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Processor allocation for host " 
									+ hostName + " = " + ((Long) value).longValue());
						} else if(VSMMetricsEnum.AVAILABLE_PROCESSORS.getName().equals(metricName)) {
							logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Available processors for host " 
									+ hostName + " = " + ((Long) value).longValue());
						} else if(VSMMetricsEnum.AVAILABLE_PROCESSING_UNITS.getName().equals(metricName)) {
							logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Available processing units for host " 
									+ hostName + " = " + ((Double) value).doubleValue());
						}
					}
				} catch(Exception e) {
					VSMException vsme = new VSMException(e);
					vsme.setRC(VSMException.RC_FAILED);
					throw vsme;
				}
				return value;
			}
			
			// get the cached number of processors
			String deviceID = Long.toString(hostMEP.getObjectID());
			try {
				Object valueObj = null;
				// A value of the wrong type makes these casts throw ClassCastException inside the
				// try. It is then reported as RC_COMPLETED_WITH_FAILURES.
				if(VSMMetricConstants.PROCESSOR_ALLOCATION.equals(metricName)) {
					valueObj = (Long) metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_HOST, processorUtilizationHintObj);
				} else if(VSMMetricConstants.AVAILABLE_PROCESSORS.equals(metricName)) {
					valueObj =(Long) metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_HOST, processorUtilizationHintObj);
				} else if(VSMMetricConstants.AVAILABLE_PROCESSING_UNITS.equals(metricName)) {
					valueObj =(Double) metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_HOST, processorUtilizationHintObj);
				}
				
				// If metricName matches none of the three names, valueObj stays null but nothing
				// is thrown, so value remains Long -1.
				if(valueObj == null) {
					if(VSMMetricConstants.PROCESSOR_ALLOCATION.equals(metricName)) {
						throw new Exception("Unable to get processor allocation for host " + hostName);
					} else if(VSMMetricConstants.AVAILABLE_PROCESSORS.equals(metricName)) {
						throw new Exception("Unable to get available processors for host " + hostName);
					} else if(VSMMetricConstants.AVAILABLE_PROCESSING_UNITS.equals(metricName)) {
						throw new Exception("Unable to get available processing units for host " + hostName);
					}
				} else {
					value = valueObj;
				}
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			if(logger.isLoggable(Level.FINER)) {
				if(VSMMetricConstants.PROCESSOR_ALLOCATION.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Processor allocation for host " 
							+ hostName + " = " + ((Long) value).longValue());
				} else if(VSMMetricConstants.AVAILABLE_PROCESSORS.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Available processors for host " 
							+ hostName + " = " + ((Long) value).longValue());
				} else if(VSMMetricConstants.AVAILABLE_PROCESSING_UNITS.equals(metricName)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostProcessors", "Available processing units for host " 
							+ hostName + " = " + ((Double) value).doubleValue());
				}
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostProcessors", value);
			}
		}
		return value;
	}
	
	/**
	 * Retrieves the processor allocation values for an LPAR. 
	 * @param lparMEP the MEP representing the LPAR
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of metric measuring the number of 
	 * processors assigned to the LPAR
	 * @param processorUtilizationHintObj the object, if available, that provides extra information 
	 * related to processor utilization that the implementor may need to calculate the processor utilization
	 * @return a Long value representing the number of virtual processors 
	 * assigned to the LPAR, or a Double value representing the 
	 * number of entitled processing units assigned to the LPAR 
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getLparProcessors(IManageableEndpoint lparMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLparProcessors", new Object[] { lparMEP, platformManagerMC, metricName });
		}
		Object value = new Double(-1);
		try {
			String lparName = Utils.getMEPName(lparMEP);
			String deviceID = Long.toString(lparMEP.getObjectID());
			
			// get the cached number of processors
			try {
				Object valueObj = metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_LPAR, processorUtilizationHintObj);
				// No operating-state check is made here, so an offline LPAR reaches the cache and
				// fails with RC_COMPLETED_WITH_FAILURES instead of RC_FAILED.
				if(valueObj != null) {
					value = (Double) valueObj;
				} else {
					String lparID = "unknown";
					CommandContext cmdContext = getCommandContext(deviceID);
					if(cmdContext != null) {
						lparID = cmdContext.getLparID();
					}
					// Only these two metric names throw. For any other name a null cache result
					// falls through with value still -1, which is returned as Long -1.
					if(VSMMetricConstants.PROCESSOR_ALLOCATION.equals(metricName)) {
						throw new Exception("Unable to get Processor Allocation for LPAR " + lparName 
								+ ", lparID: " + lparID);
					} else if(VSMMetricConstants.ENTITLED_PROCESSING_UNITS.equals(metricName)) {
						throw new Exception("Unable to get Entitled Processor Allocation for LPAR " + lparName 
								+ ", lparID: " + lparID);
					}
				}
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			// Entitled processing units stay a Double. Every other metric is truncated to a Long,
			// so a cached 3.7 is returned as 3.
			if(metricName.equals(VSMMetricsEnum.ENTITLED_PROCESSING_UNITS.getName())) {
				if(logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparProcessors", "Entitled processor allocation for LPAR " + lparName 
							+ " = " + ((Double) value).doubleValue());
				}
			} else {
				if(logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "getLparProcessors", "Processor allocation for LPAR " + lparName 
							+ " = " + ((Double) value).longValue());
				}
				// This returns from inside the try, so the exiting trace in the finally block
				// records the Double before truncation, not the Long actually returned.
				return new Long(((Double) value).longValue());
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLparProcessors", value);
			}
		}
		return value;
	}
	
	/**
	 * Retrieves the total amount of physical memory assigned to a physical host.
	 * @param hostMEP the MEP representing the physical host
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of the memory metric measuring the physical 
	 * host's memory capacity
	 * @param processorUtilizationHintObj the object, if available, that provides extra information 
	 * related to processor utilization that the implementor may need to calculate the processor utilization
	 * @return the total amount of physical memory assigned to a
	 * physical host
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getHostMemoryAllocation(IManageableEndpoint hostMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostMemoryAllocation", new Object[] { hostMEP, platformManagerMC, metricName });
		}
		Object value = new Long(-1);
		try {
			String hostName = Utils.getMEPName(hostMEP);
			// offline?
			boolean isHostActive = false;
			try {
				isHostActive = isMEPOperating(hostMEP);
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_FAILED);
				throw vsme;
			}
			// offline, need to use the available rpool
			if (! isHostActive) {
				try {
					// get the memory pool of the host
					ResourceInstance memoryPoolHost = null;
					String filter = Constants.RESOURCETYPE_EQUALS_3;
					ResourceInstance[] memoryPools = getPoolsOffHost(hostMEP, filter, true);
					if(memoryPools != null) {
						for(int i = 0; i < memoryPools.length; i++) {
							memoryPoolHost = memoryPools[i];
							break;
						}
					}
					if(memoryPoolHost == null) {
						String[] extras = { hostName };
						String defaultReason = "Could not find Memory ResourcePool for Host " + hostName;
						String msg = Utils.pMsgE(Constants.ERROR_017, extras, defaultReason, 
								CLASSNAME, "getHostMemoryAllocation");
						throw new Exception(msg);
					}
					
					value = (Long) Utils.getPropertyObject(hostName, memoryPoolHost, "Capacity");
					
					if(logger.isLoggable(Level.FINER)) {
						logger.logp(Level.FINER, CLASSNAME, "getHostMemoryAllocation", "Memory allocation for host " 
								+ hostName + " = " + ((Long) value).longValue());
					}
				} catch(Exception e) {
					VSMException vsme = new VSMException(e);
					vsme.setRC(VSMException.RC_FAILED);
					throw vsme;
				}
				return value;
			}
				
			String deviceID = Long.toString(hostMEP.getObjectID());
			try {
				// A cached value that is not a Long makes this cast throw, and that is reported as
				// RC_COMPLETED_WITH_FAILURES.
				Object valueObj = (Long) metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_HOST, processorUtilizationHintObj);
				if(valueObj == null) {
					throw new Exception("Unable to get memory allocation for host " + hostName);
				}
				value = valueObj;
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			if(logger.isLoggable(Level.FINER)) {
				logger.logp(Level.FINER, CLASSNAME, "getHostMemoryAllocation", "Memory allocation for host " 
						+ hostName + " = " + ((Long) value).longValue());
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostMemoryAllocation", value);
			}
		}
		return value;
	}
	
	/**
	 * Retrieves the current amount of memory assigned to an LPAR, whether online or offline.
	 * @param lparMEP the MEP representing the LPAR
	 * @param platformManagerMC this parameter is currently ignored
	 * @param metricName the name of the memory metric measuring the current amount of
	 * memory assigned to the LPAR
	 * @param processorUtilizationHintObj the object, if available, that provides extra information 
	 * related to processor utilization that the implementor may need to calculate the processor utilization
	 * @return the total amount of memory assigned to an LPAR
	 * @throws VSMException if any error occurred during the data collection
	 */
	public Object getLparMemoryAllocation(IManageableEndpoint lparMEP, IManageableComponent platformManagerMC,
			String metricName, Object processorUtilizationHintObj) throws VSMException {

		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLparMemoryAllocation", new Object[] { lparMEP, platformManagerMC, metricName });
		}
		
		Object value = new Long(-1);
		try {
			String lparName = Utils.getMEPName(lparMEP);
			String deviceID = Long.toString(lparMEP.getObjectID());

			// is the lpar operational?
			boolean isLparActive = false;
			try {
				isLparActive = isMEPOperating(lparMEP);
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_FAILED);
				throw vsme;
			}
			// if inactive, get the value from the resource allocation settings
			if(! isLparActive) {
				try {
					// get the resource allocation for the physical memory
					ResourceInstance memRASD = null;
					String filter = Constants.RESOURCETYPE_EQUALS_3;
					ResourceInstance[] rasds = getResourceAllocationSettings(lparMEP, filter, true);
					if(rasds != null) {
						for(int i = 0; i < rasds.length; i++) {
							memRASD = rasds[i];
							break;
						}
					}
					if(memRASD == null) {
						String[] extras = { lparName };
						String defaultReason = "Could not find Memory ResourceAllocationSettings for LPAR " + lparName;
						String msg = Utils.pMsgE(Constants.ERROR_017, extras, defaultReason, 
								CLASSNAME, "getLparMemoryAllocation");
						throw new Exception(msg);
					}
					
					value = (Long) Utils.getPropertyObject(lparName, memRASD, "VirtualQuantity");
					
					if(logger.isLoggable(Level.FINER)) {
						logger.logp(Level.FINER, CLASSNAME, "getLparMemoryAllocation", "Memory allocation for LPAR " 
								+ lparName + " = " + ((Long) value).longValue());
					}
				} catch(Exception e) {
					VSMException vsme = new VSMException(e);
					vsme.setRC(VSMException.RC_FAILED);
					throw vsme;
				}
				return value;
			}
			
			try {
				Object valueObj = metricDataCache.getCachedMetricData(deviceID, metricName, Constants.TYPE_LPAR, processorUtilizationHintObj);
				if(valueObj == null) {
					String lparID = "unknown";
					CommandContext cmdContext = getCommandContext(deviceID);
					if(cmdContext != null) {
						lparID = cmdContext.getLparID();
					}
					throw new Exception("Unable to get memory allocation for LPAR " + lparName + ", lparID: " + lparID);
				}
				
				value = valueObj;
			} catch(Exception e) {
				VSMException vsme = new VSMException(e);
				vsme.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsme;
			}
			
			if(logger.isLoggable(Level.FINER)) {
				logger.logp(Level.FINER, CLASSNAME, "getLparMemoryAllocation", "Memory allocation for LPAR " 
						+ lparName + " = " + ((Long) value).longValue());
			}
			
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLparMemoryAllocation", value);
			}
		}
		return value;
	}
	
	/**
	 * Returns a boolean indicating if the Managed Endpoint is in an operating (up) state or not.
	 * @param mep - Managed Endpoint to test.
	 * @return true if the operating state of the object is in a  state that allows
	 *         queries, false otherwise.
	 * @throws VSMException if cannot determine the operating state of the object
	 */
	public static boolean isMEPOperating(IManageableEndpoint mep) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isMEPOperating", mep);
		}
		boolean isOperating = false;
		
		Property opStateProp = mep.getProperty("OperatingState", Locale.getDefault());
		// A missing OperatingState counts as not operating. Callers then treat the endpoint as
		// offline and do not see an exception.
		if(opStateProp == null) {
			logger.logp(Level.WARNING, CLASSNAME, "isMEPOperating", "The OperatingState property is not set for " + Utils.getMEPName(mep));
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "isMEPOperating", isOperating);
			}
			return isOperating;
		}
		
		// A non-numeric OperatingState makes parseInt throw NumberFormatException. Every caller in
		// this class wraps that as RC_FAILED.
		int opState = Integer.parseInt(opStateProp.getValue());
		// every state other than 1 counts as operating
		if(opState != 1) {
			isOperating = true;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isMEPOperating", isOperating);
		}
		return isOperating;
	}
	
	/**
	 * Retrieves the resource pools off the host.
	 * @param targetMEP a HostMEP or an LPAR MEP to retrieve the host from
	 * @param poolFilterString the String passed to a ResourceFilter to find the 
	 * pool(s) on the host
	 * @param isHostMEP a boolean indicating if the targetMEP is a host MEP or not 
	 * @return an array of ResourceInstance objects found on the host
	 * @throws Exception if any error occurred during the data collection
	 */
	public static ResourceInstance[] getPoolsOffHost(IManageableEndpoint targetMEP, String poolFilterString, boolean isHostMEP) throws Exception {
		ResourceCachingService rcs = Utils.getRCService(Activator.getContext());
		
		// if targetMEP is not the host, find the host system object
		IManageableEndpoint hostMEP = null;
		if(! isHostMEP) {
			hostMEP = Utils.getHostMEP(targetMEP);
		} else {
			hostMEP = targetMEP;
		}
		
		ResourceInstance[] pools = null;
		try {
			// Pools are found by following the "hosts" relationship out of the host resource. An
			// LPAR endpoint is first resolved to its host when isHostMEP is false.
			ResourceFilter hostFilter = new ResourceFilter(hostMEP.getGUID(), hostMEP.getResourceType());
			RelationshipFilter hostRelFilter = new RelationshipFilter("hosts");
			hostRelFilter.setSourceResourceFilter(hostFilter);
			ResourceFilter poolFilter = new ResourceFilter("ResourcePool", null, poolFilterString);
			RelationshipFilterClause poolRelClause = new RelationshipFilterClause(RelationshipFilterClause.UNION);
			poolRelClause.setRelationshipFilters(new RelationshipFilter[] { hostRelFilter });
			poolFilter.setRelationshipFilterClauses(new RelationshipFilterClause[] { poolRelClause });
			ResourceListCriteria crit = new ResourceListCriteria();
			crit.setResourceFilters(new ResourceFilter[] { poolFilter });

			// Callers guard against a null result as well as an empty array.
			pools = rcs.getResources(crit);
		}
		catch(ResourceCachingException rce) {
			// Only the localized text of the caching error is kept in the new message.
			throw new Exception(Utils.pMsgE(Constants.ERROR_016, null, rce.getLocalizedMessage(), CLASSNAME, "getPoolsOffHost"));
		}
		
		return pools;
	}
	
	/**
	 * Retrieves ResourceAllocationSettings off the LPAR. 
	 * @param lparMEP the LPAR MEP to retrieve the virtual settings from
	 * @param rssFilterString the String passed to a ResourceFilter to find the 
	 * RSS on the LPAR
	 * @param skipisLPARCheck a boolean value to determine if we should skip the initial check 
	 * to determine if lparMEP is a LPAR MEP or not
	 * @return an array of ResourceInstance objects found on the LPAR
	 * @throws Exception if any error occurred during the data collection
	 */
	public static ResourceInstance[] getResourceAllocationSettings(IManageableEndpoint lparMEP, String rssFilterString, boolean skipisLPARCheck) throws Exception {
		ResourceCachingService rcs = Utils.getRCService(Activator.getContext());

		// Callers passing true must already know lparMEP is an LPAR. Otherwise the "definedUsing"
		// query below simply finds nothing.
		if(! skipisLPARCheck) {
			if(! Utils.isLPAR(lparMEP)) {
				String[] extras = { Utils.getMEPName(lparMEP) };
				String defaultReason = "Could not find performs SystemRole of VirtualContainer relationship for lpar " + Utils.getMEPName(lparMEP);
				String msg = Utils.pMsgE(Constants.ERROR_005, extras, defaultReason, CLASSNAME, "getReourceAllocationSettings");
				throw new Exception(msg);
			}
		}
		
		ResourceInstance[] rasds = null;
		try {
			// This is a two-hop query. The LPAR is linked by "definedUsing" to its
			// VirtualSystemSettings, which are linked by "contains" to the allocation settings
			// filtered by rssFilterString.
			ResourceFilter lparFilter = new ResourceFilter(lparMEP.getGUID(), "Server");
			RelationshipFilter lparRelFilter = new RelationshipFilter("definedUsing"); // L->VS or LS->VS
			lparRelFilter.setSourceResourceFilter(lparFilter);
			ResourceFilter virtSettingsFilter = new ResourceFilter("VirtualSystemSettings");
			RelationshipFilterClause virtSettingsRelClause = new RelationshipFilterClause(RelationshipFilterClause.UNION);
			virtSettingsRelClause.setRelationshipFilters(new RelationshipFilter[] { lparRelFilter });
			virtSettingsFilter.setRelationshipFilterClauses(new RelationshipFilterClause[] { virtSettingsRelClause });
			
			RelationshipFilter definedRelFilter = new RelationshipFilter("contains");
			// LS->VS->RASD
			definedRelFilter.setSourceResourceFilter(virtSettingsFilter);
			ResourceFilter rasdFilter = new ResourceFilter("ResourceAllocationSettings", null, rssFilterString);
			RelationshipFilterClause rasdRelClause = new RelationshipFilterClause(RelationshipFilterClause.UNION);
			rasdRelClause.setRelationshipFilters(new RelationshipFilter[] { definedRelFilter });
			rasdFilter.setRelationshipFilterClauses(new RelationshipFilterClause[] { rasdRelClause });
			
			ResourceListCriteria rasdCrit = new ResourceListCriteria();
			rasdCrit.setResourceFilters(new ResourceFilter[] { rasdFilter });
			
			rasds = rcs.getResources(rasdCrit);
		}
		catch(ResourceCachingException rce) {
			throw new Exception(Utils.pMsgE(Constants.ERROR_016, null, rce.getLocalizedMessage(), CLASSNAME, "getReourceAllocationSettings"));
		}
		
		return rasds;
	}
	
	/**
	 * Is the processor mode shared mode or dedicated mode?
	 * @param lparMEP the LPAR MEP to check the shared processing mode from
	 * @param skipisLPARCheck a boolean value to determine if we should skip the initial check 
	 * to determine if lparMEP is a LPAR MEP or not
	 * @return a boolean indicating if the processor mode is shared mode
	 * @throws VSMException if any error occurred during the data collection
	 */
	public boolean isProcSharedMode(IManageableEndpoint lparMEP, boolean skipisLPARCheck) throws VSMException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isProcSharedMode", lparMEP);
		}
		// The result starts as shared. It becomes false only for the two dedicated modes, or when
		// the sharing-mode property is missing or is not a ProcSharingMode.
		boolean isSharedMode = true;
		try {
			if(! skipisLPARCheck) {
				if(! Utils.isLPAR(lparMEP)) {
					String[] extras = { Utils.getMEPName(lparMEP) };
					String defaultReason = "Could not find performs SystemRole of VirtualContainer relationship for lpar " + Utils.getMEPName(lparMEP);
					String msg = Utils.pMsgE(Constants.ERROR_005, extras, defaultReason, CLASSNAME, "isProcSharedMode");
					throw new Exception(msg);
				}
			}
			String sysName = Utils.getMEPName(lparMEP);
			// The property set is keyed by the LPAR's VMID together with its host's GUID, so the
			// same VMID on another host is looked up separately.
			String lparID = Utils.getMEPPropertyString(lparMEP, "VMID");
			IManageableEndpoint host = Utils.getHostMEP(lparMEP);
			String lparHostGUID = host.getGUID();
			
			String[] props = { LPARProperty.CUR_SHARING_MODE.name() };
			PropertySet<LPARProperty> ps = metricDataCache.getLPARPropertySet(lparID, lparHostGUID, props);
			
			Object value = metricDataCache.getPropertyValue(ps, LPARProperty.CUR_SHARING_MODE.name());
			if(value != null && (value instanceof ProcSharingMode)) {
				ProcSharingMode mode = (ProcSharingMode) value;
				isSharedMode =  ! (  (mode == ProcSharingMode.PROC_SHARING_MODE_DEDICATED_HOARD) || (mode == ProcSharingMode.PROC_SHARING_MODE_DEDICATED_NORMAL) );
			} else {
				logger.logp(Level.WARNING, CLASSNAME, "isProcSharedMode", "The Processor Sharing Mode property could not be found for LPAR " + sysName);
				isSharedMode = false;
			}
			
			if(logger.isLoggable(Level.FINE)) {
				if(! isSharedMode) {
					logger.logp(Level.FINE, CLASSNAME, "isProcSharedMode", "Dedicated Processing Mode for LPAR '" 
							+ sysName + "' is detected. CPU Utilization% metric collection for host hosting this lpar will be disabled.");
				}
			}
			
		} catch(Exception e) {
			// Any failure, including the LPAR check, becomes RC_FAILED carrying only the localized
			// message.
			throw new VSMException(e.getLocalizedMessage(), VSMException.RC_FAILED);
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "isProcSharedMode", isSharedMode);
			}
		}
		return isSharedMode;
	}
	
	/**
	 * Returns an array of LPARs off host.
	 * @param targetMEP a host MEP or an LPAR MEP to retrieve the host from
	 * @param isHostMEP a boolean indicating if the targetMEP is a host MEP or not
	 * @return references to the LPARs hosted by the host
	 * @throws Exception if the LPARs could not be retrieved
	 */
	public ResourceReference[] getLparsOffHost(IManageableEndpoint targetMEP, boolean isHostMEP) throws Exception {
		ResourceCachingService rcs = Utils.getRCService(Activator.getContext());
		
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLparsOffHost", new Object[] { targetMEP, new Boolean(isHostMEP) });
		}
		
		// This starts as an empty array so that the exiting trace has something to record when
		// host resolution throws.
		ResourceReference[] lpars = new ResourceReference[] {};
		try {
			IManageableEndpoint hostMEP = null;
			if(isHostMEP) {
				hostMEP = targetMEP;
			} else {
				hostMEP = Utils.getHostMEP(targetMEP);
			}
			
			// get the host's lpars
			try {
				// These are the "Server" resources that the host is related to through "hosts".
				lpars = rcs.getRelatedReferences(new ResourceReference(null, hostMEP.getGUID(), hostMEP.getResourceType()), 
					"hosts", "Server");
			}
			catch(ResourceCachingException rce) {
				throw new Exception(Utils.pMsgE(Constants.ERROR_016, null, rce.getLocalizedMessage(), CLASSNAME, "getLparsOffHost"));
			}
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLparsOffHost", lpars);
			}
		}
		
		return lpars;
	}
	
	/**
	 * Adds the metric to the monitoring set of the CommandContext of a device.
	 * @param deviceID the device for which the metric is collected
	 * @param metricName the metric to add
	 */
	public void startMonitoring(long deviceID, String metricName) {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "startMonitoring", new Object[] { new Long(deviceID), metricName });
		}
		try {
			String device = Long.toString(deviceID);
			// find the commandContext
			CommandContext cmdContext = getCommandContext(device);
			if(cmdContext != null) {
				cmdContext.addMetric(metricName); 
			} else {
				if(logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "startMonitoring", "CommandContext is null for " + deviceID);
				}
			}
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "startMonitoring");
			}
		}
	}
	
	/**
	 * Removes the metric from the monitoring set of the CommandContext of a device
	 * and clears its cached data.
	 * @param deviceID the device for which the metric was collected
	 * @param metricName the metric to remove
	 * @param deviceType the type of the device
	 */
	public void stopMonitoring(long deviceID, String metricName, int deviceType) {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "stopMonitoring", new Object[] { new Long(deviceID), metricName, deviceType });
		}
		try {
			String device = Long.toString(deviceID);
			// find the commandContext
			CommandContext cmdContext = getCommandContext(device);
			// clear the data for this metric, while the device's CommandContext is still registered
			if(metricDataCache != null) {
				metricDataCache.clearCachedMetricData(device, metricName, deviceType);
			}
			if(cmdContext != null) {
				cmdContext.removeMetric(metricName);
				// The device entry is dropped once its last metric is removed, so
				// getCommandContext returns null for it afterwards.
				if(cmdContext.getMetricCount() == 0) {
					removeDeviceID(device);
				}
			} else {
				if(logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "stopMonitoring", "CommandContext is null for " + deviceID);
				}
			}
		} finally {
			if(logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "stopMonitoring");
			}
		}
	}
	
	/**
	 * This map contains deviceIDs/PlatformID which have had at least 1 metric requested.
	 */
	private static Map<String, CommandContext> deviceIDMap = Collections.synchronizedMap(new HashMap<String, CommandContext>());
	
	/**
	 * Gets the CommandContext for a specified deviceID or null if not found.
	 * @param deviceID identifies the CommandContext to get
	 * @return the CommandContext that pertains to the deviceID or null, if the deviceID has 
	 * not been added to the data collector
	 */
	public static CommandContext getCommandContext(String deviceID) {
		return deviceIDMap.get(deviceID);
	}
	
	/**
	 * Adds a commandContext to the data collector sample.
	 * @param deviceID represents the consistent identification for device
	 * @param cmdContext the deviceID context that describes the device to require 
	 */
	public static void addDeviceID(String deviceID, CommandContext cmdContext) {
		// The first context registered for a device is kept. Later calls for the same ID are
		// ignored, and updateDeviceID is used to replace it.
		if(! deviceIDMap.containsKey(deviceID)) {
			deviceIDMap.put(deviceID, cmdContext);
		}
	}
	
	/**
	 * Updates the commandContext in the data collector sample.
	 * @param deviceID represents the consistent identification for device
	 * @param cmdContext the deviceID context that describes the device to require 
	 */
	public static void updateDeviceID(String deviceID, CommandContext cmdContext) {
		// This replaces an existing entry only. An unknown device ID is not added.
		if(deviceIDMap.containsKey(deviceID)) {
			deviceIDMap.put(deviceID, cmdContext);
		}
	}
	
	/**
	 * removes a commandContext from the data collector sample.
	 * @param deviceID represents the consistent identification for device
	 * @return always true
	 */
	public boolean removeDeviceID(String deviceID) {
		// Removing an ID that is not present does nothing, and true is returned in either case.
		deviceIDMap.remove(deviceID);
		return true;
	}

}
