/*
 * Stand-in for the systems-management server's start-up and metric service: it loads the data
 * file, starts an embedded OSGi framework with the stand-in services, starts the plug-in's
 * Activator on it and asks the plug-in for the metrics of devices as the server's metric service
 * does.
 *
 * Usage: ServerStart <data directory> <OID>[:<metric>] ...
 */
package stubs;

import com.ibm.dpsm.api.ops.CECManagement;
import com.ibm.dpsm.api.ops.DataModelManagement;
import com.ibm.dpsm.api.ops.UtilizationDataManagement;
import com.ibm.dpsm.console.metrics.Activator;
import com.ibm.dpsm.console.metrics.common.extension.DPSMVirtualUtilitesExtension;
import com.ibm.dpsm.datamodel.wb.DataModelManagementImpl;
import com.ibm.dpsm.plugin.westbound.services.CECManagementService;
import com.ibm.dpsm.plugin.westbound.services.UtilizationDataManagementService;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgt.vsm.common.core.VSMException;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ServerStart {

    private static Framework framework;

    /**
     * Loads dataDir/systems.properties, starts the framework, registers the four services and
     * starts the plug-in's Activator.
     *
     * @return the framework's bundle context, on which the services are registered
     */
    public static BundleContext start(String dataDir) throws Exception {
        System.setProperty("twg.datadir", new File(dataDir).getAbsolutePath());
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "systems.properties"))) {
            data.load(in);
        }
        UsmiService.load(data);

        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        context.registerService(ResourceCachingService.class.getName(), new ResourceCachingService(), null);
        context.registerService(CECManagement.class.getName(), new CECManagementService(data), null);
        context.registerService(DataModelManagement.class.getName(), new DataModelManagementImpl(), null);
        context.registerService(UtilizationDataManagement.class.getName(), new UtilizationDataManagementService(data), null);
        new Activator().start(context);
        return context;
    }

    /**
     * Stops the plug-in's Activator and the framework.
     */
    public static void stop() throws Exception {
        Activator.getDefault().stop(Activator.getContext());
        framework.stop();
        framework.waitForStop(10000);
    }

    public static void main(String[] args) throws Exception {
        start(args[0]);
        try {
            DPSMVirtualUtilitesExtension extension = new DPSMVirtualUtilitesExtension();
            for (int i = 1; i < args.length; i++) {
                String[] device = args[i].split(":", 2);
                long oid = Long.parseLong(device[0]);
                System.out.println(oid + " compatible: " + extension.isCompatibleTarget(oid, 0));
                List<String> metrics = new ArrayList<String>();
                try {
                    extension.getSupportedMetrics(oid, metrics, Locale.getDefault());
                    System.out.println(oid + " supported metrics: " + metrics);
                } catch (VSMException e) {
                    System.out.println(oid + " supported metrics: " + e.getMessage() + " (rc " + e.getRC() + ")");
                }
                if (device.length > 1) {
                    metrics = List.of(device[1]);
                }
                for (String metric : metrics) {
                    try {
                        System.out.println(oid + " " + metric + " = " + extension.getMetricData(oid, metric, 0, false, Locale.getDefault()).getValueObject());
                    } catch (VSMException e) {
                        System.out.println(oid + " " + metric + ": " + e.getMessage() + " (rc " + e.getRC() + ")");
                    }
                }
                for (String metric : metrics) {
                    try {
                        extension.getMetricData(oid, metric, 0, true, Locale.getDefault());
                    } catch (VSMException e) {
                        System.out.println(oid + " " + metric + " stop: " + e.getMessage() + " (rc " + e.getRC() + ")");
                    }
                }
                System.out.println(oid + " monitoring stopped");
            }
        } finally {
            stop();
        }
    }
}
