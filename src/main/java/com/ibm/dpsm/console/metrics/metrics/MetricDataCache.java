package com.ibm.dpsm.console.metrics.metrics;

import com.ibm.director.vsm.common.metrics.VSMMetricsEnum;
import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.InvalidIDException;
import com.ibm.dpsm.api.data.InvalidParameterException;
import com.ibm.dpsm.api.data.PrimaryState;
import com.ibm.dpsm.api.data.ProcessorType;
import com.ibm.dpsm.api.data.PropertyPair;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.data.SystemException;
import com.ibm.dpsm.api.data.UtilizationFilter;
import com.ibm.dpsm.api.data.UtilizationReportType;
import com.ibm.dpsm.api.data.UtilizationResourceType;
import com.ibm.dpsm.api.keys.CECProperty;
import com.ibm.dpsm.api.keys.LPARProperty;
import com.ibm.dpsm.api.keys.LparUtilEventProperty;
import com.ibm.dpsm.api.ops.CECManagement;
import com.ibm.dpsm.api.ops.DataModelManagement;
import com.ibm.dpsm.api.ops.UtilizationDataManagement;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.CommandContext;
import com.ibm.dpsm.console.metrics.common.Constants;
import com.ibm.dpsm.console.metrics.common.Utils;
import com.ibm.sysmgt.vsm.common.core.VSMException;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetricDataCache {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2010 " +
	"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP " +
	"Schedule Contract with IBM Corp.";
	private static final String CLASSNAME = MetricDataCache.class.getName();
	private static Logger logger = Logger.getLogger(CLASSNAME);
	
	/**
	 *  Map of MetricData objects.
	 *  The key is built from the metric name, the MTMS, the device type and the LPAR ID.
	 */
	private Map<String, MetricData> cachedMetricDataMap = Collections.synchronizedMap(new HashMap<String, MetricData>());
	
	/**
	 * Shared by every instance, keyed by the updating key rather than the cache key. Callers
	 * asking for any metric that one fetch fills wait on the same lock.
	 */
	private static Hashtable<String, ReentrantLock> updatingMetricNameList = new Hashtable<String, ReentrantLock>();
	
	/**
	 * Generates the map key using the parameters provided.
	 * 
	 * @param mtms
	 * @param id the LPAR ID
	 * @param metricName
	 * @param deviceType
	 * 
	 * @return metricName_mtms for a platform, metricName_mtms*deviceType_id for a system
	 */
	private String getMetricDataKey(String mtms, String id, String metricName, int deviceType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getMetricDataKey", new Object[] {mtms, id, metricName, new Integer(deviceType)});
		}

		StringBuffer metricLookupKeyBuff = new StringBuffer(50);
		switch(deviceType) {
			case Constants.TYPE_HOST:
				metricLookupKeyBuff.append(metricName).append("_").append(mtms);
				break;
			case Constants.TYPE_LPAR: // if a LPAR, append lpar id
				metricLookupKeyBuff.append(metricName).append("_").append(mtms).append("*").append(deviceType).append("_").append(id);
				break;
			default:
				metricLookupKeyBuff.append("Unknown MetricData Key");
				break;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getMetricDataKey", metricLookupKeyBuff.toString());
		}
		return metricLookupKeyBuff.toString();
	}
	
	/**
	 * Caches the metric data.
	 * <p>
	 * If there is already a metric data object cached, set the value to the new metric value.
	 * <br>
	 * If there is no metric data object cached, then create one and cache it.
	 * </p>
	 * 
	 * @param metricDataKey the key for the metric data
	 * @param metricValue the metric value
	 * 
	 * @return MetricData the updated metric data, or null if a new entry was created
	 */
	private MetricData cacheMetricData(String metricDataKey, Object metricValue) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "cacheMetricData", new Object[] {metricDataKey, metricValue});
		}
		
		MetricData retMetricData = cachedMetricDataMap.get(metricDataKey);
		
		if (retMetricData == null) {
			retMetricData = cachedMetricDataMap.put(metricDataKey, new MetricData(metricDataKey, metricValue));
		} else {
			retMetricData.setMetricValue(metricValue);
			// The object is already in the map; putting it back does not replace the value.
			cachedMetricDataMap.put(metricDataKey, retMetricData);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "cacheMetricData", ((retMetricData == null) ? "null" : retMetricData.toString()));
		}
		
		return retMetricData;
	}
	
	/**
	 * Removes a metric data object from the cache.
	 * 
	 * @param deviceID the platform ID
	 * @param metricName the metric ID
	 * @param deviceType the system type, TYPE_HOST for a platform, TYPE_LPAR for a system
	 * 
	 * @return MetricData the metric data object from the cache
	 */
	public MetricData clearCachedMetricData(String deviceID, String metricName, int deviceType) {
		if (logger.isLoggable(Level.FINER)) {
			// new Long(deviceID) throws NumberFormatException for a non-numeric device ID, but
			// only when FINER logging is enabled.
			logger.entering(CLASSNAME, "clearCachedMetricData", new Object[] {new Long(deviceID), metricName, new Integer(deviceType)});
		}
		
		MetricData metricData = null;

		try {
			String mtms = null;
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			String metricDataKey = "";
			if(cmdContext != null) {
				mtms = cmdContext.getMtms();
				switch(deviceType) {
					case Constants.TYPE_HOST:
						//Construct the map key for location of the metric data.
						metricDataKey = getMetricDataKey(mtms, "", metricName, deviceType);
						break;
					case Constants.TYPE_LPAR:
						String lparID = cmdContext.getLparID();
						//Construct the map key for location of the metric data.
						metricDataKey = getMetricDataKey(mtms, lparID, metricName, deviceType);
						break;
					default:
						break;
				}
			
				// Remove metric data from the cache
				metricData = cachedMetricDataMap.remove(metricDataKey);
				
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "clearCachedMetricData", new StringBuilder("Cached MetricData is, ").append(metricData).toString());
				}
			} else {
				if (logger.isLoggable(Level.FINER)) {
					// Logged at SEVERE, but only when FINER is enabled.
					logger.logp(Level.SEVERE, CLASSNAME, "clearCachedMetricData", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}
				
			}
			
		} finally {
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "clearCachedMetricData", metricData);
			}
		}
		
		return metricData;
	}
	
	/**
	 * Retrieves the metric data cached object.
	 * <p>
	 * If the cached object is valid and not expired, then return the cached object
	 * <br>
	 * Otherwise, get a new metric value from the end point.
	 * </p>
	 * 
	 * @param deviceID the platform ID
	 * @param metricName the metric ID
	 * @param deviceType the system type, TYPE_HOST for a platform, TYPE_LPAR for a system
	 * @param settings an Object that contains some runtime setting values
	 * 
	 * @return metricData the Object of metric data
	 */
	@SuppressWarnings("unchecked")
	public Object getCachedMetricData(String deviceID, String metricName, int deviceType, Object settings) throws com.ibm.sysmgt.vsm.common.core.VSMException {
		if (logger.isLoggable(Level.FINER)) {
			// Same numeric parse of deviceID as in clearCachedMetricData, done only when FINER is
			// loggable.
			logger.entering(CLASSNAME, "getCachedMetricData", new Object[] {new Long(deviceID), metricName, new Integer(deviceType)});
		}
		
		MetricData metricData = null;
		try {
			boolean fetchNewData = false;
			String mtms = null;

			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			String metricDataKey = "";
			if(cmdContext != null) {
				mtms = cmdContext.getMtms();
				
				// Metrics filled by the same fetch method map to one updating key. For example,
				// platform CPU_UTILIZATION and LPAR CPU_UTILIZATION_UNITS on the same MTMS both
				// become mtms + "LPARCPUUTIL", since the LPAR fetch fills the platform's values too.
				String updatingMetricKey = getUpdatingMetricKey(metricName, mtms, deviceType);
				
				switch(deviceType) {
					case Constants.TYPE_HOST:
						//Construct the map key for location of the metric data.
						metricDataKey = getMetricDataKey(mtms, "", metricName, deviceType);
						break;
					case Constants.TYPE_LPAR:
						String lparID = cmdContext.getLparID();
						//Construct the map key for location of the metric data.
						metricDataKey = getMetricDataKey(mtms, lparID, metricName, deviceType);
						break;
					default:
						break;
				}
				
				metricData = cachedMetricDataMap.get(metricDataKey);
				
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "getCachedMetricData", new StringBuilder("Cached MetricData is, ").append(metricData).toString());
				}

				// set the time expired
				long nextRefreshTimeinMilliSecs = 0;
				
				/*
				 * If the metricData object from the cache is null or the 
				 * last updated timestamp is less than the next refresh time, 
				 * then fetch the data from the endpoint.
				 */
				if (metricData != null) {
					Long lastUpdatedTimeStamp = metricData.getLastUpdated();
					// A worked example: now = 100000 ms and a refresh rate of 30000 ms give 70000.
					// An entry last updated at 65000 is expired; one updated at 75000 is served
					// from the cache.
					nextRefreshTimeinMilliSecs = System.currentTimeMillis() - getMetricRefreshRate(deviceID, metricName) ;
					if (nextRefreshTimeinMilliSecs > lastUpdatedTimeStamp) {
						if (logger.isLoggable(Level.FINER)) {
							logger.logp(Level.FINER, CLASSNAME, "getCachedMetricData", new StringBuilder(String.valueOf(metricData.getMetricKey())).append(" is expired, will fetch new data from end point.").toString());
						}
						fetchNewData = true;
					}
				} else {
					if (logger.isLoggable(Level.FINER)) {
						logger.logp(Level.FINER, CLASSNAME, "getCachedMetricData", new StringBuilder(metricDataKey).append(" does not have cached metric data, will fetch new data from end point.").toString());
					}
					
					fetchNewData = true;
				}
				
				if (fetchNewData) {
					ReentrantLock theLock;
					/*
					 * Obtain the lock from the updatingMetricNameList if there is one for this
					 * metric in the list. Otherwise, create a new ReentrantLock and add it to the list.
					 */
					synchronized (updatingMetricNameList) {
						theLock = updatingMetricNameList.get(updatingMetricKey);
						if (theLock == null) {
							theLock = new ReentrantLock(true);
							updatingMetricNameList.put(updatingMetricKey, theLock);
						}
					}
					
					// Fair lock, so waiting callers acquire it in arrival order. The expiry test
					// is repeated below because another caller may have refreshed the entry while
					// this one waited.
					theLock.lock();
					try {
						// cacheMetricData updates an existing MetricData in place, so this
						// reference shows a refresh made by the thread that held the lock before.
						if (metricData == null || nextRefreshTimeinMilliSecs > metricData.getLastUpdated()) {
							try {
								// The return value is not used; the cache is re-read instead.
								// Metrics the fetch does not fill stay null.
								fetchMetricData(deviceID, metricName, deviceType, settings);
								metricData = cachedMetricDataMap.get(metricDataKey);
							} catch (Exception ex) {
								if (logger.isLoggable(Level.FINER)) {
									logger.logp(Level.WARNING, CLASSNAME, "getCachedMetricData", ex.getLocalizedMessage(), ex);
								} else {
									logger.logp(Level.WARNING, CLASSNAME, "getCachedMetricData", ex.getLocalizedMessage());
								}
							}
						} 
					} finally {
						theLock.unlock();
						// Runs on every path, including after a failed fetch. The lock is dropped
						// only while no other caller waits on it, and only if it is still the key's.
						synchronized (updatingMetricNameList) {
							if (!theLock.hasQueuedThreads()) updatingMetricNameList.remove(updatingMetricKey, theLock);
						}
					}
				}
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getCachedMetricData", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}
			}
			
			// Returns the metric value itself, not the MetricData. When nothing is cached,
			// metricData is null, so the final return gives null.
			if (metricData != null) {
				return metricData.getMetricValue();					
			} 
			if (logger.isLoggable(Level.FINER)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getCachedMetricData", new StringBuilder(metricDataKey).append(" metricData is null").toString());
			}

		} finally {
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getCachedMetricData", metricData);
			}
		}
		
		return metricData;
		
	}
	
	/**
	 * Fetches the metric data that needs to be cached.
	 * 
	 * @param deviceID the platform ID
	 * @param metricName the metric ID
	 * @param resourceType the system type
	 * @param settings Object that has other metric specific settings
	 * 
	 * @return fetchedMetricData a boolean indicating if metric data was fetched or not
	 */
	private boolean fetchMetricData(String deviceID, String metricName, int resourceType, Object settings) throws Exception {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "fetchMetricData", new Object[] {new Long(deviceID), metricName, Integer.valueOf(resourceType)});
		}
			
		// Default to no data returned
		boolean fetchedMetricData = false;
		
		try {
			// Only TYPE_UNKNOWN is rejected here. Other unsupported types fall through to the default branch
			// of the switch below.
			if (resourceType == Constants.TYPE_UNKNOWN) {
				// should never happen, but be safe
				logger.logp(Level.WARNING, CLASSNAME, "fetchMetricData", new StringBuilder("Unknown system type ").append(resourceType).toString());
				return fetchedMetricData;
			}
			
			// Get the command context from the device id
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				String mtms = cmdContext.getMtms();
				
				// Cache the metric data
				switch (resourceType) {
					case Constants.TYPE_HOST:
						// A metric name with no case here leaves fetchedMetricData false, and
						// nothing is cached.
						switch (VSMMetricsEnum.getEnumConst(metricName)) {
							case CPU_UTILIZATION:
							case CPU_UTILIZATION_UNITS:
								// Platform CPU utilization is computed from the processor pool
								// samples (an LPAR read also caches it, from the LPAR samples).
								getHostCPUUtilizationMetrics(deviceID, mtms);
								fetchedMetricData = true;
								break;
								
							case AVAILABLE_PROCESSING_UNITS:
							case PROCESSOR_ALLOCATION:
							case AVAILABLE_PROCESSORS:
								getHostProcessorMetrics(deviceID, mtms);
								fetchedMetricData = true;
								break;
	
							case MEMORY_ALLOCATION:
							case AVAILABLE_MEMORY:
								getHostMemoryMetrics(deviceID, mtms);
								fetchedMetricData = true;
								break;
								
						}
						
						break;
					case Constants.TYPE_LPAR:
						switch (VSMMetricsEnum.getEnumConst(metricName)) {
							case CPU_UTILIZATION:
							case CPU_UTILIZATION_UNITS:
							case CPU_UTILIZATION_CAPPEDUNITS:
							case CPU_UTILIZATION_UNCAPPEDUNITS:
								getLPARCPUUtilizationMetrics(deviceID, mtms);
								fetchedMetricData = true;
								break;
								
							case ENTITLED_PROCESSING_UNITS:
							case PROCESSOR_ALLOCATION:
								getLPARProcessorMetrics(deviceID, mtms);
								fetchedMetricData = true;
								break;
	
							case MEMORY_ALLOCATION:
								getLPARMemoryMetrics(deviceID, mtms, settings);
								fetchedMetricData = true;
								break;
						}
						break;
					default:
						logger.logp(Level.WARNING, CLASSNAME, "fetchMetricData", new StringBuilder("No supported metric for resource type ").append(resourceType).append(", and deviceID ").append(deviceID).toString());
						break;
				}
				
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "fetchMetricData", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}
			}
			
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "fetchMetricData", Boolean.valueOf(fetchedMetricData));
			}
		}
		
		return fetchedMetricData;
	}
	
	/**
	 * Caches the processor allocation and availability metrics of the host.
	 * 
	 * @param deviceID
	 * @param mtms
	 * 
	 * @throws VSMException
	 */
	private void getHostProcessorMetrics(String deviceID, String mtms) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostProcessorMetrics", new Object[] {deviceID, mtms});
		}

		try {
			String[] keys = { CECProperty.CEC_CONFIGURABLE_PROCESSORS.name(), CECProperty.PHYP_CURRENT_AVAILABLE_PROCESSORS.name() };
			PropertySet<CECProperty> set = getCECPropertySet(deviceID, keys);
			
			long value = getLongValue(getPropertyValue(set, CECProperty.CEC_CONFIGURABLE_PROCESSORS.name()), Constants.DEFAULT_LONG_VALUE);
			// Integer division drops the fraction: a raw 1650 is cached as 16 whole processors.
			// This Long is later cast back in getLPARCPUUtilizationMetrics.
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.PROCESSOR_ALLOCATION.getName(), Constants.TYPE_HOST), new Long(value / 100));
			
			value = getLongValue(getPropertyValue(set, CECProperty.PHYP_CURRENT_AVAILABLE_PROCESSORS.name()), Constants.DEFAULT_LONG_VALUE);
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.AVAILABLE_PROCESSORS.getName(), Constants.TYPE_HOST), new Long(value / 100));

			// The same raw value keeps its fraction here: 1650 becomes 16.5 processing units.
			double valD = value;
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.AVAILABLE_PROCESSING_UNITS.getName(), Constants.TYPE_HOST), new Double(valD / 100));			
			
		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostProcessorMetrics");
			}
		}

	}

	/**
	 * Caches the memory allocation and availability metrics of the host.
	 * 
	 * @param deviceID the platform ID
	 * @param mtms
	 * 
	 * @throws VSMException
	 */
	private void getHostMemoryMetrics(String deviceID, String mtms) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostMemoryMetrics", new Object[] {deviceID, mtms});
		}
		
		try{
			
			String[] keys = { CECProperty.CEC_CONFIGURABLE_MEMORY.name(), CECProperty.PHYP_CURRENT_AVAILABLE_MEMORY.name() };
			PropertySet<CECProperty> set = getCECPropertySet(deviceID, keys);
			
			long value = getLongValue(getPropertyValue(set, CECProperty.CEC_CONFIGURABLE_MEMORY.name()), Constants.DEFAULT_LONG_VALUE);
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.MEMORY_ALLOCATION.getName(), Constants.TYPE_HOST), new Long(value));
			
			value = getLongValue(getPropertyValue(set, CECProperty.PHYP_CURRENT_AVAILABLE_MEMORY.name()), Constants.DEFAULT_LONG_VALUE);
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.AVAILABLE_MEMORY.getName(), Constants.TYPE_HOST), new Long(value));
			
		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostMemoryMetrics");
			}
		}

	}
	
	/**
	 * Caches the CPU utilization metrics of the host computed from the processor pool samples.
	 * 
	 * @param deviceID the platform ID
	 * @param mtms
	 * 
	 * @throws VSMException
	 */
	private void getHostCPUUtilizationMetrics(String deviceID, String mtms) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getHostCPUUtilizationMetrics", new Object[] {deviceID, mtms});
		}
		try {
			// bail out early if the platform is not configured for util collection
			if (!Utils.isUtilizationDataEnabled(deviceID)) {
				VSMException vsmEX = new VSMException(new StringBuilder("Utilization data collection is not enabled for CEC, ").append(mtms).append(", managed by DPSM").toString());
				vsmEX.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsmEX; 
			}
			
			int samples = 2; // get last two records
			// Asks for the two newest pool samples. Index 0 is treated as the newer one and index
			// 1 as the older.
			PropertySet[] utilDataPropSets = getUtilizationDataPropertySets(deviceID, UtilizationResourceType.PROC_POOL, UtilizationReportType.SAMPLES, 0L, 0L, samples, null);

			// Without a second sample the utilization can't be calculated.
			if (utilDataPropSets.length <= 1) {
				VSMException vsmEX = new VSMException(new StringBuilder("Utilization data collection is not enabled for CEC, ").append(mtms).append(", managed by DPSM").toString());
				vsmEX.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
				throw vsmEX; 
			}

			double cpuUtilization = -1;
			double cpuUtilizationUnits = -1;

			// Missing or non-BigInteger fields fall back to Constants.DEFAULT_BIGINTEGER_VALUE, so
			// the deltas below are taken from whatever that default is.
			BigInteger newTotal = getBigIntegerValue(getPropertyValue(utilDataPropSets[0], "TOTAL_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
			BigInteger oldTotal = getBigIntegerValue(getPropertyValue(utilDataPropSets[1], "TOTAL_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
			BigInteger newUtilized = getBigIntegerValue(getPropertyValue(utilDataPropSets[0], "UTILIZED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
			BigInteger oldUtilized = getBigIntegerValue(getPropertyValue(utilDataPropSets[1], "UTILIZED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
			BigInteger newTime = getBigIntegerValue(getPropertyValue(utilDataPropSets[0], "TIME_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
			BigInteger oldTime = getBigIntegerValue(getPropertyValue(utilDataPropSets[1], "TIME_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);

			BigInteger deltaTotal = newTotal.subtract(oldTotal);
			BigInteger deltaUtilized = newUtilized.subtract(oldUtilized);
			BigInteger deltaTime = newTime.subtract(oldTime);
				
			// A zero total delta would divide by zero. Both metrics are set to -1, the cache's "no
			// data" sentinel.
			if (deltaTotal.equals(BigInteger.ZERO)) {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostCPUUtilizationMetrics", new StringBuilder("no change in pool totals for ").append(deviceID).toString());
				}
				cpuUtilization = -1;
				cpuUtilizationUnits = -1;
			} else {
				// Example: 300 utilized out of 1200 total cycles gives 25.0 percent. With 1000
				// time cycles, units = 300 / 1000 = 0.3.
				cpuUtilization = deltaUtilized.doubleValue() / deltaTotal.doubleValue() * 100.0;
				cpuUtilizationUnits = deltaUtilized.doubleValue() / deltaTime.doubleValue();

				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.FINER, CLASSNAME, "getHostCPUUtilizationMetrics", new StringBuilder("cpuUtilization: ").append(cpuUtilization).toString());
					logger.logp(Level.FINER, CLASSNAME, "getHostCPUUtilizationMetrics", new StringBuilder("cpuUtilizationUnits: ").append(cpuUtilizationUnits).toString());
				}

			}					
			
			// we have new data, or we set the value to -1 in case we don't have new data. 
			// No point in keeping old data in cache in case of errors.
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.CPU_UTILIZATION.getName(), Constants.TYPE_HOST), new Double(cpuUtilization));
			this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName(), Constants.TYPE_HOST), new Double(cpuUtilizationUnits));

		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getHostCPUUtilizationMetrics");
			}
		}

	}
	
	private void getLPARProcessorMetrics(String deviceID, String mtms) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARProcessorMetrics", new Object[] {deviceID, mtms});
		}
		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				
				String[] keys = {
						LPARProperty.PARTITION_PRIMARY_STATE.name(), 
						LPARProperty.CUR_ALLOC_PROCS.name(), 
						LPARProperty.CUR_ALLOC_PROC_UNITS.name(),
						LPARProperty.RUNTIME_PROCS.name(), 
						LPARProperty.RUNTIME_PROC_UNITS.name(),
						LPARProperty.CUR_PROC_TYPE.name()
				};
				
				PropertySet<LPARProperty> set = getLPARPropertySet(deviceID, keys);
				
				int procsValue = 0;
				double procUnitsValue = 0;
				// For dedicated processors, processing units equal the whole processor count.
				boolean isDed = (((ProcessorType) getPropertyValue(set, LPARProperty.CUR_PROC_TYPE.name()))== ProcessorType.PROC_TYPE_DEDICATED);
				// An active LPAR reports its runtime values; an inactive one reports its current
				// allocation.
				if(Utils.isLparActive(((PrimaryState)getPropertyValue(set, LPARProperty.PARTITION_PRIMARY_STATE.name())))) {					
					procsValue = getIntegerValue(getPropertyValue(set, LPARProperty.RUNTIME_PROCS.name()), Constants.DEFAULT_INTEGER_VALUE);
					// Shared processors: a raw 150 becomes 1.5 processing units.
					procUnitsValue = (isDed) ? procsValue : (double) getLongValue(getPropertyValue(set, LPARProperty.RUNTIME_PROC_UNITS.name()),Constants.DEFAULT_LONG_VALUE) / 100.0 ; 
				}else {
					procsValue = getIntegerValue(getPropertyValue(set, LPARProperty.CUR_ALLOC_PROCS.name()), Constants.DEFAULT_INTEGER_VALUE);
					procUnitsValue = (isDed) ?  procsValue : (double) getLongValue(getPropertyValue(set, LPARProperty.CUR_ALLOC_PROC_UNITS.name()),Constants.DEFAULT_LONG_VALUE) / 100.0; 					
				}
				
				String lparId = cmdContext.getLparID();
				// The processor count is cached as a Double here, while the platform count is
				// cached as a Long.
				this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.PROCESSOR_ALLOCATION.getName(), Constants.TYPE_LPAR), new Double(procsValue));
				
				this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.ENTITLED_PROCESSING_UNITS.getName(), Constants.TYPE_LPAR), new Double(procUnitsValue));
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getLPARProcessorMetrics", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}
			}
		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (com.ibm.dpsm.api.data.InvalidIDException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARProcessorMetrics");
			}			
		}
	}

	private void getLPARMemoryMetrics(String deviceID, String mtms, Object settings) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARMemoryMetrics", new Object[] {deviceID, mtms});
		}

		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				String[] keys = { LPARProperty.RUNTIME_MEM.name() };
				PropertySet<LPARProperty> set = getLPARPropertySet(deviceID, keys);
				
				long value = getLongValue(getPropertyValue(set, LPARProperty.RUNTIME_MEM.name()), Constants.DEFAULT_LONG_VALUE);
				String lparId = cmdContext.getLparID();
				// Cached unscaled, exactly as the RUNTIME_MEM property is returned.
				this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.MEMORY_ALLOCATION.getName(), Constants.TYPE_LPAR), new Long(value));
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getLPARMemoryMetrics", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}				
			}
			
		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (com.ibm.dpsm.api.data.InvalidIDException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARMemoryMetrics");
			}			
		}
	}
	
	private void getLPARCPUUtilizationMetrics(String deviceID, String mtms) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARCPUUtilizationMetrics", new Object[] {deviceID, mtms});
		}		
		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {

				// bail out early if the platform is not configured for util collection
				if (!Utils.isUtilizationDataEnabled(deviceID)) {
					VSMException vsmEX = new VSMException(new StringBuilder("Utilization data collection is not enabled for CEC, ").append(mtms).append(", managed by DPSM").toString());
					vsmEX.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
					throw vsmEX; 
				}
				
				int samples = 2; // get last two records
				// Zero LPARs would request zero records, so collection is treated as unavailable.
				int numLPARs = Utils.getNumberOfLPARs(deviceID);
				// bail out early if there are no lpars on the platform.
				if (numLPARs == 0) {
					VSMException vsmEX = new VSMException(new StringBuilder("Utilization data collection is not enabled for CEC, ").append(mtms).append(", managed by DPSM").toString());
					vsmEX.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
					throw vsmEX; 
				}

				// Two samples per LPAR: with 4 LPARs, 8 records are requested for all LPARs
				// together.
				int numSamples = numLPARs * samples;
				double hostCpuUtiliztionUnits = 0;

				PropertySet[] utilDataPropSets = getUtilizationDataPropertySets(deviceID, UtilizationResourceType.LPAR, UtilizationReportType.SAMPLES, 0L, 0L, numSamples, null);

				if (utilDataPropSets.length <= 0) {
					VSMException vsmEX = new VSMException(new StringBuilder("Utilization data collection is not enabled for CEC, ").append(mtms).append(", managed by DPSM").toString());
					vsmEX.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);
					throw vsmEX; 
				}				
								
				// If this LPAR is among the sampled LPARs, compute and cache the utilization
				// of every sampled LPAR and of the host; otherwise cache -1 for this LPAR.
				String lparId = MetricDataCollector.getCommandContext(deviceID).getLparID();
				String lparName = MetricDataCollector.getCommandContext(deviceID).getLparName();

				// Only the first numLPARs records supply the ID-to-name map. An LPAR with no
				// record in that range is treated as not sampled.
				Map<String, String> lparIdToNameMap = getLPARIdsAndNames(utilDataPropSets, numLPARs);
				
				// Every sampled LPAR is refreshed here, not just the one asked for, because the
				// samples for all of them arrive in one call.
				if(lparIdToNameMap != null && lparIdToNameMap.containsKey(lparId)) {
					Iterator<String> lpi = lparIdToNameMap.keySet().iterator();
					while(lpi.hasNext()) {
						String lpId = lpi.next();
						String lpName = lparIdToNameMap.get(lpId);

						// Positions of this LPAR's records in the array. index[0] is used as the
						// newer sample and index[1] as the older one; any further matches are
						// ignored.
						int[] index = getLPARIndicies(utilDataPropSets, lpId);
						double cpuUtilization = -1;
						double cpuUtilizationUnits = -1;
						double cpuUtilizationCappedUnits = -1;
						double cpuUtilizationUncappedUnits = -1;

						// if we do not have 2 sampling records, then we can not compute utilization
						if (index.length > 1)  {
						
							BigInteger newCapped = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[0]], "CAPPED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
							BigInteger oldCapped = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[1]], "CAPPED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);

							BigInteger newUncapped = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[0]], "UNCAPPED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
							BigInteger oldUncapped = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[1]], "UNCAPPED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);

							BigInteger newEntitled = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[0]], "ENTITLED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
							BigInteger oldEntitled = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[1]], "ENTITLED_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);

							BigInteger newTime = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[0]], "TIME_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);
							BigInteger oldTime = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[1]], "TIME_CYCLES"), Constants.DEFAULT_BIGINTEGER_VALUE);

							BigInteger newIdle = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[0]], LparUtilEventProperty.IDLE_CYCLES.name()), Constants.DEFAULT_BIGINTEGER_VALUE);
							BigInteger oldIdle = getBigIntegerValue(getPropertyValue(utilDataPropSets[index[1]], LparUtilEventProperty.IDLE_CYCLES.name()), Constants.DEFAULT_BIGINTEGER_VALUE);

							BigInteger deltaCapped = newCapped.subtract(oldCapped);
							BigInteger deltaUncapped = newUncapped.subtract(oldUncapped);
							BigInteger deltaEntitled = newEntitled.subtract(oldEntitled);
							BigInteger deltaIdle = newIdle.subtract(oldIdle);				
							BigInteger deltaTime = newTime.subtract(oldTime);
								
							// A zero entitled delta would make the division below fail, so -1 is
							// cached instead.
							if (deltaEntitled.equals(BigInteger.ZERO)) {
								if (logger.isLoggable(Level.FINER)) {
									logger.logp(Level.FINER, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("entitled cycles have not changed for LPAR ").append(lpName).append(". This LPAR might be powered off.").toString());
								}
								cpuUtilization = -1;
								cpuUtilizationUnits = -1;
								cpuUtilizationCappedUnits = -1;
								cpuUtilizationUncappedUnits = -1;
							} else {
								// A missing or non-Short mode reads as 0, which takes the first
								// formula.
								short procMode = getShortValue(getPropertyValue(utilDataPropSets[index[0]], LparUtilEventProperty.CURR_PROC_MODE.name()), (short)0);
								// With mode 0xff, idle cycles are subtracted and the result is
								// divided by the consumed cycles; otherwise consumed cycles are
								// divided by entitled cycles.
								if (procMode != 0xff) {
									// Example: capped 200, uncapped 100, entitled 600 gives 50.0
									// percent. With 1000 time cycles, units = 0.3.
									cpuUtilization = deltaCapped.add(deltaUncapped).doubleValue() / deltaEntitled.doubleValue() * 100.0;
									cpuUtilizationUnits = deltaCapped.add(deltaUncapped).doubleValue() / deltaTime.doubleValue();
								} else {
									// Example: capped 200, uncapped 100, idle 60 gives 240 / 300 =
									// 80.0 percent. With 1000 time cycles, units = 0.24.
									cpuUtilization = deltaCapped.add(deltaUncapped).subtract(deltaIdle).doubleValue() / deltaCapped.add(deltaUncapped).doubleValue() * 100.0;
									cpuUtilizationUnits = deltaCapped.add(deltaUncapped).subtract(deltaIdle).doubleValue() / deltaTime.doubleValue();
								}
								// Capped plus uncapped units add up to the units figure of the
								// first formula: 0.2 + 0.1 = 0.3.
								cpuUtilizationCappedUnits = deltaCapped.doubleValue() / deltaTime.doubleValue();
								cpuUtilizationUncappedUnits = deltaUncapped.doubleValue() / deltaTime.doubleValue();
								
								if (logger.isLoggable(Level.FINER)) {
									logger.logp(Level.FINER, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("cpuUtilization: ").append(cpuUtilization).append(" for LPAR ").append(lpName).toString());
									logger.logp(Level.FINER, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("cpuUtilizationUnits: ").append(cpuUtilizationUnits).append(" for LPAR ").append(lpName).toString());
									logger.logp(Level.FINER, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("cpuUtilizationCappedUnits: ").append(cpuUtilizationCappedUnits).append(" for LPAR ").append(lpName).toString());
									logger.logp(Level.FINER, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("cpuUtilizationUncappedUnits: ").append(cpuUtilizationUncappedUnits).append(" for LPAR ").append(lpName).toString());
								}
							}
						} else {
							logger.logp(Level.WARNING, CLASSNAME, "getLPARCPUUtilizationMetrics", 
									new StringBuilder("could not get enough sampling record for LPAR ").append(lpName).append(" to compute CPU Utilization.").toString());

							// we set the value to -1 in case we don't have new data. No point in keeping old data in cache.
							cpuUtilization = -1;
							cpuUtilizationUnits = -1;
							cpuUtilizationCappedUnits = -1;
							cpuUtilizationUncappedUnits = -1;							
						}

						// The -1 sentinel is left out of the host sum, so an LPAR with no data
						// adds nothing.
						if (cpuUtilizationUnits != -1) {
							hostCpuUtiliztionUnits += cpuUtilizationUnits;
						}

						// we have new data, or we set the value to -1 in case we don't have new data. 
						// No point in keeping old data in cache in case of errors.
						this.cacheMetricData(getMetricDataKey(mtms, lpId, VSMMetricsEnum.CPU_UTILIZATION.getName(), Constants.TYPE_LPAR), new Double(cpuUtilization));
						this.cacheMetricData(getMetricDataKey(mtms, lpId, VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationUnits));
						this.cacheMetricData(getMetricDataKey(mtms, lpId, VSMMetricsEnum.CPU_UTILIZATION_CAPPEDUNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationCappedUnits));
						this.cacheMetricData(getMetricDataKey(mtms, lpId, VSMMetricsEnum.CPU_UTILIZATION_UNCAPPEDUNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationUncappedUnits));
					} // lpars loop	
				
					// Reuses the platform processor count cached by getHostProcessorMetrics when
					// one is present. That value is stored as a Long, which this cast relies on.
					MetricData configProcs = cachedMetricDataMap.get(getMetricDataKey(mtms, null, VSMMetricsEnum.PROCESSOR_ALLOCATION.getName(), Constants.TYPE_HOST));
					long val = 0;
					if (configProcs == null) {
						// Without a cached count, the CEC property is read directly and divided by
						// 100, as getHostProcessorMetrics does.
						PropertySet<CECProperty> set = getCECPropertySet(deviceID, new String[] {CECProperty.CEC_CONFIGURABLE_PROCESSORS.name()});
						val = getLongValue(getPropertyValue(set, CECProperty.CEC_CONFIGURABLE_PROCESSORS.name()), Constants.DEFAULT_LONG_VALUE) / 100;
					} else { 
						 val = ((Long) configProcs.getMetricValue()).longValue();
					}
					
					// Capped at 1.0. Example: 6 units over 16 processors gives 0.375, cached as
					// 37.5 percent; 20 units gives 100 percent.
					double hostCpuUtilization = ((hostCpuUtiliztionUnits > val) ? 1.0 : (hostCpuUtiliztionUnits / val));
					this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.CPU_UTILIZATION.getName(), Constants.TYPE_HOST), new Double(hostCpuUtilization * 100));
					this.cacheMetricData(getMetricDataKey(mtms, null, VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName(), Constants.TYPE_HOST), new Double(hostCpuUtiliztionUnits));
					
					
				} else {
					// this LPAR was not found in the utilization samples
					logger.logp(Level.WARNING, CLASSNAME, "getLPARCPUUtilizationMetrics", 
							new StringBuilder("could not get enough sampling record for LPAR ").append(lparName).append(" to compute CPU Utilization.").toString());
					
					double cpuUtilization = -1;
					double cpuUtilizationUnits = -1;
					double cpuUtilizationCappedUnits = -1;
					double cpuUtilizationUncappedUnits = -1;
					
					// we set the value to -1 in case we don't have new data. 
					// No point in keeping old data in cache in case of errors.
					this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.CPU_UTILIZATION.getName(), Constants.TYPE_LPAR), new Double(cpuUtilization));
					this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationUnits));
					this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.CPU_UTILIZATION_CAPPEDUNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationCappedUnits));
					this.cacheMetricData(getMetricDataKey(mtms, lparId, VSMMetricsEnum.CPU_UTILIZATION_UNCAPPEDUNITS.getName(), Constants.TYPE_LPAR), new Double(cpuUtilizationUncappedUnits));
				}
					
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getLPARCPUUtilizationMetrics", new StringBuilder("CommandContext is null for ").append(deviceID).toString());
				}				
			}
		
		}catch (java.rmi.RemoteException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (InvalidParameterException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (com.ibm.dpsm.api.data.InvalidIDException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (SystemException e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}catch (VSMException e) {
			throw e;
		}catch (Exception e) {
			VSMException vsmex = new VSMException(e);
			vsmex.setRC(VSMException.RC_FAILED);
			throw vsmex;
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARCPUUtilizationMetrics");
			}			
		}	
	}

	private Map<String, String> getLPARIdsAndNames(PropertySet[] utilDataPropSets, int numLPARs) throws VSMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARIdsAndNames", new Object[] {utilDataPropSets, new Integer(numLPARs)});
		}
		
		Map<String, String> lparIdToNameMap = Collections.synchronizedMap(new HashMap<String, String>());		
		try {			
			// Stops after numLPARs records, because an LPAR's newest records are expected within
			// the first numLPARs entries.
			for (int i=0; i<utilDataPropSets.length && i<numLPARs; i++) {
				String lparId = null;
				String lparName = null;
				
				Object idObj = getPropertyValue(utilDataPropSets[i], "LPAR_ID");
				if (idObj != null && idObj instanceof Integer) {
					lparId = (((Integer) idObj).toString());
				}
				
				Object nameObj = getPropertyValue(utilDataPropSets[i], "LPAR_NAME");
				if (nameObj != null && nameObj instanceof String) {
					lparName = (String) nameObj;
				}
				// A record lacking either an Integer ID or a String name is skipped. A duplicate
				// ID keeps the last name seen.
				if (lparId != null && lparName != null) {
					lparIdToNameMap.put(lparId, lparName);
				}
			}
			
		}finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARIdsAndNames", lparIdToNameMap.toString());
			}			
		}
		
		return lparIdToNameMap;

	}
	
	/**
	 * Gets the value of the specified PropertyPair from the propertySet.
	 * 
	 * @param propertySet
	 * @param key
	 * @return the property value, or null if the set or the property is missing
	 * @throws VSMException
	 */
	public Object getPropertyValue(PropertySet propertySet, String key) throws VSMException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASSNAME, "getPropertyValue", new Object[] {key, propertySet});
		}

		Object value = null;

		try {
			if (propertySet != null) {
				PropertyPair propPair = propertySet.getStr(key);
				if (propPair != null) {
					value = propPair.getValue();
				}
			}
		} finally {
			if (logger.isLoggable(Level.FINEST)) {
				logger.exiting(CLASSNAME, "getPropertyValue", ((value == null)?"null":value.toString()));
			}

		}
		return value;
	}

	/**
	 * Returns the record positions for this LPAR in array order, or an empty array when the LPAR
	 * has none.
	 */
	private int[] getLPARIndicies(PropertySet[] utilDataPropSets, String lparId) throws VSMException {
		Vector<Integer> indexV = new Vector<Integer>();
		int pos = 0;
		
		for (PropertySet utilDataSet : utilDataPropSets) {
			Object idObj = getPropertyValue(utilDataSet, "LPAR_ID");
			if (idObj != null && idObj instanceof Integer) {
				// The LPAR ID is compared as decimal text, so it must match the format of
				// CommandContext.getLparID().
				if (((Integer) idObj).toString().equals(lparId)) {
					indexV.add(new Integer(pos));
				}
			}
			pos++;
		}
		
		int[] index = new int[indexV.size()];
		for (pos=0; pos<indexV.size(); pos++) {
			index[pos] = indexV.get(pos).intValue();
		}
		
		return index;
	}

	/**
	 * Each of these helpers returns the default when the value is null or of another wrapper type.
	 * For example, a Long handed to getIntegerValue yields the default, not a converted number.
	 */
	private short getShortValue(Object value, short defaultVal) {
		short val = defaultVal;
		if(value != null && value instanceof Short ) {
			val = ((Short) value).shortValue();
		}		
		return val;
	}

	private int getIntegerValue(Object value, int defaultVal) {
		int val = defaultVal;
		if(value != null && value instanceof Integer ) {
			val = ((Integer) value).intValue();
		}		
		return val;
	}

	private long getLongValue(Object value, long defaultVal) {
		long val = defaultVal;
		if(value != null && value instanceof Long ) {
			val = ((Long) value).longValue();
		}		
		return val;
	}	
	
	private BigInteger getBigIntegerValue(Object value, BigInteger defaultVal) {
		BigInteger val = defaultVal;
		if(value != null && value instanceof BigInteger ) {
			val = ((BigInteger) value);
		}		
		return val;
	}	
	
	private String getStringValue(Object value, String defaultVal) {
		String val = defaultVal;
		if(value != null && value instanceof String ) {
			val = ((String) value);
		}		
		return val;
	}	
	
	private PropertySet[] getUtilizationDataPropertySets(String deviceID, UtilizationResourceType resType, UtilizationReportType reportType, long startTime, long endTime, int reportUnits, UtilizationFilter filter) throws java.rmi.RemoteException, InvalidParameterException, SystemException, VSMException, Exception {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUtilizationDataPropertySets", new Object[] {deviceID, resType.name(), reportType.name(), new Long(startTime), new Long(endTime), new Integer(reportUnits), filter});
		}
		

		// Callers always get an array; a null result from the service becomes an empty array.
		PropertySet[] utilDataPropSets = new PropertySet[0];
		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				// Get the Util and dm services
				UtilizationDataManagement udm = Utils.getUtilizationDataManagementService();
				DataModelManagement dmm = Utils.getDataModelManagement();
				ElementID eid = null;
				// An LPAR's utilization is requested from its host element, so LPAR and platform
				// requests go to the same CEC.
				if (cmdContext.isLPAR()) {				
					eid = dmm.getElementID(cmdContext.getLparHostGUID());
				} else {				
					eid = dmm.getElementID(cmdContext.getGuid());
				}
				PropertySet[] propSets = udm.getUtilizationData(eid, resType, reportType, startTime, endTime, reportUnits, filter);
				if (propSets != null ) {
					utilDataPropSets = propSets;
				}
			} else {
				throw new VSMException( Utils.pMsgE(Constants.ERROR_016, null, "Internal error. CommandContext not found for deviceId.", CLASSNAME, "getUtilizationDataPropertySets"), VSMException.RC_COMPLETED_WITH_FAILURES);
			}
		} finally {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getUtilizationDataPropertySets", new StringBuilder("Returning ").append(utilDataPropSets.length).append(" records for ").append(resType.name()).toString());
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getUtilizationDataPropertySets", utilDataPropSets.toString());
			}
		}
		return utilDataPropSets;
	}
	
	/**
	 * Gets the requested CEC properties of the platform.
	 * 
	 * @param deviceID
	 * @param keys
	 * @return PropertySet<CECProperty>
	 * @throws RemoteException
	 * @throws InvalidParameterException
	 * @throws SystemException
	 * @throws VSMException
	 * @throws Exception
	 */
	private PropertySet<CECProperty> getCECPropertySet(String deviceID, String[] keys) throws RemoteException, InvalidParameterException, SystemException, VSMException, Exception {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getCECPropertySet", new Object[] {deviceID, keys});
		}
		
		// An empty set is returned when the service yields null, so lookups then give null values
		// and the helpers' defaults apply.
		PropertySet<CECProperty> cecPropSet = new PropertySet<CECProperty>();
		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				// Get the cec and dm services
				CECManagement cec = Utils.getCECManagementService();
				DataModelManagement dmm = Utils.getDataModelManagement();
				
				ElementID eid = dmm.getElementID(cmdContext.getGuid());
				PropertySet<CECProperty> propSet = cec.getCECProperties(eid, keys);
	
				if (propSet != null ) {
					cecPropSet = propSet;
				}
			}else {
				throw new VSMException( Utils.pMsgE(Constants.ERROR_016, null, "Internal error. CommandContext not found for deviceId.", CLASSNAME, "getCECPropertySet"), VSMException.RC_COMPLETED_WITH_FAILURES);
			}

		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getCECPropertySet", cecPropSet.toString());
			}
		}
		return cecPropSet;
	}
	
	/**
	 * Gets the requested properties of the LPAR identified by the device ID.
	 * 
	 * @param deviceID
	 * @param keys
	 * @return PropertySet<LPARProperty>
	 * @throws RemoteException
	 * @throws InvalidParameterException
	 * @throws InvalidIDException
	 * @throws SystemException
	 * @throws VSMException
	 * @throws Exception
	 */
	public PropertySet<LPARProperty> getLPARPropertySet(String deviceID, String[] keys) throws RemoteException, InvalidIDException, InvalidParameterException, SystemException, VSMException, Exception {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARPropertySet", new Object[] {deviceID, keys});
		}
		
		try {
			CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
			
			if(cmdContext != null) {
				// Only LPAR contexts have an LPAR ID and a host GUID to query with.
				if(!cmdContext.isLPAR()) {
					throw new VSMException( Utils.pMsgE(Constants.ERROR_016, null, "Internal error. IManageableEndpoint is not an LPAR.", CLASSNAME, "getLPARPropertySet"), VSMException.RC_COMPLETED_WITH_FAILURES);
				}
				return getLPARPropertySet(cmdContext.getLparID(), cmdContext.getLparHostGUID(), keys);
			}else {
				throw new VSMException( Utils.pMsgE(Constants.ERROR_016, null, "Internal error. CommandContext not found for deviceId.", CLASSNAME, "getLPARPropertySet"), VSMException.RC_COMPLETED_WITH_FAILURES);
			}

		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARPropertySet");
			}
		}
	}

	/**
	 * Gets the requested properties of an LPAR on the given host.
	 * 
	 * @param lparID
	 * @param lparHostGUID
	 * @param keys
	 * @return PropertySet<LPARProperty>
	 * @throws RemoteException
	 * @throws InvalidParameterException
	 * @throws InvalidIDException
	 * @throws SystemException
	 * @throws VSMException
	 * @throws Exception
	 */
	public PropertySet<LPARProperty> getLPARPropertySet(String lparID, String lparHostGUID, String[] keys) throws RemoteException, InvalidIDException, InvalidParameterException, SystemException, VSMException, Exception {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLPARPropertySet", new Object[] {lparID, lparHostGUID, keys});
		}
		
		PropertySet<LPARProperty> lparPropSet = new PropertySet<LPARProperty>();
		try {

			CECManagement cec = Utils.getCECManagementService();
			DataModelManagement dmm = Utils.getDataModelManagement();
			
			ElementID cecElement = dmm.getElementID(lparHostGUID);
			
			String lparIds[] = new String[1];
			lparIds[0] = lparID;
			PropertySet[] propSets = cec.getLPARProperties(cecElement, lparIds, keys);
			// Only the first result is used, since exactly one LPAR ID is requested.
			if(propSets.length > 0) {
				lparPropSet = propSets[0];
			}

		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getLPARPropertySet", lparPropSet.toString());
			}
		}
		return lparPropSet;
	}

	/**
	 * Gets the metric cache refresh interval for the given metric.
	 * 
	 * @param deviceID
	 * @param metricName
	 * @return refreshRate the refresh rate in milliseconds
	 */
	private long getMetricRefreshRate(String deviceID, String metricName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getMetricRefreshRate", new Object[] {deviceID, metricName});
		}
		// -1 only if reading the interval throws. Metrics not listed below keep the general
		// refresh interval.
		long refreshRate = -1L;
		try {
			// Use the default refresh rate unless it is for one of the following metrics.
			refreshRate = Activator.getMetricRefreshInterval();
							
			switch(VSMMetricsEnum.getEnumConst(metricName)) {
				case CPU_UTILIZATION:
				case CPU_UTILIZATION_UNITS:
				case CPU_UTILIZATION_CAPPEDUNITS:
				case CPU_UTILIZATION_UNCAPPEDUNITS:
					refreshRate = Activator.getMetricRefreshIntervalUtilization();
					break;
					
				case ENTITLED_PROCESSING_UNITS:
				case AVAILABLE_PROCESSING_UNITS:
				case PROCESSOR_ALLOCATION:
				case AVAILABLE_PROCESSORS:
				case MEMORY_ALLOCATION:
				case AVAILABLE_MEMORY:
					refreshRate = Activator.getMetricRefreshIntervalAllocation();
					break;
			}
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getMetricRefreshRate", Long.valueOf(refreshRate));
			}
		}
		return refreshRate;
	}
	
	/**
	 * Generates the updating metric key based on metric name and mtms depending on the metric name 
	 * @param metricName
	 * @param mtms
	 * @param deviceType
	 * @return key the updating metric key
	 */
	private String getUpdatingMetricKey(String metricName, String mtms, int deviceType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUpdatingMetricKey", new Object[] {metricName, mtms, new Integer(deviceType)});
		}
		
		// Metrics not listed here all share the empty key and so the same lock.
		String key = "";
		switch(deviceType) {
			case Constants.TYPE_HOST:
				switch(VSMMetricsEnum.getEnumConst(metricName)) {
					case CPU_UTILIZATION:
					case CPU_UTILIZATION_UNITS:
						// This is the same key the LPAR CPU metrics use, because
						// getLPARCPUUtilizationMetrics fills the host's values too, and they must
						// not be fetched concurrently.
						key = new StringBuilder(String.valueOf(mtms)).append("LPARCPUUTIL").toString();
						break;
						
					case AVAILABLE_PROCESSING_UNITS:
					case PROCESSOR_ALLOCATION:
					case AVAILABLE_PROCESSORS:
						key = new StringBuilder(String.valueOf(mtms)).append("HOSTPROCALLOC").toString();
						break;

					case MEMORY_ALLOCATION:
					case AVAILABLE_MEMORY:
						key = new StringBuilder(String.valueOf(mtms)).append("HOSTMEMALLOC").toString();
						break;

				}
				break;
			case Constants.TYPE_LPAR:
				switch(VSMMetricsEnum.getEnumConst(metricName)) {			
					case CPU_UTILIZATION:
					case CPU_UTILIZATION_UNITS:
					case CPU_UTILIZATION_CAPPEDUNITS:
					case CPU_UTILIZATION_UNCAPPEDUNITS:
						key = new StringBuilder(String.valueOf(mtms)).append("LPARCPUUTIL").toString();
						break;
						
					case ENTITLED_PROCESSING_UNITS:
					case PROCESSOR_ALLOCATION:
						key = new StringBuilder(String.valueOf(mtms)).append("LPARPROCALLOC").toString();
						break;
	
					case MEMORY_ALLOCATION:
						key = new StringBuilder(String.valueOf(mtms)).append("LPARMEMALLOC").toString();
						break;
						
				}
				break;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUpdatingMetricKey", key);
		}		
		return key;
	}
	
	public void destroy() {
		cachedMetricDataMap.clear();
		// After destroy, any further call on this instance fails on the null map.
		cachedMetricDataMap = null;
		
	}
	
	/**
	 * toString method of the metric data cache.
	 */
	@Override
	public String toString( ) 
	{	
		return new StringBuffer("MetricDataCache for platform Manager ").append("DPSM")
		.append(" is, ").append(cachedMetricDataMap.toString()).toString();
	}
}
