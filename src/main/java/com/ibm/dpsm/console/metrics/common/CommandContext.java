package com.ibm.dpsm.console.metrics.common;

import java.util.Vector;

/**
 * Holds the identity of one monitoring target (system, LPAR and VIOS details) plus the set of
 * metric names being monitored for it.
 */
public class CommandContext {

    private String mtms, guid;
	private String [] viosLparIds;
	private String [] viosNames;
	private int numLPARs;
	private boolean isLPAR;
	private String lparID, lparName;
	private String lparHostGUID;
	private long lparHostOID;
	private boolean dpsm;
	private String procPoolID;
	private String phyPortID;
	
	private Vector<String> monitoredMetrics;
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Systems, " +
		"(C) COPYRIGHT 2010 All Rights Reserved. " +
		"US Government Users restricted Rights - " +
		"Use, Duplication or Disclosure restricted by " +
		"GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * Every String field starts as "" and both arrays as empty, so getters on a default-built
	 * context never return null.
	 */
	public CommandContext() {
		mtms = "";
		guid = "";
		viosLparIds = new String[0];
		viosNames = new String[0];
		numLPARs = 0;
		isLPAR = false;
		lparID = "";
		lparName = "";
		lparHostGUID = "";
		lparHostOID = 0;
		dpsm = false;
		procPoolID = "";
		phyPortID = "";
		
		monitoredMetrics = new Vector<String>();
	}
	
	/**
	 * Create a CommandContext object.
	 * 
	 * @param mtms          MTMS of the target
	 * @param guid          GUID of the target
	 * @param viosLparIds   IDs of the VIOS partitions
	 * @param viosNames     Names of the VIOS partitions
	 * @param numLPARs      number of LPARs
	 * @param lparID        ID of the LPAR
	 * @param lparName      name of the LPAR
	 * @param lparHostGUID  GUID of LPAR's Host
	 * @param lparHostOID   Host OID
	 * @param isLPAR        whether the target is an LPAR
	 * @param isDPSM        Is this DPSM? (true or false)
	 */
	public CommandContext(String mtms, String guid,
						  String [] viosLparIds, String [] viosNames,
						  int numLPARs, String lparID, String lparName,
                          String lparHostGUID, long lparHostOID,
                          boolean isLPAR, boolean isDPSM) {
	    // The incoming arrays and strings are stored as given, not copied, and may be null; later
	    // changes to the caller's arrays show through getViosLparIds and getViosNames.
	    this.mtms = mtms;
	    this.guid = guid;
		this.viosLparIds = viosLparIds;
		this.viosNames = viosNames;
		this.numLPARs = numLPARs;
		this.isLPAR = isLPAR;
		this.lparID = lparID;
		this.lparName = lparName;
		this.lparHostGUID = lparHostGUID;
		this.lparHostOID = lparHostOID;
		this.dpsm = isDPSM;
		// This form takes no processor pool or physical port ID, so both start as "" and can be
		// filled in later through their setters.
		this.procPoolID = "";
		this.phyPortID = "";
		
		// Each context starts with an empty metric set of its own; no constructor takes initial
		// metrics.
		monitoredMetrics = new Vector<String>();
	}
	
    /**
     * Create a CommandContext object with processor pool and physical port IDs.
     * 
     * @param mtms          MTMS of the target
     * @param guid          GUID of the target
     * @param viosLparIds   IDs of the VIOS partitions
     * @param viosNames     Names of the VIOS partitions
     * @param numLPARs      number of LPARs
     * @param lparID        ID of the LPAR
     * @param lparName      name of the LPAR
     * @param lparHostGUID  GUID of LPAR's Host
     * @param lparHostOID   Host OID
     * @param procPoolID    processor pool ID
     * @param phyPortID     physical port ID
     * @param isLPAR        whether the target is an LPAR
     * @param isDPSM        Is this DPSM? (true or false)
     */
	public CommandContext(String mtms, String guid,
	                      String [] viosLparIds, String [] viosNames,
	                      int numLPARs, String lparID, String lparName,
	                      String lparHostGUID, long lparHostOID,
	                      String procPoolID, String phyPortID,
	                      boolean isLPAR, boolean isDPSM) {
	    this.mtms = mtms;
	    this.guid = guid;
	    this.viosLparIds = viosLparIds;
	    this.viosNames = viosNames;
	    this.numLPARs = numLPARs;
	    this.lparID = lparID;
	    this.lparName = lparName;
	    this.isLPAR = isLPAR;
	    this.lparHostGUID = lparHostGUID;
	    this.lparHostOID = lparHostOID;
	    this.procPoolID = procPoolID;
	    this.phyPortID = phyPortID;
	    this.dpsm = isDPSM;
	    
	    monitoredMetrics = new Vector<String>();
	}
	
	public String getMtms() {
		return mtms;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this context.
	 */
	public String[] getViosLparIds() {
		return viosLparIds;
	}

	public String[] getViosNames() {
		return viosNames;
	}

	public String getLparID() {
		return lparID;
	}

	public void setLparID(String vLparID) {
		this.lparID = vLparID;
	}
	
	public boolean isDPSM() {
	    return dpsm;
	}
	
	public void setProcPoolID(String procPoolID) {
	    this.procPoolID = procPoolID;
	}
	
	public String getProcPoolID() {
	    return this.procPoolID;
	}
	
	public void setPhyPortID(String phyPortID) {
	    this.phyPortID = phyPortID;
	}
	
	public String getPhyPortID() {
	    return this.phyPortID;
	}

    public String getLparHostGUID() {
        return lparHostGUID;
    }

    public void setLparHostGUID(String lparHostGUID) {
        this.lparHostGUID = lparHostGUID;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isLPAR() {
        return isLPAR;
    }

    public void setLPAR(boolean isLPAR) {
        this.isLPAR = isLPAR;
    }

    public int getNumLPARs() {
        return numLPARs;
    }

    public void setNumLPARs(int numLPARs) {
        this.numLPARs = numLPARs;
    }

    public long getLparHostOID() {
        return lparHostOID;
    }

    public void setLparHostOID(long lparHostOID) {
        this.lparHostOID = lparHostOID;
    }

    public String getLparName() {
        return lparName;
    }

    public void setLparName(String lparName) {
        this.lparName = lparName;
    }

    public void setDPSM(boolean dpsm) {
        this.dpsm = dpsm;
    }
    
    public void setMtms(String mtms) {
        this.mtms = mtms;
    }
    
    /**
     * Adds only when absent, so each metric name is held at most once; returns false for a
     * duplicate. The contains check and the add are separate Vector calls, so two threads adding
     * the same name at once could both pass the check.
     */
    public boolean addMetric(String metricName) {
        boolean added = false;
        
        // Vector.contains uses equals, so a null name is allowed and is treated as one distinct
        // entry.
        if (!monitoredMetrics.contains(metricName)) {
            added = monitoredMetrics.add(metricName);
        }
        
        return added;
    }
    
    /**
     * Removes the first match only; since addMetric keeps names unique, this drops the metric
     * entirely. Returns false if it was not being monitored.
     */
    public boolean removeMetric(String metricName) {
        return monitoredMetrics.remove(metricName);
    }
    
    public void clearMetrics() {
        monitoredMetrics.clear();
    }
    
    /**
     * Counts distinct metric names, because addMetric rejects duplicates.
     */
    public int getMetricCount() {
        return monitoredMetrics.size();
    }
    
    public boolean isMonitoring(String metricName) {
        return monitoredMetrics.contains(metricName);
    }
}
