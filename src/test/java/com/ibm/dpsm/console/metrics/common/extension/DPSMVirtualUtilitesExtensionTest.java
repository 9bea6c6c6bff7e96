/*
 * Drives one DPSMVirtualUtilitesExtension the way the server's metric service does, against the
 * framework that ServerStart builds from DATA, started once for the class and stopped after it.
 * For each device, a case calls supported before reading values with value or assertValue, and
 * afterwards MetricDataCollector holds a command context for the device. A read with
 * stopMonitoring set drops that context. Expected numbers are worked from the test data and from
 * each other, for example a host's utilization units divided by its processor allocation.
 */
package com.ibm.dpsm.console.metrics.common.extension;

import static com.ibm.director.vsm.common.metrics.VSMMetricConstants.*;
import static org.junit.Assert.*;

import com.ibm.director.vsm.common.capabilities.ParameterList;
import com.ibm.dpsm.api.ops.CECManagement;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.CommandContext;
import com.ibm.dpsm.console.metrics.common.Utils;
import com.ibm.dpsm.console.metrics.metrics.MetricDataCollector;
import com.ibm.dpsm.plugin.westbound.services.CECManagementService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.sysmgt.vsm.common.core.VSMException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.osgi.framework.BundleContext;

import stubs.ServerStart;

/**
 * The extension's metric calls, made as the server makes them: the stand-in services in the
 * embedded OSGi framework, the real Activator, and the extension. Each case has its own devices in
 * the test data (src/test/resources/data), since the plug-in's caches live as long as the JVM.
 */
public class DPSMVirtualUtilitesExtensionTest {

    /**
     * A path relative to the working directory, also used by ActivatorTest and read directly as
     * DATA/systems.properties by monitoringAgainAfterStopTakesNewData.
     */
    public static final String DATA = "src/test/resources/data";

    /**
     * Kept so that a case can register a replacement service in the running framework.
     */
    private static BundleContext context;
    /**
     * Shared by every case, so state left by one case is still there for the next.
     */
    private static DPSMVirtualUtilitesExtension extension;

    @BeforeClass
    public static void startServer() throws Exception {
        context = ServerStart.start(DATA);
        extension = new DPSMVirtualUtilitesExtension();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerStart.stop();
    }

    /** Asks what the server's metric service asks before any metric of a device. */
    private static List<String> supported(long oid) throws VSMException {
        // The compatibility check must pass first. An empty list of available metrics goes in, and
        // the cases compare the returned list in full and in order, since List equality depends on
        // order.
        assertTrue(extension.isCompatibleTarget(oid, 0));
        return extension.getSupportedMetrics(oid, new ArrayList<String>(), Locale.ENGLISH);
    }

    private static Object value(long oid, String metric) throws VSMException {
        // Passing false for stopMonitoring asks for a value. The cases compare the boxed result
        // exactly, so counts must come back as Long and processing units as Double.
        return extension.getMetricData(oid, metric, 0, false, Locale.ENGLISH).getValueObject();
    }

    private static void assertValue(double expected, long oid, String metric) throws VSMException {
        // Utilization values come from division, so they are compared within 1e-9 instead of
        // exactly. For example, 3.6 units over 16 processors is 22.5.
        assertEquals(metric, expected, (Double) value(oid, metric), 1e-9);
    }

    private static void stop(long oid, String metric) throws VSMException {
        // With stopMonitoring set, the call returns no Property at all.
        assertNull(extension.getMetricData(oid, metric, 0, true, Locale.ENGLISH));
    }

    /**
     * Package-private so other tests here can share it. It checks both the return code and that
     * the message contains the text, usually a DNZSDM message ID.
     */
    static void assertFails(int rc, String text, ThrowingRunnable call) {
        VSMException e = assertThrows(VSMException.class, call);
        assertTrue(e.getMessage(), e.getMessage().contains(text));
        assertEquals(rc, e.getRC());
    }

    @Test
    public void refreshIntervalsComeFromVsmmetricAndRiseToTheSamplingRate() throws Exception {
        // These defaults come from vsmmetric.properties in the data directory.
        assertEquals(45000, Activator.getMetricRefreshInterval());
        assertEquals(50000, Activator.getMetricRefreshIntervalAllocation());
        assertEquals(20000, Activator.getMetricRefreshIntervalUtilization());
        // Neither the value 10 nor a non-number may change the 20000 ms utilization interval.
        Activator.updateMetricRefreshIntervalUtilization("10");
        Activator.updateMetricRefreshIntervalUtilization("ten");
        assertEquals(20000, Activator.getMetricRefreshIntervalUtilization());
        // Reading device 700's metrics must raise the utilization interval to 90000 ms.
        supported(700);
        assertEquals(90000, Activator.getMetricRefreshIntervalUtilization());
    }

    @Test
    public void compatibleTargetsAreDpsmHostsAndLpars() {
        assertTrue(extension.isCompatibleTarget(100, 0));
        assertTrue(extension.isCompatibleTarget(110, 0));
        // The same device is refused under command 9, so both the device and the command decide.
        assertFalse(extension.isCompatibleTarget(100, 9));
        assertFalse(extension.isCompatibleTarget(600, 0));
        assertFalse(extension.isCompatibleTarget(999, 0));
    }

    @Test
    public void supportedMetricsOfHostsAndLpars() throws Exception {
        // A host lists the AVAILABLE metrics, while an LPAR lists capped and uncapped units and
        // entitled units instead.
        assertEquals(List.of(CPU_UTILIZATION, CPU_UTILIZATION_UNITS, PROCESSOR_ALLOCATION, AVAILABLE_PROCESSORS,
                AVAILABLE_PROCESSING_UNITS, MEMORY_ALLOCATION, AVAILABLE_MEMORY), supported(100));
        assertEquals(List.of(CPU_UTILIZATION, CPU_UTILIZATION_UNITS, CPU_UTILIZATION_CAPPEDUNITS, CPU_UTILIZATION_UNCAPPEDUNITS,
                PROCESSOR_ALLOCATION, ENTITLED_PROCESSING_UNITS, MEMORY_ALLOCATION), supported(110));
        // The LPAR's context carries its host's MTMS together with the LPAR's own ID.
        CommandContext lpar = MetricDataCollector.getCommandContext("110");
        assertEquals("1234-ABC*SNA", lpar.getMtms());
        assertTrue(lpar.isLPAR());
        assertEquals("1", lpar.getLparID());
        // a sampling rate of 0 drops the CPU utilization metrics
        assertEquals(List.of(PROCESSOR_ALLOCATION, AVAILABLE_PROCESSORS, AVAILABLE_PROCESSING_UNITS, MEMORY_ALLOCATION,
                AVAILABLE_MEMORY), supported(400));
        assertEquals(List.of(PROCESSOR_ALLOCATION, ENTITLED_PROCESSING_UNITS, MEMORY_ALLOCATION), supported(410));
    }

    @Test
    public void hostAllocationOnlineAndOffline() throws Exception {
        supported(200);
        // Processors and memory come back as Long, and processing units as Double: 4 processors
        // but 4.5 units.
        assertEquals(16L, value(200, PROCESSOR_ALLOCATION));
        assertEquals(4L, value(200, AVAILABLE_PROCESSORS));
        assertEquals(4.5, value(200, AVAILABLE_PROCESSING_UNITS));
        assertEquals(65536L, value(200, MEMORY_ALLOCATION));
        assertEquals(12288L, value(200, AVAILABLE_MEMORY));
        // offline: from the host's resource pools
        supported(300);
        assertEquals(24L, value(300, PROCESSOR_ALLOCATION));
        assertEquals(7L, value(300, AVAILABLE_PROCESSORS));
        assertEquals(7.5, value(300, AVAILABLE_PROCESSING_UNITS));
        assertEquals(32768L, value(300, MEMORY_ALLOCATION));
    }

    @Test
    public void hostCpuUtilizationFromPoolSamplesAndFromAnLparRead() throws Exception {
        supported(200);
        // 3.6 units of the host's 16 allocated processors gives 3.6 / 16 × 100 = 22.5.
        assertValue(22.5, 200, CPU_UTILIZATION);
        assertValue(3.6, 200, CPU_UTILIZATION_UNITS);
        // an LPAR read caches its host's values: (0.6 + 1.5) units of 16 processors
        supported(110);
        supported(100);
        value(110, CPU_UTILIZATION);
        assertValue(13.125, 100, CPU_UTILIZATION);
        assertValue(2.1, 100, CPU_UTILIZATION_UNITS);
    }

    @Test
    public void lparProcessorsAndMemory() throws Exception {
        supported(110);
        supported(120);
        supported(310);
        assertEquals(4L, value(110, PROCESSOR_ALLOCATION));
        assertEquals(1.5, value(110, ENTITLED_PROCESSING_UNITS));
        // LPAR 120 is the one not in shared mode, as isProcSharedMode shows below, and its 2.0
        // entitled units equal its 2 processors.
        assertEquals(2L, value(120, PROCESSOR_ALLOCATION));
        assertEquals(2.0, value(120, ENTITLED_PROCESSING_UNITS));
        // not running: the current allocation
        assertEquals(3L, value(310, PROCESSOR_ALLOCATION));
        assertEquals(2.5, value(310, ENTITLED_PROCESSING_UNITS));
        assertEquals(16384L, value(110, MEMORY_ALLOCATION));
        // offline: the memory allocation setting
        assertEquals(8192L, value(310, MEMORY_ALLOCATION));
    }

    @Test
    public void lparCpuUtilizationInBothProcessorModes() throws Exception {
        supported(110);
        supported(120);
        // For 110, capped plus uncapped units, 0.4 + 0.2, equal the 0.6 utilization units.
        assertValue(60.0, 110, CPU_UTILIZATION);
        assertValue(0.6, 110, CPU_UTILIZATION_UNITS);
        assertValue(0.4, 110, CPU_UTILIZATION_CAPPEDUNITS);
        assertValue(0.2, 110, CPU_UTILIZATION_UNCAPPEDUNITS);
        // processor mode 255: idle cycles are not utilization
        assertValue(75.0, 120, CPU_UTILIZATION);
        assertValue(1.5, 120, CPU_UTILIZATION_UNITS);
        assertValue(1.6, 120, CPU_UTILIZATION_CAPPEDUNITS);
        assertValue(0.4, 120, CPU_UTILIZATION_UNCAPPEDUNITS);
    }

    @Test
    public void monitoringAgainAfterStopTakesNewData() throws Exception {
        supported(210);
        // This first read gives 4 from the file's data.
        assertEquals(4L, value(210, PROCESSOR_ALLOCATION));
        stop(210, PROCESSOR_ALLOCATION);
        // The stop drops the device's command context.
        assertNull(MetricDataCollector.getCommandContext("210"));
        Properties changed = new Properties();
        try (InputStream in = new FileInputStream(DATA + "/systems.properties")) {
            changed.load(in);
        }
        // The edited key is LPAR 1 of CEC CECP. The next read giving 6 rather than 4 shows it
        // belongs to device 210 and was taken from the newly registered service.
        changed.setProperty("cec.CECP.lpar.1.RUNTIME_PROCS", "6");
        context.registerService(CECManagement.class.getName(), new CECManagementService(changed), null);
        supported(210);
        assertEquals(6L, value(210, PROCESSOR_ALLOCATION));
    }

    @Test
    public void operatingSystemGivesTheMetricsOfItsLpar() throws Exception {
        // The OS device 130 reports its LPAR 120's metric list, and reading through it marks 120's
        // context as monitoring that metric.
        assertEquals(supported(120), supported(130));
        assertEquals(8192L, value(130, MEMORY_ALLOCATION));
        assertTrue(MetricDataCollector.getCommandContext("120").isMonitoring(MEMORY_ALLOCATION));
        stop(130, MEMORY_ALLOCATION);
        CommandContext lpar = MetricDataCollector.getCommandContext("120");
        // Stopping through the OS device must either drop the LPAR's context or clear that metric
        // from it, and either outcome passes.
        assertTrue(lpar == null || !lpar.isMonitoring(MEMORY_ALLOCATION));
    }

    @Test
    public void metricErrors() throws Exception {
        // Capped units are an LPAR metric, so a host refuses them as not supported, not as failed.
        assertFails(VSMException.RC_NOT_SUPPORTED, "Unknown type", () -> value(100, CPU_UTILIZATION_CAPPEDUNITS));
        supported(310);
        // 310 is the LPAR that is not running, which still has allocation values above.
        assertFails(VSMException.RC_FAILED, "offline LPAR", () -> value(310, CPU_UTILIZATION));
        supported(410);
        // 410 has a sampling rate of 0, so CPU utilization is missing from its list. Asking for it
        // anyway fails with RC_COMPLETED_WITH_FAILURES rather than RC_FAILED.
        assertFails(VSMException.RC_COMPLETED_WITH_FAILURES, "Unable to get CPU utilization", () -> value(410, CPU_UTILIZATION));
        supported(320);
        assertFails(VSMException.RC_COMPLETED_WITH_FAILURES, "Not able to compute CPU utilization", () -> value(320, CPU_UTILIZATION));
        // a MachineType of 5 characters
        assertFails(VSMException.RC_FAILED, "DNZSDM008E", () -> supported(500));
        // an offline host without a processor pool
        assertFails(VSMException.RC_FAILED, "DNZSDM017E", () -> value(500, PROCESSOR_ALLOCATION));
    }

    @Test
    public void childrenExtendedPropertiesAndCommandsAreNotSupported() {
        // All three calls give RC_NOT_SUPPORTED with the same message ID, whatever arguments are
        // passed, here a null role and a null activation context.
        assertFails(VSMException.RC_NOT_SUPPORTED, "DNZSDM016E", () -> extension.getChildren(100, null, false, Locale.ENGLISH));
        assertFails(VSMException.RC_NOT_SUPPORTED, "DNZSDM016E", () -> extension.getExtendedProperties(100, new ParameterList(), Locale.ENGLISH));
        assertFails(VSMException.RC_NOT_SUPPORTED, "DNZSDM016E", () -> extension.runCommand(1, 100, new ArrayList<Property>(), null, Locale.ENGLISH));
    }

    @Test
    public void collectorTellsSharedModeAndFindsTheLparsOfAHost() throws Exception {
        MetricDataCollector collector = MetricDataCollector.instance();
        // 110 counts as shared and 120 does not. A host has no sharing mode, so asking about it
        // fails with DNZSDM005E.
        assertTrue(collector.isProcSharedMode(Utils.getTargetMEP(110), false));
        assertFalse(collector.isProcSharedMode(Utils.getTargetMEP(120), false));
        assertFails(VSMException.RC_FAILED, "DNZSDM005E", () -> collector.isProcSharedMode(Utils.getTargetMEP(100), false));
        Set<String> guids = new HashSet<String>();
        // Starting from LPAR 110, the collector finds every LPAR of its host, 110 included. GUIDs
        // are compared as a set, so order does not count.
        for (ResourceReference lpar : collector.getLparsOffHost(Utils.getTargetMEP(110), false)) {
            guids.add(lpar.getGUID());
        }
        assertEquals(Set.of("L110", "L120"), guids);
    }
}
