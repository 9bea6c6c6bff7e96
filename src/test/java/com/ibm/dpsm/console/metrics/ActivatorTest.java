/*
 * Checks the Activator's life cycle on the embedded OSGi framework that ServerStart builds from
 * the shared test data. The first case takes the four tracked services from the static getters,
 * stops the running Activator by hand, starts a new one on the same context, and then stops the
 * whole framework. After that, every getter must give null. The second case starts and stops the
 * framework before any metric call, so the extension runs with none of the plug-in's services.
 */
package com.ibm.dpsm.console.metrics;

import static org.junit.Assert.*;

import com.ibm.director.vsm.common.metrics.VSMMetricConstants;
import com.ibm.dpsm.api.ops.CECManagement;
import com.ibm.dpsm.api.ops.DataModelManagement;
import com.ibm.dpsm.api.ops.UtilizationDataManagement;
import com.ibm.dpsm.console.metrics.common.extension.DPSMVirtualUtilitesExtension;
import com.ibm.dpsm.console.metrics.common.extension.DPSMVirtualUtilitesExtensionTest;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgt.vsm.common.core.VSMException;

import java.util.Locale;

import org.junit.Test;
import org.osgi.framework.BundleContext;

import stubs.ServerStart;

/**
 * Bundle start and stop, and what the plug-in answers once the services are gone.
 */
public class ActivatorTest {

    @Test
    public void startTracksTheFourServicesAndStopClearsThem() throws Exception {
        BundleContext context = ServerStart.start(DPSMVirtualUtilitesExtensionTest.DATA);
        assertNotNull(Activator.getRcs());
        assertTrue(Activator.getCec() instanceof CECManagement);
        assertTrue(Activator.getDmm() instanceof DataModelManagement);
        assertTrue(Activator.getUdm() instanceof UtilizationDataManagement);
        // a stop releases the services that the trackers got, and a new start gets them again
        String[] services = {ResourceCachingService.class.getName(), CECManagement.class.getName(),
                DataModelManagement.class.getName(), UtilizationDataManagement.class.getName()};
        // The instance the framework started is stopped directly, not through the framework. After
        // that, no bundle may be using any of the four references, and each service's name is the
        // assertion message so a failure says which one.
        Activator.getDefault().stop(context);
        for (String service : services) {
            assertNull(service, context.getServiceReference(service).getUsingBundles());
        }
        // A second Activator on the same context must track the services again, and the
        // CECManagement reference is checked as a sample.
        new Activator().start(context);
        assertNotNull(context.getServiceReference(services[1]).getUsingBundles());
        // Stopping the framework also ends the restarted Activator, so the default instance and
        // the context must be gone as well.
        ServerStart.stop();
        assertNull(Activator.getRcs());
        assertNull(Activator.getCec());
        assertNull(Activator.getDmm());
        assertNull(Activator.getUdm());
        assertNull(Activator.getDefault());
        assertNull(Activator.getContext());
    }

    @Test
    public void aMissingServiceFailsTheMetric() throws Exception {
        ServerStart.start(DPSMVirtualUtilitesExtensionTest.DATA);
        ServerStart.stop();
        // After the stop, the getters give null, as the first case checks, so this call must fail
        // instead of reading data.
        VSMException e = assertThrows(VSMException.class, () -> new DPSMVirtualUtilitesExtension()
                .getMetricData(300, VSMMetricConstants.PROCESSOR_ALLOCATION, 0, false, Locale.ENGLISH));
        assertTrue(e.getMessage(), e.getMessage().contains("DNZSDM010E"));
        assertEquals(VSMException.RC_FAILED, e.getRC());
    }
}
