package com.ibm.dpsm.console.metrics.metrics;

import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.Constants;
import com.ibm.dpsm.console.metrics.common.Utils;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.kernel.manageablecomponent.DefaultManageableComponent;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that build MCCache entries from the target and keep them in a process-wide map
 * keyed by device ID.
 */
public class MCCacheUtils {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2010 All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
        + "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String CLASSNAME = MCCacheUtils.class.getName();
    private static Logger logger = Logger.getLogger(CLASSNAME);

    // Cached MC data, keyed by device ID.
    private static Map<Long, MCCache> DeviceIDToMCCache = Collections.synchronizedMap(new HashMap<Long, MCCache>());

    /**
     * This method provides the MCCache for resource type information. It will first check if the information is cached. If it has been cached, it will return the
     * cached information. If it is not cached, then it will cache the information it obtains from the target using the provided deviceID.
     * 
     * @param deviceID the resource identifier
     * @return the MCCache object corresponding to the deviceID
     * @throws VSMException if unable to obtain the information from the target
     */
    public static MCCache getCachedTargetMC(long deviceID) throws VSMException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getCachedTargetMC", deviceID);
        }
        final String WITH_DATA_MSG = " with data ";
        final String CREATE_MCCACHE_MSG = "Creating MCCache for deviceID ";
        final String TARGETMC_MSG = "targetMC: ";
        final String PLATFORM_MGR_MSG = ", platformManagerMEP: ";
        final String PLATFORM_MGR_VER_MSG = ", platformManagerVersion: ";
        final String HOST_MSG = ", host: ";
        final String ISHMC_MSG = ", isHMC: ";
        final String TARGETMC_TYPE_MSG = ", targetMCType: ";

        MCCache targetMCCache = null;

        /*
         * Try and get a cache from the local array, otherwise create it.
         */
        targetMCCache = DeviceIDToMCCache.get(new Long(deviceID));
        // Only a miss queries the target. The get and the later put are separate calls, so two
        // threads may both build an entry and the last put wins.
        if (targetMCCache == null) {
            IManageableComponent targetMC = Utils.getTargetMC(deviceID, true);
            IManageableComponent platformManagerMC = null;
            // Any target that is not an endpoint, including null, is never cached, and null is
            // returned.
            if (targetMC instanceof IManageableEndpoint) {
                platformManagerMC = Utils.getPlatformManagerMC((IManageableEndpoint) targetMC);                                

                // dpsm or not
                boolean isDPSM = Utils.isDPSMMC(platformManagerMC, true);

                // Get the version of the platform manager
                String platformManagerVersion = Utils.getPlatformManagerVersion(Utils.getRCService(Activator.getContext()), platformManagerMC);
                
        	// HS Node MC / LPAR MC / Platform Manager MC
        	int targetMCType= getTargetMCType(targetMC);
        	
                // The host is logged as -1 because no host lookup is made on this path.
                if (logger.isLoggable(Level.FINER)) {
                    logger.logp(Level.FINER,
                                CLASSNAME,
                                "getCachedTargetMC",
                                new StringBuilder(CREATE_MCCACHE_MSG).append(deviceID).append(WITH_DATA_MSG)
                                                                     .append(TARGETMC_MSG)
                                                                     .append(targetMC)
                                                                     .append(PLATFORM_MGR_MSG)
                                                                     .append(platformManagerMC)
                                                                     .append(HOST_MSG)
                                                                     .append(-1)
                                                                     .append(PLATFORM_MGR_VER_MSG)
                                                                     .append(platformManagerVersion)
                                                                     .append(ISHMC_MSG)
                                                                     .append(isDPSM)
                                                                     .append(TARGETMC_TYPE_MSG)
                                                                     .append(targetMCType).toString());
                }
                if(targetMCType!=Constants.TYPE_UNKNOWN){
            	    // An unknown type skips this, so nothing is cached and null is returned.
            	    // The next call then tries again. The host stays -1, and the processor level
            	    // and shared memory flag stay unset.
            	    targetMCCache = new MCCache(targetMC.getObjectID(), platformManagerMC.getObjectID(), -1, isDPSM, platformManagerVersion, targetMCType);

            	    // Cache it
            	    DeviceIDToMCCache.put(new Long(deviceID), targetMCCache);
                }

            } else if (targetMC instanceof DefaultManageableComponent) {
    	        if (logger.isLoggable(Level.FINER)) {
    	            logger.logp(Level.FINER, CLASSNAME, "getCachedTargetMC", "Looking at a DefaultManageableComponent!");
    	        }
            }
                        
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getCachedTargetMC", targetMCCache);
        }
        return targetMCCache;
    }

    /**
     * This method provides the MCCache for getting the Platform Manager. It will first check if the information is cached. If it has been cached, it will return
     * the cached information. If it is not cached, then it will cache the information it obtains from the target using the provided deviceID.
     * 
     * @param deviceID the resource identifier
     * @return the MCCache object corresponding to the deviceID
     * @throws VSMException if unable to obtain the information from the target
     */
    public static MCCache getCachedTargetMC4IsCompatibleTarget(long deviceID) throws VSMException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getCachedTargetMC4IsCompatibleTarget", deviceID);
        }

        MCCache targetMCCache = null;

        /*
         * Try and get a cache from the local array, otherwise create it.
         */
        targetMCCache = DeviceIDToMCCache.get(new Long(deviceID));
        if (targetMCCache == null) {
            // This lighter lookup fetches no version, type or DPSM flag.
            IManageableComponent targetMC = Utils.getTargetMC(deviceID, true);
            IManageableComponent platformManagerMC = null;
            if (targetMC != null) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.logp(Level.FINER,
                                CLASSNAME,
                                "getCachedTargetMC4IsCompatibleTarget",
                                new StringBuilder("targetMC: ").append(targetMC.toString()).toString());
                    Utils.dumpTargetMC(targetMC);
                }

                // The returned resource type is not used.
                targetMC.getResourceType();
            }
            /*
             * No resource type checks are done here; only the associated platform manager MC is looked up.
             */
            if (targetMC instanceof IManageableEndpoint) {
                platformManagerMC = Utils.getPlatformManagerMC((IManageableEndpoint) targetMC, false);
                // The entry is cached only when a platform manager MC is found. Otherwise null is
                // returned and a later call retries.
                if (platformManagerMC != null) {
                    // The type is unknown and the version null, so fillMCCache can complete this entry
                    // later. getCachedTargetMC returns the same partial entry on a hit, because
                    // both methods share one map.
                    targetMCCache = new MCCache(targetMC.getObjectID(), platformManagerMC.getObjectID());
    
                    // Cache it
                    DeviceIDToMCCache.put(new Long(deviceID), targetMCCache);
                }
            } else if (targetMC instanceof DefaultManageableComponent) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.logp(Level.FINER, CLASSNAME, "getCachedTargetMC4IsCompatibleTarget", "Looking at a DefaultManageableComponent!");
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getCachedTargetMC4IsCompatibleTarget", targetMCCache);
        }
        return targetMCCache;
    }

    /**
     * Retrieves the MC type of the specified target MC.
     * 
     * @param targetMC MC to get the type of 
     * @return the type of the MC (TYPE_PLATFORMMANAGER, TYPE_HOST or TYPE_LPAR) or TYPE_UNKNOWN if the type could not be obtained
     * @throws VSMException
     */
    private static int getTargetMCType(IManageableComponent targetMC) throws VSMException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getTargetMCType", targetMC);
        }

        boolean isLpar = false;
        boolean isHost = false;
        boolean isPlatformManager = false;
        int mcType = Constants.TYPE_UNKNOWN;

        // HS Node MC / LPAR MC / Platform Manager MC
        if (targetMC instanceof IManageableEndpoint) {
            // LPAR is checked first, then host, then platform manager, and the first match wins.
            // An endpoint that answers true to both isLPAR and isHost is typed an LPAR.
            isLpar = Utils.isLPAR((IManageableEndpoint) targetMC);
            if (!isLpar) {
                isHost = Utils.isHost((IManageableEndpoint) targetMC);
                if (!isHost) {
                    isPlatformManager = Utils.isPlatformManager(targetMC);
                    if (isPlatformManager) {
                        mcType = Constants.TYPE_PLATFORMMANAGER;
                    }
                } else {
                    mcType = Constants.TYPE_HOST;
                }
            } else {
                mcType = Constants.TYPE_LPAR;
            }
        } else if (targetMC instanceof DefaultManageableComponent) {
            isPlatformManager = Utils.isPlatformManager(targetMC);
            if (isPlatformManager) {
                mcType = Constants.TYPE_PLATFORMMANAGER;
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getTargetMCType", mcType);
        }
        return mcType;
    }

    /**
     * Updates the MCCache object with additional MC data.
     * 
     * @param targetMC Specified HS Node/LPAR MC
     * @param PlatformManagerMC Specified Platform Manager MC
     * @param targetMCCache Specified MCCache object to update
     * @param skipPlatformManagerVersion if true the Platform Manager version will not be acquired, otherwise it will
     * @return the same MCCache object that was passed in, or null if the MC type could not be determined
     * @throws VSMException 
     */
    public static MCCache fillMCCache(IManageableComponent targetMC, IManageableComponent PlatformManagerMC, MCCache targetMCCache, boolean skipPlatformManagerVersion)
            throws VSMException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "fillMCCache", new Object[] {targetMC, PlatformManagerMC, targetMCCache, skipPlatformManagerVersion});
        }

        // When both type and version are already known, nothing is refreshed, including the DPSM
        // flag. The entry is returned as is.
        if ((targetMCCache.getPlatformVersion() == null) || targetMCCache.getType() == Constants.TYPE_UNKNOWN) {

            // determine the type if it has not been set yet
            if (targetMCCache.getType() == Constants.TYPE_UNKNOWN) {
                int targetMCType = getTargetMCType(targetMC);
                if (targetMCType == Constants.TYPE_UNKNOWN) {
                    // The failed entry is dropped under the target's object ID, so a later lookup
                    // under that key rebuilds it.
                    DeviceIDToMCCache.remove(new Long(targetMC.getObjectID()));
                    // return null so caller knows not to try and continue with
                    // this
                    return null;
                }
                // The type is set before the version and DPSM steps. A later fillMCCache call then
                // skips the type lookup and only retries a missing version.
                targetMCCache.setType(targetMCType);
            }

            // Only replace versions if we want them and they're not already available.
            if (!skipPlatformManagerVersion && targetMCCache.getPlatformVersion() == null) {
                targetMCCache.setPlatformVersion(Utils.getPlatformManagerVersion(Utils.getRCService(Activator.getContext()), PlatformManagerMC));
            }
            // The DPSM flag is re-read on every fill that passes the check above.
            targetMCCache.setDPSM(Utils.isDPSMMC(PlatformManagerMC, true));

            // The entry is stored under the target's object ID, autoboxed to Long. This replaces
            // any entry already held under that key.
            DeviceIDToMCCache.put(targetMC.getObjectID(), targetMCCache);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "fillMCCache", targetMCCache);
        }
        return targetMCCache;
    }
}
