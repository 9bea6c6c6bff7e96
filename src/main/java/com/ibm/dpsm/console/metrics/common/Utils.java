package com.ibm.dpsm.console.metrics.common;

import com.ibm.dpsm.api.data.ElementID;
import com.ibm.dpsm.api.data.PrimaryState;
import com.ibm.dpsm.api.data.PropertyPair;
import com.ibm.dpsm.api.data.PropertySet;
import com.ibm.dpsm.api.data.SystemException;
import com.ibm.dpsm.api.data.UtilizationFilter;
import com.ibm.dpsm.api.data.UtilizationReportType;
import com.ibm.dpsm.api.data.UtilizationResourceType;
import com.ibm.dpsm.api.keys.CECProperty;
import com.ibm.dpsm.api.keys.UtilizationConfigProperty;
import com.ibm.dpsm.api.ops.CECManagement;
import com.ibm.dpsm.api.ops.DataModelManagement;
import com.ibm.dpsm.api.ops.UtilizationDataManagement;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.metrics.MetricDataCollector;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.sysmgmt.utils.ProductInfoGlobalizationService;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * This is a collection of utility methods and utility class methods.
 *
 */
public class Utils {
    
    /**
     * Fixed notice text kept as a public constant; nothing in this class reads it.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, (C) COPYRIGHT 2008, 2009 " +	
    "All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static String CLASSNAME = Utils.class.getName();
    private static Logger   logger = Logger.getLogger(CLASSNAME);
    
    private static final String METRICS_RESOURCE_BUNDLE = "com.ibm.dpsm.console.metrics.nl1.MetricsResourceBundle";
    
    /**
     * Each thread keeps its own locale, so setLocale on a request thread never changes the
     * language used by other threads. A thread that never calls setLocale gets the JVM default
     * locale from the first getLocale call onwards.
     */
    private static ThreadLocal<Locale> locale = new ThreadLocal<Locale>(){
        protected synchronized Locale initialValue(){
            return Locale.getDefault();
        }
    };

    public static Locale getLocale(){
        return locale.get();
    }
    
    /**
     * Never throws and never returns null. The result starts as "unknown", becomes the object ID
     * once the endpoint is non-null, and becomes the DisplayName only when that property and its
     * value both exist. Any exception keeps whichever value was reached last, so a failed lookup
     * still gives a usable name for a message.
     */
    public static final String getMEPName(IManageableEndpoint mep)
    {
        String rtn = "unknown";
        try {
            if (mep != null) {
                // The object ID is set before the DisplayName lookup so that a failure inside
                // getProperty still leaves a more specific name than "unknown".
                rtn = Long.toString(mep.getObjectID());

                // Uses the calling thread's locale, so the same endpoint can yield different
                // display names on different threads.
                Property nameProp = mep.getProperty("DisplayName", getLocale());
                if (nameProp != null) {
                    String name = nameProp.getValue();
                    if (null != name) rtn = name;
                }
            }
        }
        catch (Exception e) {/*don't care here except handle ok*/}
        return rtn;
    }

    /**
     * Affects only the current thread. Pooled threads keep this value until it is set again.
     */
    public static void setLocale(Locale loc){
        locale.set(loc);
    }
    
    /**
     * Format a common message
     * 
     * @param msgid Resource key (common message id)
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * 
     * @return Formated message
     */
    public static String cMsg(String msgid, Object[] subs, String dftMsg) {
        return loadMessage("com.ibm.director.vsm.common.core.VSMCommonMRI", msgid, subs, dftMsg);
    }

    /**
     * Format a common info message (accepts an integer-ending string)
     * 
     * @param num Common info message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * 
     * @return Formated message
     */
    public static String cMsgI(String num, Object[] subs, String dftMsg) {
        // The number is only the middle part of the key. For example "016" becomes the key
        // "DNZVMC016I".
        return cMsg(ci(num), subs, dftMsg);
    }
    
    /**
     * Format a common info message (accepts an integer-ending string)
     * 
     * @param num Common info message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     * 
     * @return Formated message
     */
    public static String cMsgI(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        // The substitution array goes to the logger as parameters, so a handler that formats
        // records fills the placeholders in dftMsg itself.
        logger.logp(Level.INFO, CLASSNAME, METHODNAME, dftMsg, subs);
        return cMsgI(num, subs, dftMsg);
    }
    
    /**
     * Format a common warning message (accepts an integer-ending string)
     * 
     * @param num Common warning message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * 
     * @return Formated message
     */
    public static String cMsgW(String num, Object[] subs, String dftMsg) {
        return cMsg(cw(num), subs, dftMsg);
    }
    
    /**
     * Format a common warning message (accepts an integer-ending string)
     * 
     * @param num Common warning message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     * 
     * @return Formated message
     */
    public static String cMsgW(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        logger.logp(Level.WARNING, CLASSNAME, METHODNAME, dftMsg, subs);
        return cMsgW(num, subs, dftMsg);
    }
    
    /**
     * Format a common error message (accepts an integer-ending string)
     * 
     * @param num Common error message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * 
     * @return Formated message
     */
    public static String cMsgE(String num, Object[] subs, String dftMsg) {
        return cMsg(ce(num), subs, dftMsg);
    }
    
    /**
     * Format a common error message (accepts an integer-ending string)
     * 
     * @param num Common error message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     * 
     * @return Formated message
     */
    public static String cMsgE(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, dftMsg, subs);
        return cMsgE(num, subs, dftMsg);
    }
    
    /**
     * Format a Project message
     *
     * @param msgid Resource key (Project message id)
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     *
     * @return Formated message
     */
    public static String pMsg(String msgid, Object[] subs, String dftMsg) {
        return loadMessage(METRICS_RESOURCE_BUNDLE, msgid, subs, dftMsg);
    }

    /**
     * Format a Project info message (accepts an integer-ending string)
     *
     * @param num Project info message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     *
     * @return Formated message
     */
    public static String pMsgI(String num, Object[] subs, String dftMsg) {
        return pMsg(pi(num), subs, dftMsg);
    }
        
    /**
     * Format a Project info message (accepts an integer-ending string)
     *
     * @param num Project info message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     *
     * @return Formated message
     */
    public static String pMsgI(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        logger.logp(Level.INFO, CLASSNAME, METHODNAME, dftMsg, subs);
        return pMsgI(num, subs, dftMsg);
    }
    
    /**
     * Format a Project warning message (accepts an integer-ending string)
     *
     * @param num Project warning message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     *
     * @return Formated message
     */
    public static String pMsgW(String num, Object[] subs, String dftMsg) {
        return pMsg(pw(num), subs, dftMsg);
    }
        
    /**
     * Format a Project warning message (accepts an integer-ending string)
     *
     * @param num Project warning message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     *
     * @return Formated message
     */
    public static String pMsgW(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        logger.logp(Level.WARNING, CLASSNAME, METHODNAME, dftMsg, subs);
        return pMsgW(num, subs, dftMsg);
    }
    
    /**
     * When an exception is given, the log record carries the exception with its stack trace and
     * the substitution values are not logged. The returned text is still formatted with subs in
     * either case.
     */
    public static String pMsgW(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME, Exception exception) {
        if (exception != null) {
            logger.logp(Level.WARNING, CLASSNAME, METHODNAME, dftMsg, exception);
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHODNAME, dftMsg, subs);
        }
        return pMsgW(num, subs, dftMsg);
    }
    
    /**
     * Format a Project error message (accepts an integer-ending string)
     *
     * @param num Project error message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     *
     * @return Formated message
     */
    public static String pMsgE(String num, Object[] subs, String dftMsg) {
        return pMsg(pe(num), subs, dftMsg);
    }
        
    /**
     * Format a Project error message (accepts an integer-ending string)
     *
     * @param num Project error message number
     * @param subs Substitution parameters
     * @param dftMsg Default message if not found
     * @param CLASSNAME Class of the caller
     * @param METHODNAME Method of the caller
     *
     * @return Formated message
     */
    public static String pMsgE(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, dftMsg, subs);
        return pMsgE(num, subs, dftMsg);
    }
    
    /**
     * Same logging split as the warning variant: with an exception the stack trace is logged in
     * place of the substitution values.
     */
    public static String pMsgE(String num, Object[] subs, String dftMsg, String CLASSNAME, String METHODNAME, Exception exception) {
        if (exception != null) {
            logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, dftMsg, exception);
        } else {
            logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, dftMsg, subs);
        }
        return pMsgE(num, subs, dftMsg);
    }
    
    /**
     * Formats a message from the named bundle in the current thread's locale. If the bundle or key
     * is missing, the result falls back to the message ID followed by the default text. For
     * example, ID "DNZSDM016E" and default "Internal application error" give "DNZSDM016E Internal
     * application error". The fallback carries the ID, and getValidErrorMsg relies on that prefix
     * to recognise text that is already final.
     */
    public static String loadMessage(String bundle, String msgID, Object[] subs, String dftMsg){
        String     rtnString = msgID + " " + dftMsg;
        
        Locale locale = getLocale();
        try {
            ResourceBundle bundleObj = ResourceBundle.getBundle(bundle, locale);
            // A bundle that is found replaces the fallback text completely, so the ID prefix
            // appears only when the lookup fails.
            rtnString = bundleObj.getString(msgID);
        } catch(MissingResourceException e) {
            logger.warning("Unable to load message: " + msgID);
        }
        // Formatting runs only when subs is non-null. With null subs the text is returned raw, so
        // quotes and braces are not processed as MessageFormat syntax. With subs, the fallback
        // text goes through MessageFormat as well, so its placeholders are filled too.
        if (rtnString != null && subs != null) {
            // The MessageFormat uses the same locale as the bundle lookup, so numbers and dates in
            // the parameters follow that locale.
            rtnString = new MessageFormat(rtnString, locale).format(subs, new StringBuffer(), null).toString(); 
        }
        return rtnString;
    }
    
    /**
     * Retrieve the product name in short or full format from the
     * product information globalization service.
     * 
     * @return Formatted string; if not found then default to "IBM Director"
     */
    public static String getProductName(boolean shortName){
        Locale locale = getLocale();
        String rtn;
        if (shortName) { 
            rtn = ProductInfoGlobalizationService.getString("SHORT_PRODUCT_NAME", locale);
        } else {
            rtn = ProductInfoGlobalizationService.getString("FULL_PRODUCT_NAME", locale);
        }
        if (rtn == null) rtn = "IBM Director";
        return rtn;
    }
    
    /**
     * Given a not necessarily nice error message try to make it into a good error message.
     * Given a good message just give it back. Also can use this method to record it to
     * the log and whatever else.
     * 
     * @param errMsg
     * @param className
     * @param methodName
     * @return
     */
    public static String getValidErrorMsg(String errMsg, String className, String methodName){
        if (errMsg == null){
            return pMsgE(Constants.ERROR_016, null, "Internal application error", className, methodName);
        }
        // This is a substring test, so the prefix can appear anywhere in the text, not only at the
        // start.
        if (errMsg.contains("DNZSDM") || errMsg.contains("DNZVMC")){
            return errMsg;
        }
        return pMsgE(Constants.ERROR_016, null, errMsg, className, methodName);
    }
    
    /**
     * Same rules as the overload above. The exception is logged only on the wrapping path; a
     * message that already carries a prefix is returned without logging anything.
     */
    public static String getValidErrorMsg(String errMsg, String className, String methodName, Exception exception){
        if (errMsg == null){
            return pMsgE(Constants.ERROR_016, null, "Internal application error", className, methodName);
        }
        if (errMsg.contains("DNZSDM") || errMsg.contains("DNZVMC")){
            return errMsg;
        }
        return pMsgE(Constants.ERROR_016, null, errMsg, className, methodName, exception);
    }

    /**
     * Construct a full info message id string from a unique-per-subsystem info message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZSDM" + num + "I"
     */
    private static String pi(String num)
    {
        return (new StringBuilder("DNZSDM").append(num).append("I").toString());
    }
    
    /**
     * Construct a full warning message id string from a unique-per-subsystem warning message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZSDM" + num + "W"
     */
    private static String pw(String num)
    {
        return (new StringBuilder("DNZSDM").append(num).append("W").toString());
    }
    
    /**
     * Construct a full error message id string from a unique-per-subsystem error message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZSDM" + num + "E"
     */
    private static String pe(String num)
    {
        return (new StringBuilder("DNZSDM").append(num).append("E").toString());
    }
    
    /**
     * Construct a full info message id string from a common info message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZVMC" + num + "I"
     */
    private static String ci(String num)
    {
        return (new StringBuilder("DNZVMC").append(num).append("I").toString());
    }
    
    /**
     * Construct a full warning message id string from a common warning message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZVMC" + num + "W"
     */
    private static String cw(String num)
    {
        return (new StringBuilder("DNZVMC").append(num).append("W").toString());
    }
    
    /**
     * Construct a full error message id string from a common error message id.
     * 
     * @param num Must be a string representation of an integer value
     * @return Formatted message id as "DNZVMC" + num + "E"
     */
    private static String ce(String num)
    {
        return (new StringBuilder("DNZVMC").append(num).append("E").toString());
    }
    
    /**
     * The bundle context argument is not read; the service comes from the Activator. A missing
     * service is raised as error "010" with the short product name as its parameter, so callers
     * never receive null.
     */
    public static ResourceCachingService getRCService(BundleContext bc) throws VSMException {
        ResourceCachingService rcService = Activator.getRcs();
        if (rcService == null) {
            String subs[] = new String[1];
            subs[0] = Utils.getProductName(true);
            // no resource caching service! fail!
            throw new VSMException(pMsgE(Constants.ERROR_010, subs, "No resource caching service.", CLASSNAME, "getRCService"));
        }
        return rcService;
    }
    
    /**
     * Gets the CEC management service.
     * 
     * @return CEC management service.
     * @throws VSMException on failure to obtain the CEC management service.
     */
    public static CECManagement getCECManagementService() throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getCECManagementService");
        CECManagement cecManagement = null;
        try {
            cecManagement = (CECManagement) Activator.getCec();
    
            if (cecManagement == null) {
                String subs[] = new String[1];
                subs[0] = Utils.getProductName(true);
                
                // no CEC management service! fail!
                throw new VSMException(pMsgE(Constants.ERROR_010, subs, "No CEC Management service.", CLASSNAME, "getCECManagementService"));
            }
    
            return cecManagement;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getCECManagementService", cecManagement);
        }
    }
    
    /**
     * Gets the Data model management service
     * 
     * @return Data model management service.
     * @throws VSMException on failure to obtain the data model management 
     *  service.
     */
    public static DataModelManagement getDataModelManagement() throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getDataModelManagement");
        DataModelManagement dataModelManagement = null;
        try {
            dataModelManagement = (DataModelManagement) Activator.getDmm();
    
            if (dataModelManagement == null) {
                String subs[] = new String[1];
                subs[0] = Utils.getProductName(true);
    
                // no Data Model Management service! fail!
                throw new VSMException(pMsgE(Constants.ERROR_010, subs, "No Data Model Management service.", CLASSNAME, "getDataModelManagement"));
            }
    
            return dataModelManagement;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getDataModelManagement", dataModelManagement);
        }
    }
    
    /**
     * Gets the utilization data management service.
     * 
     * @return Utilization data management service.
     * @throws VSMException on failure to obtain the utilization data management service.
     */
    public static UtilizationDataManagement getUtilizationDataManagementService() throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getUtilizationDataManagementService");
        UtilizationDataManagement utilizationDataManagement = null;
        try {
            utilizationDataManagement = (UtilizationDataManagement) Activator.getUdm();
    
            if (utilizationDataManagement == null) {
                String subs[] = new String[1];
                subs[0] = Utils.getProductName(true);
    
                // no Utilization Data Management service! fail!
                throw new VSMException(pMsgE(Constants.ERROR_010, subs, "No Utilization Data Management service.", CLASSNAME, "getUtilizationDataManagementService"));
            }
    
            return utilizationDataManagement;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getUtilizationDataManagementService", utilizationDataManagement);
        }
    }
    
    /**
     * Determines if the given managed component is a management controller
     * whose controlled server reports a PlatformManagerType of DPSM.
     * @param mc
     * @param logErrors
     * @return
     */
    public static boolean isDPSMMC(IManageableComponent mc, boolean logErrors) {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "isDPSMMC", mc);
        boolean isDPSM = false;
        try {
            if (mc == null || !mc.getResourceType().equalsIgnoreCase("ManagementController")) {
                return isDPSM;
            }
            
            try {
                // Each call builds fresh relationship and type lists, so concurrent callers never
                // share them.
                List<String> relTypes = new ArrayList<String>(1);
                List<String> rscTypes = new ArrayList<String>(1);
                
                relTypes.clear();
                relTypes.add("controls");
                rscTypes.clear();
                rscTypes.add("Server");
                List<IManageableComponent> hostRels = mc.getRelatedComponents(relTypes, rscTypes);
                if (hostRels == null || hostRels.size() <= 0) {
                    return isDPSM;
                }
                // Only the first controlled server is examined, even when the controller controls
                // several.
                IManageableComponent host = hostRels.get(0);
                // The result is discarded. The call is kept because getHostMEP throws when the
                // server does not hold the HostPlatform role, and the catch below turns that into
                // false.
                getHostMEP((IManageableEndpoint)host, false);
                
                Property prop = host.getProperty("PlatformManagerType", getLocale());
                // The property value is not checked for null. A null value throws here, and the
                // catch below turns that into false as well.
                isDPSM = prop != null && prop.getValue().equalsIgnoreCase("DPSM");
                if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "isDPSMMC", "PlatformManagerType from Server: " + (prop != null ? prop.toString() : "NONE(null)"));
            } catch (Exception e) {
                // Errors are traced only at FINER and only when logErrors is set; they are never
                // passed to the caller.
                if (logErrors && logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "isDPSMMC", e.getLocalizedMessage(), e);
            }
    
            return isDPSM;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "isDPSMMC", isDPSM);
        }
    }
    /**
     * Attempts to return the IManageableComponent for the global-ish
     * object ID of the target from VSM requests.
     * Use getTargetMC(oid, false) if you do not want to log this.
     * 
     * @param oid
     * @return
     * @throws VSMException
     */
    public static IManageableComponent getTargetMC(long oid) throws VSMException {
        return getTargetMC(oid, true);
    }

    /**
     * Attempts to return the IManageableComponent for the global-ish
     * object ID of the target from VSM requests.
     * If logErrors is false then no errors are placed in the log.
     * 
     * @param oid
     * @param logErrors
     * @return
     * @throws VSMException
     */
    public static IManageableComponent getTargetMC(long oid, boolean logErrors) throws VSMException {
        List<Long> oids = new ArrayList<Long>(1);
        oids.add(new Long(oid));
        List<IManageableElement> meList = UsmiService.ManageableElement.getByID(oids);
        if (meList != null && meList.size() == 1 && meList.get(0) != null && meList.get(0) instanceof IManageableComponent) {
            return (IManageableComponent)meList.get(0);
        } else {  
            String subs[] = new String[1];
            subs[0] = Long.toString(oid);
            if (logErrors)
                // URI object ID not mapped to a known EP
                throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                        "Target MC not found, oid= " + subs[0], CLASSNAME, "getTargetMC"));
            else 
                throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                        "Target MC not found, oid= " + subs[0]));
        }
    }
    
    /**
     * Attempts to return the IManageableEndpoint for the global-ish
     * object ID of the target from VSM requests.
     * If logErrors is false then no errors are placed in the log.
     * 
     * @param oid
     * @param logErrors
     * @return
     * @throws VSMException
     */
    public static IManageableEndpoint getTargetMEP(long oid, boolean logErrors) throws VSMException {
        List<Long> oids = new ArrayList<Long>(1);
        oids.add(new Long(oid));
        List<IManageableElement> meList = UsmiService.ManageableElement.getByID(oids);
        if (meList != null && meList.size() == 1 && meList.get(0) != null && meList.get(0) instanceof IManageableEndpoint) {
            return (IManageableEndpoint)meList.get(0);
        } else {  
            String subs[] = new String[1];
            subs[0] = Long.toString(oid);
            if (logErrors)
                // URI object ID not mapped to a known EP
                throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                        "Target MEP not found, oid= " + subs[0], CLASSNAME, "getTargetMEP"));
            else 
                throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                        "Target MEP not found, oid= " + subs[0]));
        }
    }
    
    /**
     * Attempts to return the IManageableEndpoint for the global-ish
     * object ID of the target from VSM requests.
     * Use getTargetMEP(oid, false) if you do not want to log this.
     * 
     * @param oid
     * @return
     * @throws VSMException
     */
    public static IManageableEndpoint getTargetMEP(long oid) throws VSMException {
        return getTargetMEP(oid, true);
    }
    
    /**
     * Returns 0 when no command context exists for the device or the device is not an LPAR.
     * Otherwise it counts the LPARs on the host recorded in the context. The stored host OID is
     * first passed through getServerOID, so an OperatingSystem ID still resolves to its Server.
     */
    public static int getNumberOfLPARs(String lparDeviceID) throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getNumberOfLPARs");
        int numLPARs = 0;
        try {
            // get the CommandContext for this LPAR
            CommandContext cmdContext = MetricDataCollector.getCommandContext(lparDeviceID);
            if (cmdContext != null && cmdContext.isLPAR()) {
    
                long deviceID = cmdContext.getLparHostOID();
                long serverOID = getServerOID(deviceID);
                
                // get the MEP for the host of this LPAR
                IManageableEndpoint targetMEP = getTargetMEP(serverOID, true);
                numLPARs = getNumberOfLPARsForHost(targetMEP, true);
            }
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getNumberOfLPARs", numLPARs);
        }
        return numLPARs;
    }
    
    /**
     * Counts the Servers reached through "hosts" from the target's host that hold the
     * VirtualContainer role. getHostMEP and isHost can throw VSMException out of this method.
     * Failures inside the loop are swallowed, and the count reached so far is returned, so a
     * partial count can come back with no error.
     */
    public static int getNumberOfLPARsForHost(IManageableEndpoint targetMEP, boolean logErrors) throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getNumberOfLPARsForHost");
        int numLPARs = 0;
        try {
            List<String> relTypes = new ArrayList<String>(1);
            List<String> rscTypes = new ArrayList<String>(1);
    
            // get the MEP for the device on which this command was invoked
            IManageableEndpoint host = getHostMEP(targetMEP, logErrors);
            if (isHost(host, logErrors)) {
                try {
                    // get the relationships from this host to all LPARs
                    relTypes.clear();
                    relTypes.add("hosts");
                    rscTypes.clear();
                    rscTypes.add("Server");
                    // Starts from the resolved host, so passing an LPAR counts its sibling LPARs
                    // on the same host.
                    List<IManageableComponent> hostRels = host.getRelatedComponents(relTypes, rscTypes);
                    if (hostRels != null) {
                        for (int i = 0; i < hostRels.size(); i++) {
                            IManageableComponent mc = hostRels.get(i);
                            if (mc != null && mc instanceof IManageableEndpoint) {
                                IManageableEndpoint server = (IManageableEndpoint)mc;
                                // isLPAR with one argument logs errors and throws for a server
                                // that has no performs SystemRole relationship. Such a throw ends
                                // the loop through the catch below.
                                if (isLPAR(server)) {
                                    numLPARs++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (logErrors && logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getNumberOfLPARsForHost", e.getLocalizedMessage(), e);
                }
            }
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getNumberOfLPARsForHost", numLPARs);
        }
        return numLPARs;
    }
    
    /**
     * Returns the manageable component for the platform manager of the given target.
     * 
     * Throws the exception if not found.
     * 
     * @param targetMEP
     * @param logErrors
     * @return
     * @throws VSMException
     */
    public static IManageableComponent getPlatformManagerMC(IManageableEndpoint targetMEP, boolean logErrors) throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getPlatformManagerMC", targetMEP);
        // targetMEP is used here without a null check, so a null target fails before the lookup
        // starts.
        if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getPlatformManagerMC", "targetMEP resource type: " + targetMEP.getResourceType());
        if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getPlatformManagerMC", "targetMEP: " + targetMEP.toString());
        try {
            List<String> relTypes = new ArrayList<String>(1);
            List<String> rscTypes = new ArrayList<String>(1);
    
            // The endpoint can be passed as a component here because this check must run before
            // getHostMEP. A controller does not hold a HostPlatform role, so getHostMEP would
            // throw for it.
            if (isDPSMMC(targetMEP, logErrors)) {
                // the target itself is the DPSM management controller
                return targetMEP;
            }
    
            // get the MEP for the device on which this command was invoked
            IManageableEndpoint host = getHostMEP(targetMEP, logErrors);
            
            boolean isDPSM = false;
            Property prop = host.getProperty("PlatformManagerType", getLocale());
            isDPSM = prop != null && prop.getValue().equalsIgnoreCase("DPSM");
            if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getPlatformManagerMC", "PlatformManagerType from Server: " + (prop != null ? prop.toString() : "NONE(null)"));
    
            // get the relationships from this host to its platform manager
            relTypes.clear();
            relTypes.add("controls");
            rscTypes.clear();
            rscTypes.add("ManagementController");
            List<IManageableComponent> hostRels = host.getRelatedComponents(relTypes, rscTypes);
            // The DPSM flag from the host is required even when controllers are found, so a host
            // managed by something other than DPSM is reported as "not found", not as its
            // controller.
            if (isDPSM && hostRels != null && hostRels.size() >= 1) {
                if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getPlatformManagerMC", "Found a ManagementController(s)!: " + hostRels.size());
                // When there are several controllers, the first one in the returned order is used.
                // The others are only traced at FINEST.
                IManageableComponent managementController = hostRels.get(0);
                if (logger.isLoggable(Level.FINEST)) {
                    for (IManageableComponent mc : hostRels) {
                        logger.logp(Level.FINEST, CLASSNAME, "getPlatformManagerMC", "IManageableComponent: " + (mc != null ? mc.toString() : "NONE(null)"));
                        dumpTargetMC(mc);
                    }
                }
                return managementController;
            } else {
                if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getPlatformManagerMC", "Did not find a DPSM!");
                String subs[] = new String[1];
                subs[0] = getMEPName(targetMEP);
                if (logErrors)
                    throw new VSMException(pMsgE(Constants.ERROR_003, subs, 
                        "Could not find DPSM for " + subs[0], CLASSNAME, "getPlatformManagerMC"));
                else 
                    throw new VSMException(pMsgE(Constants.ERROR_003, subs, 
                            "Could not find DPSM for " + subs[0]));
            }
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getPlatformManagerMC");
        }
    }
    
    /**
     * Returns the manageable component for the platform manager of the given target.
     * 
     * Throws the exception if not found.
     * 
     * @param targetMEP
     * @return
     * @throws VSMException
     */
    public static IManageableComponent getPlatformManagerMC(IManageableEndpoint targetMEP) throws VSMException {
        return getPlatformManagerMC(targetMEP, true);
    }
    
    /**
     * Returns true if the manageable component represents a platform manager,
     * i.e. its manageable component type is ManagementController.
     * 
     * @param mc
     * @return
     */
    public static boolean isPlatformManager(IManageableComponent mc) throws VSMException {
        boolean isPlatformManager = false;
        
        if (mc != null) {
            isPlatformManager = (mc.getManageableComponentType().equalsIgnoreCase("ManagementController"));
        }
        
        return isPlatformManager;
    }
    
    /**
     * Returns true if the managable component can be treated as a host
     * platform.
     * 
     * @param mep
     * @return
     * @throws VSMException
     */
    public static boolean isHost(IManageableEndpoint mep) throws VSMException {
        return isSystemRoleForMEP(mep, "HostPlatform", true);
    }
    
    /**
     * Returns true if the managable component can be treated as a lpar.
     *  
     * @param mep
     * @return
     * @throws VSMException
     */
    public static boolean isLPAR(IManageableEndpoint mep) throws VSMException {
        return isSystemRoleForMEP(mep, "VirtualContainer", true);
    }

    /**
     * Returns true if the manageable component represents a platform manager,
     * i.e. its manageable component type is ManagementController.
     * 
     * @param mc
     * @return
     */
    public static boolean isPlatformManager(IManageableComponent mc, boolean logerrors) throws VSMException {
        boolean isPlatformManager = false;
        
        if (mc != null) {
            isPlatformManager = (mc.getManageableComponentType().equalsIgnoreCase("ManagementController"));
        }
        
        return isPlatformManager;
    }

    /**
     * Returns true if the managable component can be treated as a host
     * platform.
     * 
     * @param mep
     * @return
     * @throws VSMException
     */
    public static boolean isHost(IManageableEndpoint mep, boolean logerrors) throws VSMException {
        return isSystemRoleForMEP(mep, "HostPlatform", logerrors);
    }

    /**
     * Returns true if the managable component can be treated as a lpar.
     *  
     * @param mep
     * @return
     * @throws VSMException
     */
    public static boolean isLPAR(IManageableEndpoint mep, boolean logerrors) throws VSMException {
        return isSystemRoleForMEP(mep, "VirtualContainer", logerrors);
    }

    /**
     * Returns true if the managable endpoint performs a SystemRole with the
     * given name. Throws a VSMException if the endpoint has no performs
     * SystemRole relationship at all.
     */
    public static boolean isSystemRoleForMEP(IManageableEndpoint mep, String role, boolean logerrors) throws VSMException {

        List<String> relTypes = new ArrayList<String>(1);
        List<String> rscTypes = new ArrayList<String>(1);
        relTypes.clear();
        relTypes.add("performs");
        rscTypes.clear();
        rscTypes.add("SystemRole");
        List<IManageableComponent> sysRoles = mep.getRelatedComponents(relTypes, rscTypes);
        if (sysRoles == null || sysRoles.size() == 0) {
            String subs[] = new String[1];
            subs[0] = getMEPName(mep);
            String dft = "Could not find performs SystemRole relationship for " + getMEPName(mep);
            if (logerrors)
                // could not find performs SystemRole!
                throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft, CLASSNAME, "isSystemRoleForMEP"));
            else 
                throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft));
        }

        for (int i=0; i<sysRoles.size(); i++) {
            // Roles without a Name property or value are skipped, not treated as errors.
            Property sysRoleName = sysRoles.get(i).getProperty("Name", Locale.getDefault());
            if (sysRoleName != null && sysRoleName.getValue() != null
                    && sysRoleName.getValue().equalsIgnoreCase(role)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Attempts to find the IManageableEndpoint host system: if the target
     * is a host it returns it, and if an LPAR it looks for the hosting
     * system and returns it.
     * If logErrors is false then errors are not recorded in the log.
     * 
     * @param targetMEP
     * @param logErrors
     * @throws VSMException
     */
    public static IManageableEndpoint getHostMEP(IManageableEndpoint targetMEP, boolean logErrors) throws VSMException {
        IManageableEndpoint host = targetMEP;
        
        if (isLPAR(targetMEP, logErrors)) {
            List<String> relTypes = new ArrayList<String>(1);
            relTypes.add("hosts");
            List<String> rscTypes = new ArrayList<String>(1);
            rscTypes.add("Server");
            List<IManageableComponent> hosts = targetMEP.getRelatedComponents(relTypes, rscTypes);
            // Zero hosts and several hosts are both errors. The method never guesses which host to
            // use.
            if (hosts == null || hosts.size() != 1 || !(hosts.get(0) instanceof IManageableEndpoint)) {
                String subs[] = new String[1];
                subs[0] = getMEPName(targetMEP);
                String dft = "Could not find hosts relationship for virtual server " + getMEPName(targetMEP);
                if (logErrors)
                    throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft, CLASSNAME, "getHostMEP"));
                else 
                    throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft));
            }
    
            host = (IManageableEndpoint)hosts.get(0);
        }
        
        if (isHost(host, logErrors)) {
            return host;    
        } else {
            String subs[] = new String[1];
            subs[0] = getMEPName(host);
            String dft = "Could not find performs SystemRole of HostPlatform relationship for host " + getMEPName(host);
            if (logErrors)
                // could not find performs SystemRole!
                throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft, CLASSNAME, "getHostMEP"));
            else 
                throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft));
        }
    }
    
    /**
     * Same fallback as getMEPName ("unknown", then the object ID, then DisplayName) for any
     * component; it never throws.
     */
    public static final String getMCName(IManageableComponent mc)
    {
        String rtn = "unknown";
        try {
            if (mc != null) {
                rtn = Long.toString(mc.getObjectID());

                Property nameProp = mc.getProperty("DisplayName", getLocale());
                if (nameProp != null) {
                    String name = nameProp.getValue();
                    if (null != name) rtn = name;
                }
            }
        }
        catch (Exception e) {/*don't care here except handle ok*/}
        return rtn;
    }
    
    /**
     * Attempts to find the IManageableEndpoint host system: if the target
     * is a host it returns it, and if an LPAR it looks for the hosting
     * system and returns it. Errors are logged.
     * 
     * @param targetMEP
     * @return
     * @throws VSMException
     */
    public static IManageableEndpoint getHostMEP(IManageableEndpoint targetMEP) throws VSMException {
        return getHostMEP(targetMEP, true);
    }
    
    /**
     * Returns the version of the platform manager; currently a fixed placeholder value.
     * 
     * @param rcs
     * @param pm
     * @return
     * @throws VSMException
     */
    public static String getPlatformManagerVersion(ResourceCachingService rcs, IManageableComponent pm) throws VSMException {
        return "x.y.z";
    }

    /**
     * Update the command context for the device
     * This method is especially important for LPARs
     *   
     * @param cmdContext
     * @param targetMEP
     * @param platMgrMC
     */
    public static void updateCommandContext(CommandContext cmdContext, IManageableEndpoint targetMEP, 
            IManageableComponent platMgrMC) throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "updateCommandContext");
        try {
            String lparID = "";
            String lparName = "";
            String lparHostGUID = "";    
            long lparHostOID = 0;
            int numLPARs = 0;
            
            // The DPSM check runs with logging off and never throws; a failed check just records
            // false.
            boolean isDPSM = isDPSMMC(platMgrMC, false);
            
            // Resolving the host first means an endpoint that is neither an LPAR nor a host throws
            // here, before any context field is set.
            IManageableEndpoint host = getHostMEP(targetMEP);
            
            String guid = host.getGUID();
            
            // if this device is an LPAR, get the IDs of the LPAR and its host
            boolean isLPAR = false;
            if (isLPAR(targetMEP)) {
                // get the lpar ID for this lpar
                lparID = getMEPPropertyString(targetMEP, "VMID");
                lparName = getMEPPropertyString(targetMEP, "DisplayName");
    
                lparHostGUID = host.getGUID();
                lparHostOID = host.getObjectID();
                
                isLPAR = true;
            } else {
                // Failures inside the relationship walk are swallowed during the count, so a host
                // whose relationships cannot be read records 0 LPARs rather than failing.
                numLPARs = getNumberOfLPARsForHost(targetMEP, false);
            }
            
            // Obtain the MTMS from the Host system
            StringBuffer buf = new StringBuffer();
            String mtm = getTYPE_MODEL(host);
            // machine type (4 chars) + model (3 chars)
            if (mtm.length() != 7) {
                String subs[] = new String[2];
                subs[0] = getProductName(true);
                subs[1] = getMEPName(host);
                String dft = "Property MachineType, value " + mtm + ", is invalid for system " + subs[1];
                throw new VSMException(pMsgE(Constants.ERROR_008, subs, dft, CLASSNAME, "updateCommandContext"));
            }
            // Builds "TTTT-MMM*serial". For example type "1234" and model "ABC" with serial "XY12"
            // give "1234-ABC*XY12". A missing SerialNumber property throws error "008".
            buf.append(mtm.substring(0, 4) + "-" + mtm.substring(4));
            buf.append("*" + getMEPPropertyString(host, "SerialNumber"));
            String mtms = new String(buf);
            cmdContext.setMtms(mtms);
            cmdContext.setGuid(guid);
            cmdContext.setNumLPARs(numLPARs);
            cmdContext.setLparID(lparID);
            cmdContext.setLparName(lparName);
            cmdContext.setLparHostGUID(lparHostGUID);
            cmdContext.setLparHostOID(lparHostOID);
            cmdContext.setLPAR(isLPAR);
            cmdContext.setDPSM(isDPSM);
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "updateCommandContext");
        }
    }    
    
    /**
     * Throws error "008" when the property is absent. The property's value itself may still be
     * null. Values are read in the JVM default locale, not the thread locale.
     */
    public static String getMEPPropertyString(IManageableEndpoint mep, String prop) throws VSMException {
        Property mepProp = mep.getProperty(prop, Locale.getDefault());
        if (mepProp == null) {
            String subs[] = new String[2];
            subs[0] = getProductName(true);
            subs[1] = getMEPName(mep);
            String dft = "Could not find " + prop + " property on " + getMEPName(mep) + ".";
            throw new VSMException(pMsgE(Constants.ERROR_008, subs, dft, CLASSNAME, "getMEPPropertyString"));
        }
        return mepProp.getValue();
    }
    
    /**
     * Returns MachineType immediately followed by Model, with no separator. For example "1234" +
     * "ABC" gives "1234ABC", which updateCommandContext then splits at position 4. Either property
     * missing throws error "008".
     */
    public static String getTYPE_MODEL(IManageableEndpoint mep)  throws VSMException {
        String prop = "MachineType";
        String prop1 = "Model";
        Property mepType = mep.getProperty(prop, Locale.getDefault());
        if (mepType == null) {
            String subs[] = new String[2];
            subs[0] = getProductName(true);
            subs[1] = getMEPName(mep);
            String dft = "Could not find " + prop + " property on " + getMEPName(mep) + ".";
            throw new VSMException(pMsgE(Constants.ERROR_008, subs, dft, CLASSNAME, "getTYPE_MODEL"));
        }
        Property mepModel = mep.getProperty(prop1, Locale.getDefault());
        if (mepModel == null) {
            String subs[] = new String[2];
            subs[0] = getProductName(true);
            subs[1] = getMEPName(mep);
            String dft = "Could not find " + prop1 + " property on " + getMEPName(mep) + ".";
            throw new VSMException(pMsgE(Constants.ERROR_008, subs, dft, CLASSNAME, "getTYPE_MODEL"));
        }
        return mepType.getValue() + mepModel.getValue();
    }    
    
    /**
     * sysName is used only in the error text. Throws error "008" when the resource instance has no
     * such property; otherwise returns the raw value object.
     */
    public static Object getPropertyObject(String sysName, ResourceInstance res, String prop)  throws VSMException {
        Property resProp = res.getProperty(prop);
        if (resProp == null) {
            String subs[] = new String[2];
            subs[0] = getProductName(true);
            subs[1] = sysName;
            String dft = "Could not find " + prop + " property on " + res.getResourceName() + " resource instance for system " + sysName;
            throw new VSMException(pMsgE(Constants.ERROR_008, subs, dft, CLASSNAME, "getPropertyObject"));
        }
        return resProp.getValueObject();
    }    
    
    /**
     * Returns the objectID of the server for the given element.
     * For an OperatingSystem this is the server it runs on; for any other
     * element its own object ID is returned.
     * 
     * @param mepOID
     * @throws VSMException
     */
    public static long getServerOID(long mepOID) throws VSMException {
        if (logger.isLoggable(Level.FINEST)) logger.entering(CLASSNAME, "getServerOID", new Object[] {new Long(mepOID)});
        Long serverOID = null;
        try {
            List<Long> oids = new ArrayList<Long>(1);
            oids.add(new Long(mepOID));
            List<IManageableElement> meList = UsmiService.ManageableElement.getByID(oids);
            IManageableEndpoint targetMEP;
            // Exactly one non-null match is required; an ID that matches several elements counts
            // as not found.
            if (meList == null || meList.size() != 1 || meList.get(0) == null) {
                String subs[] = new String[1];
                subs[0] = Long.toString(mepOID);
                // Logging to the handlers happens only when SEVERE is loggable. Either way the
                // same exception is thrown.
                if (logger.isLoggable(Level.SEVERE))
                    // URI object ID not mapped to a known EP
                    throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                            "Target MEP not found, oid= " + subs[0], CLASSNAME, "getServerOID"));
                else 
                    throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                            "Target MEP not found, oid= " + subs[0]));
            } else if (meList.get(0) instanceof IManageableComponent && !(meList.get(0) instanceof IManageableEndpoint)) {
                serverOID = new Long(mepOID);
                return serverOID;
            } else if (!(meList.get(0) instanceof IManageableEndpoint)) {
                String subs[] = new String[1];
                subs[0] = Long.toString(mepOID);
                if (logger.isLoggable(Level.SEVERE))
                    // URI object ID not mapped to a known EP
                    throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                            "Target MEP not found, oid= " + subs[0], CLASSNAME, "getServerOID"));
                else 
                    throw new VSMException(pMsgE(Constants.ERROR_001, subs, 
                            "Target MEP not found, oid= " + subs[0]));                
            } else {
                targetMEP = (IManageableEndpoint)meList.get(0);
                // The resource type is compared without regard to case. Any type other than
                // OperatingSystem, including an LPAR Server, is its own server.
                if (!targetMEP.getResourceType().equalsIgnoreCase("OperatingSystem")) {
                    serverOID = new Long(targetMEP.getObjectID());
                    return serverOID;
                }
                
                List<String> relTypes = new ArrayList<String>(1);
                relTypes.add("runsOn");
                List<String> rscTypes = new ArrayList<String>(1);
                rscTypes.add("Server");
                List<IManageableComponent> lpars = targetMEP.getRelatedComponents(relTypes, rscTypes);
                if (lpars == null || lpars.size() != 1 || !(lpars.get(0) instanceof IManageableEndpoint)) {
                    String dft = "The OperatingSystem " + getMEPName(targetMEP) + "does not have a runson relationship to exactly one Server";
                    String subs[] = new String[1];
                    subs[0] = getMEPName(targetMEP);
                    if (logger.isLoggable(Level.SEVERE)) logger.severe(dft);
                    // Agent is missing an expected association
                    throw new VSMException(pMsgE(Constants.ERROR_005, subs, dft));
                } else {
                    serverOID = new Long(((IManageableEndpoint)lpars.get(0)).getObjectID());
                    return serverOID;
                }
            }
        } finally {
            // The result is logged only on the normal path. When an exception is thrown, serverOID
            // is still null and the exit is logged without a value.
            if (logger.isLoggable(Level.FINEST)) {
                if (serverOID != null) {
                    logger.exiting(CLASSNAME, "getServerOID", serverOID);
                } else {
                    logger.exiting(CLASSNAME, "getServerOID");
                }
            }
        }
    }  
    
    /**
     * Returns the resource instance from the resource caching service for a given IManageableComponent.
     * 
     * @param mc
     * @return
     * @throws VSMException
     */
    public static ResourceInstance getResourceInstanceForMC(IManageableComponent mc) throws VSMException {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getReourceInstanceForMC", mc);
        ResourceInstance ri = null; 
        try {
            ResourceCachingService rcs = Utils.getRCService(Activator.getContext());
            
            String mcName = getMCName(mc);
            ri = rcs.getResource(new ResourceReference(mcName, mc.getGUID(), mc.getResourceType()));
            return ri;
        } catch (ResourceCachingException rce) {
            // Error while processing Utils.getResourceInstanceForMC method
            throw new VSMException(pMsgE(Constants.ERROR_016, null, rce.getLocalizedMessage(), CLASSNAME, "getReourceInstanceForMC"));
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getReourceInstanceForMC", ri);
        }
    }

    /**
     * Returns the time of yesterday in milliseconds
     * 
     * @return long
     */
    public static long yesterdayInMilliseconds() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }

    /**
     * Returns the time in milliseconds of when the utilization data collection process started
     * @param samplingFreqInSeconds Utilization sampling frequency
     * @param samples Number of sample-per-unit-time units for utilization data collection
     * @return long
     */
    public static long utilizationStartTimeInMilliseconds(int samplingFreqInSeconds, int samples) {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "utilizationStartTimeInMilliseconds", new Object[] {new Integer(samplingFreqInSeconds), new Integer(samples)});
        long startTime = 0;
        Calendar cal = Calendar.getInstance();
        try {
            cal.add(Calendar.SECOND, (samplingFreqInSeconds * samples) * -1);
            startTime = cal.getTimeInMillis();
        } finally {
            if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "utilizationStartTimeInMilliseconds", "Utilization start time: " + startTime + " (" + cal.getTime().toString() + ")");
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "utilizationStartTimeInMilliseconds", startTime);
        }
        return startTime;
    }

    
    /**
     * Determines if utilization data is enabled or not.
     * 
     * @param deviceID The unique identifier for the device
     * @return boolean
     * @throws RemoteException
     * @throws SystemException
     * @throws VSMException
     * @throws Exception
     */
    public static boolean isUtilizationDataEnabled(String deviceID) throws RemoteException, SystemException, VSMException, Exception {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "isUtilizationDataEnabled", deviceID);
        boolean enabled = false; 

        try {
            // obtain the command context for this device
            CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
            
            if (cmdContext != null) {

                // get the utilization data manager
                UtilizationDataManagement udm = Utils.getUtilizationDataManagementService();
                
                // get the Data Model Management object
                DataModelManagement dmm = Utils.getDataModelManagement();
                
                // get this system's element ID; if this is an LPAR, use that of the host
                ElementID eid;
                if (cmdContext.isLPAR()) {
                    eid = dmm.getElementID(cmdContext.getLparHostGUID());
                } else {
                    eid = dmm.getElementID(cmdContext.getGuid());
                }
                
                enabled = (udm.getUtilizationFrequency(eid) != 0);
            }
            return enabled;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "isUtilizationDataEnabled", enabled);
        }
    }
    
    /**
     * Obtains the utilization collection frequency for the specified managed device.
     *
     * @param deviceID The unique identifier for the device
     * @return Returns the utilization collection frequency in seconds.
     * @throws RemoteException
     * @throws SystemException
     * @throws VSMException
     * @throws Exception
     */
    public static Integer getUtilizationFrequency(String deviceID) throws RemoteException, SystemException, VSMException, Exception {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getUtilizationFrequency", deviceID);
        Integer freq = null;
        try {
            // obtain the command context for this device
            CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceID);
            if (cmdContext != null) {

                // get the utilization data manager
                UtilizationDataManagement udm = Utils.getUtilizationDataManagementService();
                
                // get the Data Model Management object
                DataModelManagement dmm = Utils.getDataModelManagement();
                
                // get this system's element ID; if this is an LPAR, use that of the host
                ElementID eid;
                if (cmdContext.isLPAR()){
                    eid = dmm.getElementID(cmdContext.getLparHostGUID());
                } else {
                    eid = dmm.getElementID(cmdContext.getGuid());
                }
                
                freq = new Integer(udm.getUtilizationFrequency(eid));
            }
            return freq;
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getUtilizationFrequency", freq);
        }
    } 

    /**
     * Obtains the utilization collection frequency for the specified managed device.
     * 
     * @param deviceID The unique identifier for the device
     * @return Returns the utilization collection frequency in seconds as a string.
     * @throws RemoteException
     * @throws SystemException
     * @throws VSMException
     * @throws Exception
     */
    public static String getUtilizationFrequencyAsString(String deviceID) throws RemoteException, SystemException, VSMException, Exception {
        if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getUtilizationFrequencyAsString", deviceID);

        String freqStr = null;
        try {
            Integer freq = getUtilizationFrequency(deviceID);
    
            if (freq != null) {
                freqStr = freq.toString();
            }
            return freqStr;
            
        } finally {
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getUtilizationFrequencyAsString", freqStr);
        }
    }

    /**
     * Dump the properties of the given target manageable component to the log.
     * 
     * @param targetMC API handle to the target manageable component; may be null.
     */
    public static void dumpTargetMC(IManageableComponent targetMC) {
        try {
            if (!logger.isLoggable(Level.FINEST)) return;
            
            if (targetMC == null) {
                logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC NULL!");
                return;
            }
            
            logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC elementType: " + targetMC.getElementType());
            logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC manageableComponentType: " + targetMC.getManageableComponentType());
            logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC resourceType: " + targetMC.getResourceType());

            try {
                if (Utils.isPlatformManager(targetMC)) {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC is a PlatformManager");
                } else if (Utils.isHost((IManageableEndpoint)targetMC)) {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC is a Host");
                } else if (Utils.isLPAR((IManageableEndpoint)targetMC)) {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC is an LPAR");
                } else {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "targetMC is NOT a PlatformManager, Host, or LPAR");
                }
            } catch (Exception e) {
                logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", "ERROR checking IManageableEndpoint role: " + e.getLocalizedMessage());
            }
            
            // Get the target MC's properties
            StringBuffer propsBuf = new StringBuffer();
            propsBuf.append("targetMC properties: ");
            List<String> propIDs = targetMC.getPropertyIDList();
            for (String id : propIDs) {
                propsBuf.append("\n ID: ").append(id).append("\n Prop: ").append(targetMC.getProperty(id, Locale.getDefault()));
            }
            logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", propsBuf.toString());
        } catch(Exception e) {
            if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "dumpTargetMC", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Dump the DPSM properties of the given target manageable component to the log.
     * 
     * @param targetMC API handle to the target manageable component; may be null.
     */
    public static void dumpDPSMPropertiesForMC(IManageableComponent targetMC) {
        try {
            if (!logger.isLoggable(Level.FINEST)) return;
            
            if (targetMC == null) {
                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "targetMC NULL!");
                return;
            }
            
            if (logger.isLoggable(Level.FINEST)) {
                try {
                    // Get the CEC management service to handle CEC operations
                    CECManagement cec = Utils.getCECManagementService();
                    
                    // get the Data Model Management object
                    DataModelManagement dmm = Utils.getDataModelManagement();
                    logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "DMM: " + dmm);
                        
                    // isLPAR with one argument also throws for an endpoint that has no SystemRole
                    // relationship. The catch below logs it and the dump stops.
                    if (!Utils.isLPAR((IManageableEndpoint)targetMC)){
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "Attempting to access CEC properties...");

                        // get this system's element ID
                        ElementID eid = dmm.getElementID(targetMC.getGUID());
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "eid: " + (eid == null ? "null" : eid.toString()));

                        // get the list of CEC properties for this element ID
                        PropertySet<CECProperty> propSet = cec.getCecProperties(eid);
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "propSet: " + (propSet == null ? "null" : propSet.toString()));
                        PropertyPair[] props = propSet.getProperties();
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "props: " + (props == null ? "null" : props.toString()));
                        StringBuffer cecPropBuf = new StringBuffer();
                        for (PropertyPair prop : props) {
                            if (prop != null) {
                                String name = prop.getName();
                                Object value = prop.getValue();
                                cecPropBuf.append("\n Name: ").append(name).append(", Value: ").append(value == null ? "null" : value.toString());
                            }
                        }
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "CEC properties for " + Utils.getMCName(targetMC) + ": ");
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", cecPropBuf.toString());

                        PropertySet[] nameSets = cec.getPartitionNames(eid);
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "propSets: " + (nameSets == null ? "null" : nameSets.toString()));
                        if (nameSets.length > 0) {
                            for (PropertySet nameSet : nameSets) {
                                PropertyPair[] names = nameSet.getProperties();
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "props: " + (names == null ? "null" : names.toString()));
                                StringBuffer namePropBuf = new StringBuffer();
                                for (PropertyPair name : names) {
                                    if (name != null) {
                                        String propname = name.getName();
                                        Object value = name.getValue();
                                        namePropBuf.append("\n Name: ").append(propname).append(", Value: ").append(value == null ? "null" : value.toString());
                                    }
                                }
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "CEC Partition Name properties: ");
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", namePropBuf.toString());
                            }
                        } else {
                            logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "No LPAR property sets!");
                        }
                        
                    } else {
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "Attempting to access LPAR properties...");

                        // get this system's element ID
                        ElementID eid = dmm.getElementID(targetMC.getGUID());
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "eid: " + (eid == null ? "null" : eid.toString()));

                        // get the command context for this LPAR
                        long oid = targetMC.getObjectID();
                        long serveroid = Utils.getServerOID(oid);
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "targetMC OID: " + oid);
                        logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "server OID: " + serveroid);
                        // The command context is keyed by the server OID in decimal text, so an
                        // OperatingSystem OID is first resolved to its Server.
                        String deviceId = Long.toString(serveroid);
                        CommandContext cmdContext = MetricDataCollector.getCommandContext(deviceId);
                        if (cmdContext != null) {
                            String lparHostGUID = cmdContext.getLparHostGUID();
                            ElementID cecElement = dmm.getElementID(lparHostGUID);
                            logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "cecElement: " + (cecElement == null ? "null" : cecElement.toString()));
                            // Asks for exactly one LPAR ID, so only the first returned property
                            // set is dumped.
                            String[] lparIds = {cmdContext.getLparID()};
                            logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "lparId: " + cmdContext.getLparID());
                            PropertySet[] propSets = cec.getLPARProperties(cecElement, lparIds);
                            logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "propSets: " + (propSets == null ? "null" : propSets.toString()));
                            if (propSets.length > 0) {
                                PropertySet singleSet = propSets[0];
                                PropertyPair[] props = singleSet.getProperties();
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "props: " + (props == null ? "null" : props.toString()));
                                StringBuffer cecPropBuf = new StringBuffer();
                                for (PropertyPair prop : props) {
                                    if (prop != null) {
                                        String name = prop.getName();
                                        Object value = prop.getValue();
                                        cecPropBuf.append("\n Name: ").append(name).append(", Value: ").append(value == null ? "null" : value.toString());
                                    }
                                }
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "LPAR properties for " + Utils.getMCName(targetMC) + ": ");
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", cecPropBuf.toString());
                            } else {
                                logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "No LPAR property sets!");
                            }
                        } else {
                            logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", "Could not obtain CommandContext for " + Utils.getMCName(targetMC));
                        }
                    }
                } catch (Throwable t) {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", t.getLocalizedMessage(), t);
                }
            }
        } catch(Exception e) {
            if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "dumpDPSMPropertiesForMC", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Dump the utilization data of the given target manageable component to the log.
      * 
     * @param targetMC API handle to the target manageable component; may be null.
     */
    public static void dumpUtilizationDataForMC(IManageableComponent targetMC) {
        try {
            if (!logger.isLoggable(Level.FINEST)) return;
            
            if (targetMC == null) {
                logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "targetMC NULL!");
                return;
            }
            
            if (logger.isLoggable(Level.FINEST)) {
                try {

                    // get the utilization data manager
                    UtilizationDataManagement udm = Utils.getUtilizationDataManagementService();
                    
                    // get the Data Model Management object
                    DataModelManagement dmm = Utils.getDataModelManagement();
                        
                    if (!Utils.isLPAR((IManageableEndpoint)targetMC)){
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Attempting to access Utilization data...");

                        // get this system's element ID
                        ElementID eid = dmm.getElementID(targetMC.getGUID());
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "eid: " + (eid == null ? "null" : eid.toString()));

                        PropertySet<UtilizationConfigProperty> configPropSet = udm.getUtilizationConfigProperties(eid);
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "configPropSet: " + (configPropSet == null ? "null" : configPropSet.toString()));
                        if (configPropSet != null){
                            PropertyPair[] configProps = configPropSet.getProperties();
                            logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "configProps: " + (configProps == null ? "null" : configProps.toString()));
                            StringBuffer configPropBuf = new StringBuffer();
                            for (PropertyPair prop : configProps) {
                                if (prop != null) {
                                    String name = prop.getName();
                                    Object value = prop.getValue();
                                    configPropBuf.append("\n Name: ").append(name).append(", Value: ").append(value == null ? "null" : value.toString());
                                }
                            }
                            logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Utilization config properties for " + Utils.getMCName(targetMC) + ": ");
                            logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", configPropBuf.toString());
                        }
                        
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Utilization frequency for " + Utils.getMCName(targetMC) + ": " + udm.getUtilizationFrequency(eid));
                        
                        Calendar cal = Calendar.getInstance();
                        cal.getTimeInMillis();
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Now: " + cal.getTime());
                        
                        // Calendar.DATE and DAY_OF_MONTH are the same field, so this matches
                        // yesterdayInMilliseconds.
                        cal.add(Calendar.DATE, -1);
                        long yesterday = cal.getTimeInMillis();
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Yesterday: " + cal.getTime());
                        
                        // Adding 2 from yesterday gives tomorrow. The yesterday value used by the
                        // queries below was captured before this step.
                        cal.add(Calendar.DATE, 2);
                        cal.getTimeInMillis();
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Tomorrow: " + cal.getTime());
                        
                        Date whenever = new Date(1254355200000L); // 01-OCT-2009 00:00:00 GMT
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "Whenever: " + whenever);
                        
                        // SYSTEM samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for SYSTEM, SAMPLES, yesterday, 0L, 1, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.SYSTEM, UtilizationReportType.SAMPLES, yesterday, 0L, 1, null);
                        
                        // count the LPARs of this host
                        int numLPARs = getNumberOfLPARsForHost((IManageableEndpoint)targetMC, false);
                        
                        // LPAR samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for LPAR, SAMPLES, yesterday, 0L, 3, null: ");
                        // Falls back to 3 report units when the host reports no LPARs, so the
                        // query still asks for some data.
                        dumpUtilizationData(eid, UtilizationResourceType.LPAR, UtilizationReportType.SAMPLES, yesterday, 0L, (numLPARs > 0 ? numLPARs : 3), null);
                        
                        // LPAR samples for yesterday, with filter (for LPAR 1)
                        UtilizationFilter filter = new UtilizationFilter();
                        filter.setLparIDs(new String[]{ "1" });
                        filter.setLparNames(new String[]{ "example_lpar" });
                        filter.setFilterAttributes(new String[]{ "event_types=sample" });
                        filter.setProcPoolIDs(new String[]{ "0" });
                        filter.setProcPoolNames(new String[]{ "DefaultPool" });
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for LPAR with VMID=1, SAMPLES, yesterday, 0L, 2, filter: ");
                        dumpUtilizationData(eid, UtilizationResourceType.LPAR, UtilizationReportType.SAMPLES, yesterday, 0L, 2, filter);
                        
                        // CPU POOL samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for POOL, SAMPLES, yesterday, 0L, 2, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.POOL, UtilizationReportType.SAMPLES, yesterday, 0L, 2, null);
                        
                        // CPU PROCESSOR POOL samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for PROC_POOL, SAMPLES, yesterday, 0L, 2, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.PROC_POOL, UtilizationReportType.SAMPLES, yesterday, 0L, 2, null);
                        
                        // MEMORY POOL samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for MEMORY_POOL, SAMPLES, yesterday, 0L, 2, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.MEMORY_POOL, UtilizationReportType.SAMPLES, yesterday, 0L, 2, null);
                        
                        // HMC samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for HMC, SAMPLES, yesterday, 0L, 2, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.HMC, UtilizationReportType.SAMPLES, yesterday, 0L, 2, null);
                        
                        // MANAGER samples for yesterday
                        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", "\nUtilization Data for MANAGER, SAMPLES, yesterday, 0L, 2, null: ");
                        dumpUtilizationData(eid, UtilizationResourceType.MANAGER, UtilizationReportType.SAMPLES, yesterday, 0L, 2, null);
                    }
                } catch (Throwable t) {
                    logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationDataForMC", t.getLocalizedMessage(), t);
                }
            }
        } catch(Exception e) {
            if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINER, CLASSNAME, "dumpUtilizationDataForMC", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Looks up the utilization service on every call. A missing service throws error "010" to the
     * caller.
     */
    private static void dumpUtilizationData(ElementID eid, UtilizationResourceType resType, UtilizationReportType reportType, long startTime, long endTime, int reportUnits, UtilizationFilter filter) throws Exception {
        //Dump out all the data
        UtilizationDataManagement udm = Utils.getUtilizationDataManagementService();

        PropertySet[] dataPropSets = udm.getUtilizationData(eid, resType, reportType, startTime, endTime, reportUnits, filter);
        dumpUtilizationData(dataPropSets);
    }
    
    /**
     * dataPropSets must not be null: the null check covers only the trace text, and the length
     * test that follows fails on null. Null sets and null pairs inside the array are skipped.
     */
    public static void dumpUtilizationData(PropertySet[] dataPropSets) throws Exception  {
        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "Utilization Data: ");
        logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "dataPropSets: " + (dataPropSets == null ? "null" : dataPropSets.toString()));
        if (dataPropSets.length > 0) {
            for (PropertySet dataSet : dataPropSets) {
                logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "dataSet: " + (dataSet == null ? "null" : dataSet.toString()));
                if (dataSet != null) {
                    PropertyPair[] dataPairs = dataSet.getProperties();
                    logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "data pairs: " + (dataPairs == null ? "null" : dataPairs.toString()));
                    StringBuffer dataPropBuf = new StringBuffer();
                    for (PropertyPair data : dataPairs) {
                        if (data != null) {
                            String propname = data.getName();
                            Object value = data.getValue();
                            dataPropBuf.append("\n Name: ").append(propname).append(", Value: ").append(value == null ? "null" : value.toString()).append(", Type: ").append(getObjectClassName(value));
                        }
                    }
                    logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "\nUtilization data properties: ");
                    logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", dataPropBuf.toString());
                }
            }
        } else {
            logger.logp(Level.FINEST, CLASSNAME, "dumpUtilizationData", "No Utilization data property sets!");
        }
    }

    /**
     * Null counts as inactive. Only NOT_AVAILABLE and STOPPED are inactive; every other state,
     * including any constant added to the enum later, counts as active.
     */
    public static boolean isLparActive(PrimaryState lparState) {
        if (lparState == null) {
            return false;
        }
        
        switch (lparState) {
            case NOT_AVAILABLE:
            case STOPPED:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns "unknown" for null, so the dump can report a type for every value.
     */
    private static String getObjectClassName(Object o) {
        String type = "unknown";
        try {
            if (o != null) {
                type = o.getClass().getName();
            }
        } catch (Exception e) {/*don't care here except handle ok*/}
        return type;
    }

}
