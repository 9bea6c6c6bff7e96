/*
 * Stand-in for the server's VSMMetricUtil: metric polling intervals from vsmmetric.properties
 * in the data directory.
 */
package com.ibm.director.vsm.services.metrics;

import com.tivoli.twg.libs.TWGEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VSMMetricUtil {

    /**
     * @return the interval (ms) under the key interval.&lt;type&gt;, else dflt
     */
    public static long getInterval(int type, Long dflt) {
        return readInterval("interval." + type, dflt);
    }

    /**
     * @return the interval (ms) under the key interval.&lt;type&gt;.&lt;scope&gt;, else dflt
     */
    public static long getInterval(int type, int scope, Long dflt) {
        return readInterval("interval." + type + "." + scope, dflt);
    }

    private static long readInterval(String key, Long dflt) {
        Properties intervals = new Properties();
        try (InputStream in = new FileInputStream(new File(TWGEnvironment.getDataDirectory(), "vsmmetric.properties"))) {
            intervals.load(in);
            String value = intervals.getProperty(key);
            return (value == null) ? dflt : Long.parseLong(value.trim());
        } catch (IOException | NumberFormatException e) {
            return dflt;
        }
    }
}
