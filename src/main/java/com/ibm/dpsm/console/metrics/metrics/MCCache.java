package com.ibm.dpsm.console.metrics.metrics;

import com.ibm.dpsm.console.metrics.common.Constants;

/**
 * This class provides a cache of information related to Managed Components so that numerous calls to different APIs do
 * not have to be made.
 */
public class MCCache {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2010 All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
            + "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Unset state is TYPE_UNKNOWN for type, -1 for the OIDs and null for the strings. fillMCCache in
     * MCCacheUtils loads the missing data only while the type is TYPE_UNKNOWN or the version is null.
     */
    private boolean isDPSM = false;
    private String platformVersion = null;
    private int type = Constants.TYPE_UNKNOWN;
    private String processorLevel = null;
    private boolean sharedMemModeCapable;

    private long targetOID = -1;
    private long platformManagerOID = -1;
    private long hostOID = -1;

    /**
     * Only the two OIDs are known here. Type stays -1 and the version null so that a later
     * fillMCCache call fills them in.
     */
    public MCCache(long targetOID, long platformManagerOID) {
        this.targetOID = targetOID;
        this.platformManagerOID = platformManagerOID;
        hostOID = -1;
        isDPSM = false;
        platformVersion = null;
        type = Constants.TYPE_UNKNOWN;
        processorLevel = null;
        sharedMemModeCapable = false;
    }

    /**
     * Even with the fuller data, processorLevel and the shared memory flag still start unset.
     */
    public MCCache(long targetOID, long platformManagerOID, long hostOID, boolean isDPSM, String platformVersion, int type) {
        this.targetOID = targetOID;
        this.platformManagerOID = platformManagerOID;
        this.hostOID = hostOID;
        this.isDPSM = isDPSM;
        this.platformVersion = platformVersion;
        this.type = type;
        processorLevel = null;
        sharedMemModeCapable = false;
    }

    /**
     * Specifies a boolean to denote whether or not this is a DPSM system.
     * 
     * @param isDPSM boolean indicator.
     */
    public void setDPSM(boolean isDPSM) {
        this.isDPSM = isDPSM;
    }

    /**
     * Provides the object ID of the Platform Manager MC
     * 
     * @return Platform Manager MC object ID
     */
    public long getPlatformManagerOID() {
        return platformManagerOID;
    }

    /**
     * Provides the boolean value corresponding to whether this is a DPSM system or not.
     * 
     * @return true if this is a DPSM system otherwise false
     */
    public boolean isDPSM() {
        return isDPSM;
    }

    /**
     * Provides the version of the Platform Manager
     * 
     * @return Platform Manager Version
     */
    public String getPlatformVersion() {
        return platformVersion;
    }

    /**
     * Specifies the Platform Manager's version
     * 
     * @param version the Platform Manager's version
     */
    public void setPlatformVersion(String version) {
        platformVersion = version;
    }

    public String getProcessorLevel() {
        return processorLevel;
    }

    /**
     * Specifies whether or not this MEP is shared memory mode capable.
     * 
     * @param isCapable true if shared memory mode capable otherwise false
     */
    public void setSharedMemModeCapable(boolean isCapable) {
        // only host nodes and LPARs can be shared memory mode capable
        if ((getType() == Constants.TYPE_HOST) || (getType() == Constants.TYPE_LPAR)) {
            sharedMemModeCapable = isCapable;
        } else {
            // Any other type, including the unset TYPE_UNKNOWN, forces false. Call setType first, or the
            // requested value is dropped.
            sharedMemModeCapable = false; 
        }
    }

    /**
     * Provides a boolean value indicating whether or not this is shared memory mode capable.
     * 
     * @return shared memory mode capable setting
     */
    public boolean isSharedMemModeCapable() {
        return sharedMemModeCapable;
    }

    public void setProcessorLevel(String processorLevel) {
        this.processorLevel = processorLevel;
    }

    public long getTargetOID() {
        return targetOID;
    }

    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public void setHostOID(long OID) {
        this.hostOID = OID;
    }

    public long getHostOID() {
        return hostOID;
    }

    /**
     * Each field goes on its own line. processorLevel and sharedMemModeCapable are not printed.
     */
    public String toString() {
        StringBuilder CR = new StringBuilder("\n");
        StringBuilder sb = new StringBuilder("MEP Cache data, ");
        sb.append("targetOID: ").append(targetOID).append(CR);
        sb.append("platformManagerOID: ").append(platformManagerOID).append(CR); 
        sb.append("hostOID: ").append(hostOID).append(CR); 
        sb.append("platformVersion: ").append(platformVersion).append(CR);
        sb.append("isDPSM: ").append(isDPSM).append(CR);
        sb.append("type: ").append(type).append(CR);

        return sb.toString();
    }
}
