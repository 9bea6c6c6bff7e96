package com.ibm.dpsm.console.metrics.common.extension;

import com.ibm.director.vsm.common.capabilities.ParameterList;
import com.ibm.director.vsm.common.metrics.VSMMetricsEnum;
import com.ibm.director.vsm.services.extensions.IVirtualUtilities;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.CommandContext;
import com.ibm.dpsm.console.metrics.common.Constants;
import com.ibm.dpsm.console.metrics.common.Utils;
import com.ibm.dpsm.console.metrics.metrics.MCCache;
import com.ibm.dpsm.console.metrics.metrics.MCCacheUtils;
import com.ibm.dpsm.console.metrics.metrics.MetricDataCollector;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;

import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the IVirtualUtilities interface that provides DPSM metric values.
 */

public class DPSMVirtualUtilitesExtension
implements IVirtualUtilities
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, "
		+ "(C) COPYRIGHT 2010 All Rights Reserved. US Government Users restricted Rights - Use, "
		+ "Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// logging variables
	private static String CLASSNAME = DPSMVirtualUtilitesExtension.class.getName();
	private static Logger logger = Logger.getLogger(CLASSNAME);

	/*********************************************************************************************
	 * All of the values for metric data is returned from this object.
	 */
	private MetricDataCollector metricDataCollector;


	/**
	 * Constructor
	 * <p>
	 * Retrieves the MetricDataCollector instance
	 * </p>
	 *
	 */
	public DPSMVirtualUtilitesExtension () {
		metricDataCollector = MetricDataCollector.instance();
	}


	/**
	 * This method is not supported and always throws a VSMException with
	 * {@link VSMException#RC_NOT_SUPPORTED}.
	 *
	 * @param deviceOID The OID of the device.
	 *
	 * @param role The role of the children.
	 *
	 * @param deepSearch True if all the descendants of the device are requested.
	 *
	 * @param locale The locale.
	 *
	 * @throws VSMException always, with {@link VSMException#RC_NOT_SUPPORTED}.
	 */
	public long[] getChildren(long deviceOID, String role, boolean deepSearch, Locale locale )
	throws VSMException
	{
		if( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, "getChildren" );
		}

		try {
			throw new VSMException( Utils.pMsgE( Constants.ERROR_016, null, "Internal error. API is not supported",
					CLASSNAME, "getChildren" ), VSMException.RC_NOT_SUPPORTED );
		}
		finally {
			if( logger.isLoggable( Level.FINER ) ) {
				logger.exiting( CLASSNAME, "getChildren" );
			}
		}
	}

	/**
	 * This method is not supported and always throws a VSMException with
	 * {@link VSMException#RC_NOT_SUPPORTED}.
	 *
	 * @param	deviceID		The device ID.
	 *
	 * @param	commonProperties	The common properties of the device.
	 *
	 * @param	locale	The locale.
	 *
	 * @throws VSMException
	 *   <p>{@link VSMException#RC_NOT_SUPPORTED} is always returned.</p>
	 */
	public ParameterList getExtendedProperties(long deviceID, ParameterList commonProperties, Locale locale)
	throws VSMException
	{
		if( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, "getExtendedProperties" );
		}

		try {
			throw new VSMException( Utils.pMsgE( Constants.ERROR_016, null, "Internal error. API is not supported",
					CLASSNAME, "getExtendedProperties" ), VSMException.RC_NOT_SUPPORTED );
		}
		finally {
			if( logger.isLoggable( Level.FINER ) ) {
				logger.exiting( CLASSNAME, "getExtendedProperties" );
			}
		}
	}

	/**
	 * This method returns a list of supported metrics that can be used with
	 * rules and displayed on the resource metrics panel.
	 *
	 * @param deviceID - the ID of the device to get the supported metrics for
	 *
	 * @param availableMetrics - a list to populate with the supported metrics
	 *
	 * @param locale - Locale
	 *
	 * @throws VSMException
	 */
	public List<String> getSupportedMetrics(long deviceID, List<String> availableMetrics, Locale locale) throws VSMException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getSupportedMetrics", new Object[] {
						new Long(deviceID)
							, availableMetrics
							, locale
					});
		String targetMCName = "";
		try {
			// retrieve the OID of the server hosting the deviceID
			long serverOID = Utils.getServerOID(deviceID);

			Utils.setLocale(locale);
			
			// clear out inputs
			availableMetrics.clear();

			// Place holders for the Target MC and its Platform Manager MC
			IManageableComponent targetMC = null;
			IManageableComponent platformManagerMC = null;

			// retrieve the cached target MC
			MCCache targetMCCache = MCCacheUtils.getCachedTargetMC(serverOID);
			if (targetMCCache != null) {
				// retrieve the target MC using the target OID from the cache
				targetMC = Utils.getTargetMC(targetMCCache.getTargetOID(), true);
				targetMCName = Utils.getMCName(targetMC);

				// retrieve the platform manager MC using the platform manager OID from the cache
				platformManagerMC = Utils.getTargetMC(targetMCCache.getPlatformManagerOID());

				// If not all the cached values are set, then refill the target MC cache from the target MC.
				boolean targetMCCacheNeedsFilling = false;
				// The cache counts as incomplete when either the platform version is unset or the
				// type is still unknown, or when no CommandContext is registered for the server OID
				// (none yet, or dropped when its last metric stopped); only then is it refilled
				// and the CommandContext created or updated below.
				if ((targetMCCache.getPlatformVersion() == null) || (targetMCCache.getType() == Constants.TYPE_UNKNOWN)
						|| (MetricDataCollector.getCommandContext(Long.toString(serverOID)) == null))
					targetMCCacheNeedsFilling = true;
				
				if (targetMCCacheNeedsFilling) {

					// update the target MC cache with all the data from the target MC
					targetMCCache = MCCacheUtils.fillMCCache(targetMC, platformManagerMC, targetMCCache, false);
					
					int type = targetMCCache.getType();
					boolean isHostOrLpar = ((type == Constants.TYPE_HOST) || (type == Constants.TYPE_LPAR));

					// update CommandContext if host or lpar
					if (isHostOrLpar) {
						// update CommandContext for the device ID

						final String deviceId = Long.toString(serverOID);
						// The endpoint and the CommandContext key are both derived from the server
						// OID rather than the device ID, so every device hosted on the same server
						// shares one CommandContext.
						final IManageableEndpoint mep = Utils.getTargetMEP(serverOID, false);

						// A context that already exists is refreshed in place and re-registered
						// with updateDeviceID; a missing one is created and registered with
						// addDeviceID. Each path calls only its own registration method.
						CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceId);
						if (cmdContext == null) {
							if (logger.isLoggable(Level.FINER)) {
								logger.logp(Level.FINER, CLASSNAME, "getSupportedMetrics"
									, new StringBuilder()
										.append("Creating CommandContext for: ")
										.append(targetMCName)
										.append(", deviceID=").append(deviceID)
										.append(", serverOID=").append(serverOID)
										.append(", isLPAR=").append(targetMCCache.getType() == Constants.TYPE_LPAR)
										.toString()
									);
							}
							cmdContext = new CommandContext();
							Utils.updateCommandContext(cmdContext, mep, platformManagerMC);
							MetricDataCollector.addDeviceID(deviceId, cmdContext);        		
						}
						else {
							if (logger.isLoggable(Level.FINER)) {
								logger.logp(Level.FINER, CLASSNAME, "getSupportedMetrics"
									, new StringBuilder()
										.append("Updating CommandContext for: ")
										.append(targetMCName)
										.append(", deviceID=").append(deviceID)
										.append(", serverOID=").append(serverOID)
										.append(", isLPAR=").append(targetMCCache.getType() == Constants.TYPE_LPAR)
										.toString()
									);
							}
							Utils.updateCommandContext(cmdContext, mep, platformManagerMC);
							MetricDataCollector.updateDeviceID(deviceId, cmdContext);
						}
						Utils.dumpDPSMPropertiesForMC(targetMC);
						Utils.dumpUtilizationDataForMC(targetMC);
					}
				}
	
				String metricsSampleRate = null;
				
				// populate the supported metrics values based on the target type
				int type = targetMCCache.getType();
		    	// The type is read again after the possible refill, so a cache that was just
		    	// filled decides which metrics are offered. Any type other than a host or an LPAR leaves the
		    	// cleared list empty and returns it without an error.
		    	switch (type) {
		    	case Constants.TYPE_HOST:
		    		if (logger.isLoggable(Level.FINER)) {
		    			logger.logp(Level.FINER, CLASSNAME, "getSupportedMetrics"
		    					, new StringBuilder().append("Setting availableMetrics for Host ").append(targetMCName).toString());
		    		}		    		

		    		// Host Metrics
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION.getName());
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.PROCESSOR_ALLOCATION.getName());
		    		availableMetrics.add(VSMMetricsEnum.AVAILABLE_PROCESSORS.getName());
		    		availableMetrics.add(VSMMetricsEnum.AVAILABLE_PROCESSING_UNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.MEMORY_ALLOCATION.getName());
		    		availableMetrics.add(VSMMetricsEnum.AVAILABLE_MEMORY.getName());
		    		
		    		// A failure to read the sampling rate is only logged. metricsSampleRate then
		    		// stays null, the zero test below is false, and the utilization metrics remain
		    		// in the list.
		    		try
                     {
                        String deviceId = Long.toString(serverOID);
                        metricsSampleRate = Utils.getUtilizationFrequencyAsString(deviceId);

                        // Update the metric refresh based on the values that the server returned
                        Activator.updateMetricRefreshIntervalUtilization(metricsSampleRate);
                     }
                     catch (VSMException e)
                     {
                        logger.warning("DPSM utilization sampling rate could not be retrieved for " + targetMCName);
                     }
                     catch (Exception e)
                     {
                        logger.warning("DPSM utilization sampling rate could not be retrieved for " + targetMCName);
                     }
		    		
		    		// The rate is compared as text, so only the exact string "0" removes the
		    		// metrics. For example, a rate of "0" drops both CPU utilization entries and
		    		// keeps the other five host metrics.
		    		if ("0".equalsIgnoreCase(metricsSampleRate)) {
		    		   
		    		   // utilization metrics are unavailable when the sampling rate is zero
		    		   availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION.getName());
		    		   availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName());

		    		   if (logger.isLoggable(Level.FINE))
		    		   {
		                  logger.logp(Level.FINE, CLASSNAME, "getSupportedMetrics"
	                                 , new StringBuilder()
	                                    .append("CPU Utilization % and CPU Utilization Units are not supported for Host ")
	                                    .append(targetMCName)
	                                    .append(" because the utilization sampling rate is zero.")
	                                    .toString());
		    		   }
		    		}
		    		break;
		    	case Constants.TYPE_LPAR:
		    		if (logger.isLoggable(Level.FINER)) {
		    			logger.logp(Level.FINER, CLASSNAME, "getSupportedMetrics"
		    					, new StringBuilder().append("Setting availableMetrics for LPAR ").append(targetMCName).toString());
		    		}
		    		
		    		// LPAR Metrics
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION.getName());
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION_CAPPEDUNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.CPU_UTILIZATION_UNCAPPEDUNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.PROCESSOR_ALLOCATION.getName());
		    		availableMetrics.add(VSMMetricsEnum.ENTITLED_PROCESSING_UNITS.getName());
		    		availableMetrics.add(VSMMetricsEnum.MEMORY_ALLOCATION.getName());

		            // This block is identical to the host case: a failure to read the rate is
		            // logged and leaves the four utilization metrics in the list.
		            try
                     {
                        String deviceId = Long.toString(serverOID);
                        metricsSampleRate = Utils.getUtilizationFrequencyAsString(deviceId);

                        // Update the metric refresh based on the values that the server returned
                        Activator.updateMetricRefreshIntervalUtilization(metricsSampleRate);
                     }
                     catch (VSMException e)
                     {
                        logger.warning("DPSM utilization sampling rate could not be retrieved for " + targetMCName);
                     }
                     catch (Exception e)
                     {
                        logger.warning("DPSM utilization sampling rate could not be retrieved for " + targetMCName);
                     }
		    		
                     // A rate of "0" removes all four CPU utilization entries, leaving processor
                     // allocation, entitled processing units and memory allocation as the only
                     // LPAR metrics.
                     if ("0".equalsIgnoreCase(metricsSampleRate)) {
                           
                        // utilization metrics are unavailable when the sampling rate is zero
                        availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION.getName());
                        availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION_UNITS.getName());
                        availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION_CAPPEDUNITS.getName());
                        availableMetrics.remove(VSMMetricsEnum.CPU_UTILIZATION_UNCAPPEDUNITS.getName());

                        if (logger.isLoggable(Level.FINE))
                        {
                           logger.logp(Level.FINE, CLASSNAME, "getSupportedMetrics"
                                  , new StringBuilder()
                                     .append("Capped & Uncapped CPU Utilization Units are not available for LPAR ")
                                     .append(targetMCName)
                                     .append(" because the utilization sampling rate is zero.")
                                     .toString());
                        }
                     }

		    		break;
		    	default: 
		    		if (logger.isLoggable(Level.FINE)) { 
		    			logger.logp(Level.FINE, CLASSNAME, "getSupportedMetrics"
		    					, new StringBuilder().append("Metrics collection for target type ").append(type)
		    					.append(" is not supported.").toString()
		    					);
		    		}
		    		break;
		    	}
			}
		} catch (Exception ex) {
			VSMException vsmex = null;
			
			if (!(ex instanceof VSMException))
				vsmex = new VSMException(ex);
			else
				vsmex = (VSMException)ex;
			
			vsmex.setRC(VSMException.RC_FAILED);
			
			// Setting this to null lets the finally block see that the call failed and log the
			// exit without printing the list.
			availableMetrics = null;
			
			throw vsmex;
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				if (availableMetrics != null) {
					StringBuilder buf = new StringBuilder();
					for (String metricName : availableMetrics) {
						buf.append(metricName).append(" ");
					}
					logger.logp(Level.FINER, CLASSNAME, "getSupportedMetrics"
							, new StringBuilder()
									.append("availableMetrics for ").append(targetMCName).append(":")
									.append(buf.toString()).toString()
							);
					logger.exiting(CLASSNAME, "getSupportedMetrics", availableMetrics.toString());
				}
				else
					logger.exiting(CLASSNAME, "getSupportedMetrics", availableMetrics);
			}
		}

		return availableMetrics;
	}

	/**
	 * Checks whether the target is compatible with the given command. A target is compatible
	 * when its cached target MC exists and has a platform manager. Some commands are never compatible.
	 *
	 * @param	targetDeviceID	The target device ID to use for the check
	 * @param	commandID	The ID of the command that needs to be run.
	 *
	 * @return <b>true</b> if the target is compatible. <b>false</b> in all the other
	 *          cases
	 */
	public boolean isCompatibleTarget(long targetDeviceID, int commandID)
	{
	   // This method never throws. Any failure while looking up the cache makes the target
	   // incompatible.
	   boolean isCompatible = false;
	   
	   if (logger.isLoggable(Level.FINER))
		   logger.entering(CLASSNAME, "isCompatibleTarget", commandID);

	   // Filter out tasks and commands that are not supported
	   switch (commandID)
	   {
	      // These command IDs are rejected without looking at the target at all.
	      case 9:
	      case 1:
	      case 11:
	      case 100:
	      case 25:
	         isCompatible = false;
	         break;
	      
	      default:
            try
            {
               long serverOID = Utils.getServerOID(targetDeviceID);

               // retrieve the cached target MC
               MCCache targetMCCache = MCCacheUtils.getCachedTargetMC4IsCompatibleTarget(serverOID);
               // A platform manager OID of -1 is taken to mean none is set, so a cached target
               // without one is reported as incompatible.
               if ((targetMCCache != null) &&
                   (targetMCCache.getPlatformManagerOID() != -1))
               {
                  if (logger.isLoggable(Level.FINER)) {
                     logger.logp(Level.FINER, CLASSNAME, "isCompatibleTarget"
                           , new StringBuilder().append("targetMCCache: ").append(targetMCCache.toString()).toString()
                     );
                  }
                  isCompatible = true;
               }
               else
                  isCompatible = false;
            }
            catch(Exception e) 
            {
               if (logger.isLoggable(Level.FINER)) 
               { 
                  logger.logp(Level.FINER, CLASSNAME, "isCompatibleTarget"
                        , e.getLocalizedMessage(), e
                        );
               }
               isCompatible = false;
            }
	      break;
	   }
	   
	   if (logger.isLoggable(Level.FINER))
		   logger.exiting(CLASSNAME, "isCompatibleTarget", isCompatible);
	   
	   return isCompatible;
	}

	/**
	 * The class name serves as this extension's identifier.
	 */
	public String getId() {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getId");

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getId", CLASSNAME);

		return CLASSNAME;
	}

	/**
	 * This method is invoked to collect a metric value for a device.
	 *
	 * @param deviceID - the ID of the device for which the metric is being collected.
	 *
	 * @param metricName - the name of the metric for which the value is being collected.
	 *
	 * @param expectedDataType - the expected datatype of the collected value.
	 *
	 * @param stopMonitoring - boolean value indicating if this method is being invoked to stop monitoring,
	 * rather than collecting metrics
	 *
	 * @param locale - Locale
	 *
	 * @return metric data property
	 *
	 * @throws VSMException
	 */
	public Property getMetricData(long deviceID, String metricName, int expectedDataType, boolean stopMonitoring, Locale locale)
	throws VSMException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getMetricData", new Object[] {
					new Long(deviceID)
					, metricName
					, new Integer(expectedDataType)
					, Boolean.valueOf(stopMonitoring)
					, locale
			});

		// place holder for the returned property
		Property metricDataProp = new Property(metricName, expectedDataType);

		try {
			// set the locale
			Utils.setLocale(locale);
				
			// retrieve the OID of the server hosting the deviceID
			long serverOID = Utils.getServerOID(deviceID);

			// Get the target MC from cache
			MCCache targetMCCache = null;
			IManageableComponent targetMC = null;
			IManageableComponent platformManagerMC = null;
			String targetMCName = null;

			// Any failure while resolving the cache or the MCs, including a missing cache entry,
			// is wrapped in a new VSMException with RC_FAILED. The original return code of a
			// VSMException is not kept here.
			try {
			    // retrieve the cached target MC
			    targetMCCache = MCCacheUtils.getCachedTargetMC(serverOID);
			    if (targetMCCache == null)
			      throw new VSMException("Target MC for deviceID " + deviceID + " is null.");
			    
				// retrieve the target MC using the target OID from the cache
				targetMC = Utils.getTargetMC(targetMCCache.getTargetOID(), true);
				
				// retrieve the platform manager MC using the platform manager OID from the cache
				platformManagerMC = Utils.getTargetMC(targetMCCache.getPlatformManagerOID());
				
				// if not all the cached values are set, then refill the target MC cache from the target MC
				if (targetMCCache.getPlatformVersion() == null || targetMCCache.getType() == Constants.TYPE_UNKNOWN)
					targetMCCache = MCCacheUtils.fillMCCache(targetMC, platformManagerMC, targetMCCache, false);
				
				targetMCName = Utils.getMCName(targetMC);
			} catch (Exception ex) {
				VSMException vsmex = new VSMException(ex);
				vsmex.setRC(VSMException.RC_FAILED);
				throw vsmex;
			}
			// The stop path ends monitoring using the cached type and returns null without
			// checking whether the metric name is one of the supported ones.
			if (stopMonitoring) {
				// stop monitoring the target MC
				metricDataCollector.stopMonitoring(serverOID, metricName, targetMCCache.getType());
				metricDataProp = null;
			} else {
				// start monitoring the metric for the device
				metricDataCollector.startMonitoring(serverOID, metricName);

				boolean isSupported = true;

				switch (VSMMetricsEnum.getEnumConst(metricName)) {
					/************************************
					 * Get the % CPU utilization for the target
					 * (1) Host
					 * (2) LPAR
					 */
					case CPU_UTILIZATION :
						// -1 is the value used when no collector call replaces it. Each case
						// starts with -1 of the boxed type its collector returns: Double for
						// utilization and available processing units, Long for processor counts
						// and memory.
						Object value = new Double(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									// A type the metric does not support throws RC_NOT_SUPPORTED.
									// The catch below rethrows a VSMException unchanged, so this
									// return code reaches the caller, while any other exception is
									// wrapped with RC_COMPLETED_WITH_FAILURES.
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;
							
							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;

						/************************************
						 * Get the CPU utilization Units for the target
						 * (1) Host
						 * (2) LPAR
						 */
					case CPU_UTILIZATION_UNITS :
						value = new Double(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;

							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the CPU capped utilization Units for the target
						 * (1) LPAR
						 */
					case CPU_UTILIZATION_CAPPEDUNITS :
						// Capped units can only be collected for an LPAR; a host ends in
						// the RC_NOT_SUPPORTED default.
						value = new Double(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;

							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the CPU uncapped utilization Units for the target
						 * (1) LPAR
						 */
					case CPU_UTILIZATION_UNCAPPEDUNITS :
						value = new Double(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparCpuUtilization((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;

							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the total processors or processing units for the target
						 * (1) Host
						 * (2) LPAR
						 */
					case PROCESSOR_ALLOCATION :
					// Both metrics share one path; the collector tells them apart by metricName.
					// ENTITLED_PROCESSING_UNITS still starts from a Long -1 like processor
					// allocation.
					case ENTITLED_PROCESSING_UNITS :
						value = new Long(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostProcessors((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparProcessors((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;
							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;

						/************************************
						 * Get the number of available processing units for the target
						 * (1) Host
						 */
					case AVAILABLE_PROCESSING_UNITS :
						value = new Double(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostProcessors((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;
							
							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the number of available processors for the target
						 * (1) Host
						 */
					case AVAILABLE_PROCESSORS :
						value = new Long(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostProcessors((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;
							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the memory allocated to the target
						 * (1) Host
						 * (2) LPAR
						 */
					case MEMORY_ALLOCATION :
						value = new Long(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostMemoryAllocation((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								case Constants.TYPE_LPAR:
									// update the metric data property value
									value = metricDataCollector.getLparMemoryAllocation((IManageableEndpoint)targetMC, platformManagerMC, metricName, targetMCCache.isSharedMemModeCapable());
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;
							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						/************************************
						 * Get the remaining memory available to the target
						 * (1) Host
						 */
					case AVAILABLE_MEMORY :
						value = new Long(-1);
						try {
							if (isSupported) {
								switch (targetMCCache.getType()) {
								case Constants.TYPE_HOST:
									// update the metric data property value
									value = metricDataCollector.getHostMemoryAllocation((IManageableEndpoint)targetMC, platformManagerMC, metricName, null);
									break;
								default:
									String msg = Utils.pMsgE(Constants.ERROR_005, new String[] {targetMCName}, "Unknown type " + targetMCName, CLASSNAME, "getMetricData");
									throw new VSMException(msg, VSMException.RC_NOT_SUPPORTED);
								}
							}
							// update the metric data property value
							metricDataProp.setValueObject(value);
						} catch (Exception ex) {
							if (ex instanceof VSMException)
								throw (VSMException)ex;

							VSMException vsmex = new VSMException(ex);
							vsmex.setRC(VSMException.RC_COMPLETED_WITH_FAILURES);

							throw vsmex;
						}
						break;
						// If requested metric is not supported by DPSM then throw VSMException 
					default :
						// A name that does not map to a listed enum constant ends here with
						// RC_NOT_SUPPORTED, after monitoring was already started above.
						throw new VSMException(metricName + " metric is not supported by DPSM Resource Feature", VSMException.RC_NOT_SUPPORTED);
				}
			}
		} finally {
			// On a failure metricDataProp is still the new property, so its name and its unset
			// value are logged even though an exception is propagating.
			if (logger.isLoggable(Level.FINER)) {
				if (metricDataProp != null) {
					logger.logp(Level.FINER, CLASSNAME, "getMetricData"
							, new StringBuilder().append("metricDataProp: ").append(metricDataProp.getName())
							.append(",").append(" ").append(metricDataProp.getValue()).toString()
							);
					logger.exiting(CLASSNAME, "getMetricData", metricDataProp.toString());
				} else
					logger.exiting(CLASSNAME, "getMetricData", metricDataProp);
			}
		}
		return metricDataProp;
	}

	/**
	 * This method is not supported and always throws a VSMException with
	 * {@link VSMException#RC_NOT_SUPPORTED}.
	 */
	public List<Property> runCommand(int commandID, long deviceID
			, List<Property> params, IActivationContext context, Locale locale)
	throws VSMException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "runCommand");

		try {
			throw new VSMException( Utils.pMsgE( Constants.ERROR_016, null, "Internal error. API is not supported",
					CLASSNAME, "runCommand" ), VSMException.RC_NOT_SUPPORTED );
		}
		finally {
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "runCommand");
		}
	}
}
