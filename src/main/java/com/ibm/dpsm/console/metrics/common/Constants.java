/*
 * Gathers the shared constant values for metrics collection in one place, all as public static
 * final fields with no methods. Resource and relationship type names, integer target type codes,
 * property names and properties-file keys, message prefix and severity letters, log and error text
 * fragments, metric keys, raw data field names and zero defaults all live here. Most fragments
 * carry a leading or trailing space or punctuation so they can be joined with a host name, LPAR
 * name or value to form a full message. Every field is a compile-time constant except
 * DATA_DIRECTORY and DEFAULT_BIGINTEGER_VALUE, which are set when the class is first initialized.
 */
package com.ibm.dpsm.console.metrics.common;

import com.tivoli.twg.libs.TWGEnvironment;

import java.io.File;
import java.math.BigInteger;

/**
 * Holds only static members, so callers read them as Constants.NAME without creating an instance.
 * Because the String and int fields are compile-time constants, javac copies their values into the
 * classes that use them, so changing one needs those classes recompiled too, not just this one.
 */
public class Constants {

    /**
     * The two literal halves are joined at compile time into one constant string, so the split
     * across lines adds no runtime cost.
     */
    public static final String               COPYRIGHT = "Licensed Materials - Property of Acme Systems, (C) COPYRIGHT 2010 All Rights Reserved. US Government Users restricted "+
                                                     "Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    // Various and sundry vsm "resource type" values currently assigned to objects
    public static final String              RSC_TYPE_OPERATINGSYSTEM = "OperatingSystem";
    /**
     * Resource type names are capitalized, unlike the lowercase relationship types below, so any
     * case-sensitive comparison must use these exact spellings.
     */
    public static final String              RSC_TYPE_RESOURCEALLOCATIONSETTINGS = "ResourceAllocationSettings";
    public static final String              RSC_TYPE_RESOURCEPOOL = "ResourcePool";
    public static final String              RSC_TYPE_SERVER = "Server";
    public static final String              RSC_TYPE_SOFTWAREINSTALLATION = "SoftwareInstallation";
    public static final String              RSC_TYPE_VIRTUALSYSTEMSETTINGS = "VirtualSystemSettings";
    
    // Various and sundry vsm "relationship type" values currently assigned to objects
    public static final String              REL_TYPE_HOSTS = "hosts";
    /**
     * Both relationship types are lowercase words, so "Hosts" or "CONTROLS" would not match these
     * values in an equals comparison.
     */
    public static final String              REL_TYPE_CONTROLS = "controls";
    
    /**
     * Integer codes for target kinds; the six values 1 through 6 are distinct, so they can serve
     * as switch labels without clashing.
     */
    public static final int                 TYPE_PLATFORMMANAGER = 1;
    public static final int                 TYPE_HOST = 2;
    public static final int                 TYPE_LPAR = 3;
    public static final int                 TYPE_PROCESSORPOOL = 4;
    public static final int                 TYPE_MEMORYPOOL = 5;
    public static final int                 TYPE_PHYSICALPORT = 6;
    
    /**
     * Sits outside the 1 to 6 range of the codes above, so it can never be mistaken for a real
     * target kind.
     */
    public static final int                 TYPE_UNKNOWN = -1;
    
    // various resource pool and allocation available property names
    public static final String              PROP_NAME_OSVERSION = "OSVersion";
    /**
     * Property names are looked up as exact strings, so "Version" and "OSVersion" are separate
     * keys even though one contains the other.
     */
    public static final String              PROP_NAME_VERSION = "Version";
    public static final String              PROP_NAME_VMID = "VMID";
    public static final String              PROP_NAME_DISPLAYNAME = "DisplayName";
    public static final String              PROP_NAME_NAME = "Name";
    /**
     * Capacity, MaximumAllocation and VirtualQuantity are the three numeric property names used
     * for pool and allocation sizes.
     */
    public static final String              PROP_NAME_CAPACITY = "Capacity";
    public static final String              PROP_NAME_MAXALLOCATION = "MaximumAllocation";
    public static final String              PROP_NAME_VIRTUALQUANTITY = "VirtualQuantity";
    
    /**
     * These are property values rather than property names: a role property is compared against
     * HostPlatform or VirtualContainer to tell the two kinds of system apart.
     */
    public static final String              PROP_VAL_HYPERVISORROLE_HOSTPLATFORM = "HostPlatform";
    public static final String              PROP_VAL_HYPERVISORROLE_VIRTUALCONTAINER = "VirtualContainer";
    /**
     * Used both as a property name and, through PLATFORMMANAGERTYPE_FROM_SERVER below, inside log
     * text, so a rename here does not change that message.
     */
    public static final String              PLATFORMMANAGERTYPE = "PlatformManagerType";
    public static final String              MANAGEMENTCONTROLLER = "ManagementController";
    
    // Various and sundry utilized strings
    public static final String              DPSM = "DPSM";
    /**
     * Evaluated once, during class initialization, by calling TWGEnvironment.getDataDirectory and
     * appending the platform separator. The trailing separator means a file name joins directly,
     * for example DATA_DIRECTORY + PROPERTIES_FILE. If getDataDirectory returned null, string
     * concatenation would yield the four letters null followed by the separator rather than
     * throwing.
     */
    public static final String              DATA_DIRECTORY = (TWGEnvironment.getDataDirectory() + File.separator);
    public static final String              PROPERTIES_FILE = "VSMPower.properties";
    public static final String              MONLET_PROP_FILE = "Monlet.properties";
    /**
     * A key inside the Monlet properties file named just above, not a file name of its own.
     */
    public static final String              MONLET_SAMPLERATE_PROP = "SampleRate";

    /**
     * One general refresh-rate key followed by two specific ones, for allocation and for
     * utilization metrics; each is a separate property name.
     */
    public static final String              METRICS_REFRESHRATE_PROP = "MetricsRefreshRate";
    public static final String              METRICS_ALLOCATIONREFRESHRATE_PROP = "MetricsAllocationRefreshRate";
    public static final String              METRICS_UTILIZATIONREFRESHRATE_PROP = "MetricsUtilizationRefreshRate";

    /**
     * Property key for the physical port statistics interval; the value on the next line pairs
     * with it.
     */
    public static final String              PHYS_PORT_STATS_COLLECTION_INTERVAL_PROP = "PhysPortStatsCollectionInterval";
    /**
     * Stored as an int; 60000 is far below the int limit, so it cannot overflow if added to or
     * compared with another int.
     */
    public static final int                 PHYS_PORT_STATS_COLLECTION_INTERVAL_DEFAULT_VALUE = 60000;
    
    /**
     * Two distinct message prefixes followed by three one-letter severity codes; the letters are
     * kept as String so they join with a prefix and number by plain concatenation.
     */
    public static final String              DPSM_MSG_PREFIX = "DNZSDM";
    public static final String              COMMON_MSG_PREFIX = "DNZVMC";
    public static final String              I = "I";
    public static final String              W = "W";
    public static final String              E = "E";
    
    // Various and sundry used strings
    public static final String              IBM_DIRECTOR = "IBM Director";
    /**
     * Each fragment in this block either is a full sentence ending in a period or ends with a
     * space or "oid= " so the identifier that follows is separated from the words.
     */
    public static final String              INTERNAL_APPLICATION_ERROR = "Internal application error";
    public static final String              INTERNAL_ERROR_API_NOT_SUPPORTED = "Internal error. API is not supported";
    public static final String              NO_RESOURCE_CACHING_SERVICE = "No resource caching service.";
    public static final String              NO_CEC_MANAGEMENT_SERVICE = "No CEC Management service.";
    public static final String              NO_DATA_MODEL_MANAGEMENT_SERVICE = "No Data Model Management service.";
    public static final String              NO_UTILIZATION_DATA_MANAGEMENT_SERVICE = "No Utilization Data Management service.";
    public static final String              UNABLE_TO_LOAD_MESSAGE = "Unable to load message: ";
    public static final String              TARGET_MC_NOT_FOUND = "Target MC not found, oid= ";
    public static final String              TARGET_MEP_NOT_FOUND = "Target MEP not found, oid= ";
    public static final String              DPSM_NOT_FOUND = "Could not find DPSM for ";
    public static final String              PERFORMS_SYSTEMROLE_RELATIONSHIP_NOT_FOUND = "Could not find performs SystemRole relationship for ";
    public static final String              HOSTS_RELATIONSHIP_FOR_VIRTUAL_SERVER_NOT_FOUND = "Could not find hosts relationship for virtual server ";
    public static final String              PERFORMS_SYSTEMROLE_OF_HOSTPLATFORM_RELATIONSHIP_NOT_FOUND = "Could not find performs SystemRole of HostPlatform relationship for host ";
    public static final String              PROCESSOR_RESOURCEPOOL_FOR_HOST_NOT_FOUND = "Could not find Processor ResourcePool for Host ";
    public static final String              PROCESSOR_RESOURCEALLOCATIONSETTINGS_FOR_LPAR_NOT_FOUND = "Could not find Processor ResourceAllocationSettings for LPAR ";
    public static final String              MEMORY_RESOURECEPOOL_FOR_HOST_NOT_FOUND = "Could not find Memory ResourcePool for Host ";
    public static final String              MEMORY_RESOURCEALLOCATIONSETTINGS_FOR_LPAR_NOT_FOUND = "Could not find Memory ResourceAllocationSettings for LPAR ";
    /**
     * These two are complete sentences with a closing period, so nothing is meant to be appended
     * after them.
     */
    public static final String              INTERNAL_ERROR_COMMANDCONTEXT_NOT_FOUND = "Internal error. CommandContext not found for deviceId.";
    public static final String              INTERNAL_ERROR_IMANAGEABLEENDPOINT_NOT_AN_LPAR = "Internal error. IManageableEndpoint is not an LPAR.";
    
    /**
     * The host and LPAR blocks for CPU utilization mirror each other phrase for phrase, differing
     * only in the final word, host or LPAR.
     */
    public static final String              CANNOT_COLLECT_CPU_UTILIZATION_METRIC_DATA_FROM_OFFLINE_HOST = "Cannot collect CPU utilization metric data from offline host ";
    public static final String              CANNOT_COMPUTE_CPU_UTILIZATION_FOR_HOST = "Not able to compute CPU utilization for host ";
    public static final String              UNABLE_TO_GET_CPU_UTILIZATION_FOR_HOST = "Unable to get CPU utilization for host ";
    public static final String              CPU_UTILIZATION_FOR_HOST = "CPU utilization for host ";

    public static final String              CANNOT_COLLECT_CPU_UTILIZATION_METRIC_DATA_FROM_OFFLINE_LPAR = "Cannot collect CPU utilization metric data from offline LPAR ";
    public static final String              CANNOT_COMPUTE_CPU_UTILIZATION_FOR_LPAR = "Not able to compute CPU utilization for LPAR ";
    public static final String              UNABLE_TO_GET_CPU_UTILIZATION_FOR_LPAR = "Unable to get CPU utilization for LPAR ";
    public static final String              CPU_UTILIZATION_FOR_LPAR = "CPU utilization for LPAR ";
        
    /**
     * Each "for host" fragment has a matching "Unable to get ..." fragment that ends with the same
     * trailing space.
     */
    public static final String              PROCESSOR_ALLOCATION_FOR_HOST = "Processor allocation for host ";
    public static final String              AVAILABLE_PROCESSORS_FOR_HOST = "Available processors for host ";
    public static final String              AVAILABLE_PROCESSING_UNITS_FOR_HOST = "Available processing units for host ";
    public static final String              UNABLE_TO_GET_PROCESSOR_ALLOCATION_FOR_HOST = "Unable to get processor allocation for host ";
    public static final String              UNABLE_TO_GET_AVAILABLE_PROCESSORS_FOR_HOST = "Unable to get available processors for host ";
    public static final String              UNABLE_TO_GET_AVAILABLE_PROCESSING_UNITS_FOR_HOST = "Unable to get available processing units for host ";
    
    public static final String              PROCESSOR_ALLOCATION_FOR_LPAR = "Processor allocation for LPAR ";
    public static final String              ENTITLED_PROCESSOR_ALLOCATION_FOR_LPAR = "Entitled processor allocation for LPAR ";
    public static final String              UNABLE_TO_GET_PROCESSOR_ALLOCATION_FOR_LPAR = "Unable to get Processor Allocation for LPAR ";
    public static final String              UNABLE_TO_GET_ENTITLED_PROCESSORS_FOR_LPAR = "Unable to get Entitled Processor Allocation for LPAR ";
    
    public static final String              MEMORY_ALLOCATION_FOR_HOST = "Memory allocation for host ";
    public static final String              UNABLE_TO_GET_MEMORY_ALLOCATION_FOR_HOST = "Unable to get memory allocation for host ";
    public static final String              MEMORY_ALLOCATION_FOR_LPAR = "Memory allocation for LPAR ";
    public static final String              UNABLE_TO_GET_MEMORY_ALLOCATION_FOR_LPAR = "Unable to get memory allocation for LPAR ";

    public static final String              PERFORMS_SYSETMROLE_OF_VIRTUALCONTAINER_RELATIONSHIP_NOT_FOUND = "Could not find performs SystemRole of VirtualContainer relationship for lpar ";
    
    /**
     * Starts in lowercase and ends with a space so a caller can place it mid-sentence before an
     * LPAR name.
     */
    public static final String              ENTITLED_CYCLES_HAVE_NOT_CHANGED_FOR_LPAR = "entitled cycles have not changed for LPAR ";
    /**
     * Begins with ". " so it closes the previous sentence. Joined as
     * ENTITLED_CYCLES_HAVE_NOT_CHANGED_FOR_LPAR + "lp1" + this field, it reads "entitled cycles
     * have not changed for LPAR lp1. This LPAR might be powered off."
     */
    public static final String              THE_LPAR_MIGHT_BE_POWERED_OFF = ". This LPAR might be powered off.";
    
    /**
     * Label fragments end in ": " so a value can be appended directly, as in TARGETMEP + id.
     */
    public static final String              TARGETMEP_RESOURCE_TYPE = "targetMEP resource type: ";
    public static final String              TARGETMEP               = "targetMEP: ";
    public static final String              PLATFORMMANAGERTYPE_FROM_SERVER = "PlatformManagerType from Server: ";
    public static final String              FOUND_A_MANAGEMENTCONTROLLER = "Found a ManagementController(s)!: ";
    public static final String              IMANAGEMENTCOMPONENT = "IManageableComponent: ";
    public static final String              DID_NOT_FIND_A_DPSM = "Did not find a DPSM!";
    
 // Common characters used idly throughout code
    public static final String              EQUALS = " = ";
    public static final String              PERCENT = "%";
    public static final String              PERIOD = ".";
    public static final String              COMMA = ",";
    public static final String              COLON = ":";
    public static final String              ASTERIC = "*";
    /**
     * NO_CHAR and EMPTY_STRING hold the same empty literal, as BLANK and SPACE both hold one
     * space; Java interns identical string literals, so each pair refers to the same String object
     * and either name can be used.
     */
    public static final String              NO_CHAR = "";
    public static final String              EMPTY_STRING = "";
    public static final String              UNDERSCORE = "_";
    public static final String              BLANK = " ";
    public static final String              SPACE = " ";
    /**
     * Holds the four-letter text null, not a null reference, so comparing it with equals against a
     * real null gives false; it is for printing in place of a missing value.
     */
    public static final String              NULL = "null";
    public static final String              NONE_NULL = "NONE(null)";
    /**
     * Padded as " is, " so a name and a value can sit either side of it.
     */
    public static final String              IS = " is, ";
    public static final String              UNKNOWN = "unknown";
    public static final String              THE = "The ";
    /**
     * Leading and trailing spaces let it sit between a property name and a system name, as THE +
     * "Capacity" + this field + "host1".
     */
    public static final String              PROPERTY_IS_NOT_SET_FOR = " property is not set for ";
    
    /**
     * Written as key=value with no spaces, so any match against these strings must also have no
     * spaces around the equals sign.
     */
    public static final String              RESOURCETYPE_EQUALS_2 = "ResourceType=2";
    public static final String              RESOURCETYPE_EQUALS_3 = "ResourceType=3";
    /**
     * Each units suffix starts with a space, so a number joined to it reads "2.5 units" or "1.0
     * capped units".
     */
    public static final String              UNITS = " units";
    public static final String              CAPPED_UNITS = " capped units";
    public static final String              UNCAPPED_UNITS = " uncapped units";
    
    /**
     * Starts with ", " so it follows another value directly, as in "lp1, lparID: 5".
     */
    public static final String              LPAR_ID_MSG = ", lparID: ";
    public static final String              UNKNOWN_METRICDATA_KEY = "Unknown MetricData Key";
    public static final String              CPUUTILIZATION = "cpuUtilization: ";
    public static final String              CPUUTILIZATIONUNITS = "cpuUtilizationUnits: ";
    public static final String              CPUUTILIZATIONCAPPEDUNITS = "cpuUtilizationCappedUnits: ";
    public static final String              CPUUTILIZATIONUNCAPPEDUNITS = "cpuUtilizationUncappedUnits: ";
    public static final String              COMMANDCONTEXT_IS_NULL = "CommandContext is null for ";
    public static final String              METRICDATACACHE_FOR_PLATFORM_MANAGER = "MetricDataCache for platform Manager ";
    public static final String              PROPERTY = "Property ";
    public static final String              MACHINETYPE = "MachineType";
    public static final String              VALUE = ", value ";
    /**
     * VALUE and IS_INVALID_FOR_SYSTEM both start with ", ", so PROPERTY + name + VALUE + v +
     * IS_INVALID_FOR_SYSTEM + sys forms one comma-separated sentence.
     */
    public static final String              IS_INVALID_FOR_SYSTEM = ", is invalid for system ";
    public static final String              COULD_NOT_FIND = "Could not find ";
    public static final String              PROPERTY_ON = " property on ";
    public static final String              RESOURCE_INSTANCE_FOR_SYSTEM = " resource instance for system ";
    /**
     * Unlike most fragments here it has no leading space, so whatever precedes it must end with
     * one.
     */
    public static final String              DOES_NOT_HAVE_A_RUNSON_RELATIONSHIP_TO_ONE_SERVER = "does not have a runson relationship to exactly one Server";
    public static final String              ALL_REQUIRED_SERVICES_ARE_NOW_ACTIVE = "All required services are now active....";
    public static final String              CREATING_COMMANDCONTEXT = "Creating CommandContext for: ";
    public static final String              UPDATING_COMMANDCONTEXT = "Updating CommandContext for: ";
    public static final String              SETTING_AVAILABLEMETRICS_FOR_LPAR = "Setting availableMetrics for LPAR ";
    public static final String              SETTING_AVAILABLEMETRICS_FOR_HOST = "Setting availableMetrics for Host ";
    public static final String              METRICS_COLLECTION_FOR_TARGET_TYPE = "Metrics collection for target type ";
    public static final String              IS_NOT_SUPPORTED = " is not supported.";
    public static final String              AVAILABLEMETRICS = "availableMetrics for ";
    public static final String              TARGETMCCACHE = "targetMCCache: ";
    public static final String              TARGETMC_FOR_DEVICEID = "Target MC for deviceID ";
    public static final String              IS_NULL = " is null.";
    public static final String              UNKNOWN_TYPE = "Unknown type ";
    public static final String              METRIC_IS_NOT_SUPPORTED_BY_DPSM_RESOURCE_FEATURE = " metric is not supported by DPSM Resource Feature";
    public static final String              METRICDATAPROP = "metricDataProp: ";
    public static final String              UNKNOWN_SYSTEM_TYPE = "Unknown system type ";
    public static final String              METRICDATA_IS_NULL = " metricData is null";
    /**
     * Begins with a space so it can follow a metric or target name directly.
     */
    public static final String              COLLECTION_INTERVAL_TIME_HAS_NOT_BEEN_MET = " collection interval time has not been met.";
    
    public static final String              CACHED_PREVIOUS_STATISTICS_RECORD_IS = "Cached previous statistics record is, ";
    /**
     * Both cache-miss fragments begin with a space and finish the sentence, so only a subject
     * needs to go in front of them.
     */
    public static final String              DOES_NOT_HAVE_CACHED_METRIC_DATA = " does not have cached metric data, will fetch new data from end point.";
    public static final String              IS_EXPIRED_WILL_FETCH_NEW_DATA = " is expired, will fetch new data from end point.";
    public static final String              CACHED_METRICDATA_IS = "Cached MetricData is, ";
    
    public static final String              CACHING_METRIC_DATA = "caching metric data, ";
    public static final String              NO_SUPPORTED_METRIC_FOR_RESOURCE_TYPE = "No supported metric for resource type ";
    public static final String              AND_DEVICEID = ", and deviceID ";
    public static final String              NO_CHANGE_IN_POOL_TOTALS = "no change in pool totals for ";
    
    public static final String              COULD_NOT_GET_ENOUGH_SAMPLING_RECORDS_FOR_LPAR = "could not get enough sampling record for LPAR ";
    public static final String              TO_COMPUTE_CPU_UTILIZATION = " to compute CPU Utilization.";
    public static final String              THE_OPERATINGSYSTEM = "The OperatingSystem ";
    public static final String              DPSM_METRICS_REFRESH_INTERVAL = "DPSM metrics refresh interval is: ";
    public static final String              DPSM_ALLOCATION_METRICS_REFRESH_INTERVAL = "DPSM allocation metrics refresh interval is: ";
    public static final String              DPSM_UTILIZATION_METRICS_REFRESH_INTERVAL = "DPSM utilization metrics refresh interval is: ";
    /**
     * Ends with a space, ready for the interval number; MS can then follow to add the unit text.
     */
    public static final String             REFRESH_INTERVAL_FOR_UTILIZATION_METRICS_HAS_BEEN_SET_TO = "The refresh interval for utilization metrics has been set to ";
    /**
     * Used around a value: SPECIFIED_SAMPLING_RATE + "abc" + IS_NOT_A_VALID_NUMBER reads "The
     * specified sampling rate, abc, is not a valid number."
     */
    public static final String              SPECIFIED_SAMPLING_RATE = "The specified sampling rate, ";
    public static final String              IS_NOT_A_VALID_NUMBER = ", is not a valid number.";
    public static final String              MS = "ms";
    
    /**
     * Two parts of one sentence that a file name joins: the first ends with "in ", and the second
     * starts with a space and ends with "in " for the second file name.
     */
    public static final String              METRIC_POLLING_INTERVALS_SPECIFIED_IN = "Metric polling intervals specified in ";
    public static final String              ARE_NO_LONGER_USED_METRIC_INTERVALS_SHOULD_NOW_BE_SPECIFIED_IN = " are no longer used.  Metric polling intervals should now be specified in ";
    public static final String              DPSM_METRICS_POLLING_INTERVAL = "DPSM metrics polling interval is: ";
    public static final String              DPSM_ALLOCATION_METRICS_POLLING_INTERVAL = "DPSM allocation metrics polling interval is: ";
    public static final String             DPSM_UTILIZATION_METRICS_POLLING_INTERVAL = "DPSM utilization metrics polling interval is: ";
    public static final String             UNABLE_TO_RETRIEVE_SAMPLE_RATE = "DPSM utilization sampling rate could not be retrieved for ";
    /**
     * Pairs with the next field: this one ends with a space for the LPAR name, and the next starts
     * with " which", completing the sentence.
     */
    public static final String              UTILIZATION_AND_PROCESSOR_METRICS_NOT_AVAILABLE_FOR_LPAR = "Capped & Uncapped CPU Utilization Units are not available for LPAR ";
    public static final String              WHICH_IS_CONFIGURED_TO_RUN_IN_DEDICATED_PROCESSOR_MODE = " which is configured to run in dedicated processor mode.";
    
    /**
     * Starts with a space so it can follow one of the "not available" sentences after the target
     * name.
     */
    public static final String              BECAUSE_THE_UTILIZATION_SAMPLING_RATE_IS_ZERO = " because the utilization sampling rate is zero.";
    public static final String              UTILIZATION_METRICS_NOT_AVAILABLE_FOR_HOST = "CPU Utilization % and CPU Utilization Units are not supported for Host ";
    public static final String              IS_RUNNING_IN_DEDICATED_PROCESSOR_MODE = " is running in dedicated processor mode.";
    
    public static final String              SINCE_AN_LPAR = " since an LPAR ";
    public static final String              FOR_LPAR = " for LPAR ";
    /**
     * Opens a single quote that CPU_UTILIZATION_COLLECTION_WILL_BE_DISABLED closes: this + "lp1" +
     * that field reads "Dedicated Processing Mode for LPAR 'lp1' is detected. ..."
     */
    public static final String              DEDICATED_PROCESSING_MODE_FOR_LPAR = "Dedicated Processing Mode for LPAR '";
    public static final String              CPU_UTILIZATION_COLLECTION_WILL_BE_DISABLED = "' is detected. CPU Utilization% metric collection for host hosting this lpar will be disabled.";
    public static final String              THE_PROCESSOR_SHARING_MODE_PROPERTY_COULD_NOT_BE_FOUND_FOR_LPAR = "The Processor Sharing Mode property could not be found for LPAR ";
    
    /**
     * Six uppercase metric keys, one for each pairing of host or LPAR with processor allocation,
     * memory allocation or CPU utilization; exact string matches select the metric.
     */
    public static final String              HOSTPROCALLOC = "HOSTPROCALLOC";
    public static final String              HOSTMEMALLOC = "HOSTMEMALLOC";
    public static final String              HOSTCPUUTIL = "HOSTCPUUTIL";
    public static final String              LPARPROCALLOC = "LPARPROCALLOC";
    public static final String              LPARMEMALLOC = "LPARMEMALLOC";
    public static final String              LPARCPUUTIL = "LPARCPUUTIL";

    /**
     * Error numbers are zero-padded strings, not ints, because an int literal such as 010 is octal
     * in Java and an int would lose the leading zeros when printed.
     */
    public static final String              ERROR_001 = "001";
    
    public static final String              ERROR_003 = "003";
    
    public static final String              ERROR_005 = "005";
  
    public static final String              ERROR_008 = "008";

    public static final String              ERROR_010 = "010";
    
    public static final String              ERROR_016 = "016";
    
    public static final String              ERROR_017 = "017";
    
    /**
     * Starts with ", " so it follows a system name, as in "CEC1, managed by DPSM".
     */
    public static final String              MANAGED_BY_MSG = ", managed by DPSM";
    /**
     * Ends with ", " so the CEC name follows after the comma.
     */
    public static final String              UTILIZATION_DATA_MSG = "Utilization data collection is not enabled for CEC, ";

    /**
     * Uppercase field names for raw data records: configured and currently available memory and
     * processing units.
     */
    public static final String              CFG_MEM = "CFG_MEM";
    public static final String              CURR_AVAIL_MEM = "CURR_AVAIL_MEM";
    public static final String              CFG_PROC_UNITS = "CFG_PROC_UNITS";
    public static final String              CURR_AVAIL_PROC_UNITS = "CURR_AVAIL_PROC_UNITS";
    
    /**
     * Cycle counter field names; they are separate strings, so reading a record by one name does
     * not return the others.
     */
    public static final String              TOTAL_CYCLES = "TOTAL_CYCLES";
    public static final String              TIME_CYCLES = "TIME_CYCLES";
    public static final String              UTILIZED_CYCLES = "UTILIZED_CYCLES";
    
    /**
     * Per-LPAR record field names, including the three cycle split fields CAPPED_CYCLES,
     * UNCAPPED_CYCLES and ENTITLED_CYCLES.
     */
    public static final String              LPAR_ID = "LPAR_ID";
    public static final String              LPAR_NAME = "LPAR_NAME";
    public static final String              CURR_PROCS = "CURR_PROCS";
    public static final String              CURR_MEM = "CURR_MEM";
    public static final String              CAPPED_CYCLES = "CAPPED_CYCLES";
    public static final String              UNCAPPED_CYCLES = "UNCAPPED_CYCLES";
    public static final String              ENTITLED_CYCLES = "ENTITLED_CYCLES";
    
    /**
     * Zero defaults for each numeric type used, so a missing reading becomes 0 rather than a null
     * or a parse failure.
     */
    public static final int    DEFAULT_INTEGER_VALUE = 0;
    public static final long   DEFAULT_LONG_VALUE = 0;
    /**
     * BigInteger.ZERO is an immutable shared instance, so handing out this default cannot let one
     * caller change the value another sees.
     */
    public static final BigInteger   DEFAULT_BIGINTEGER_VALUE = BigInteger.ZERO;
    /**
     * Defined through UNKNOWN, so the default string is "unknown" and would change along with that
     * field.
     */
    public static final String DEFAULT_STRING_UNKNOWN = UNKNOWN;
}
