/*
 * Stand-in for the server's TWGEnvironment: the data directory is the system property twg.datadir.
 */
package com.tivoli.twg.libs;

public class TWGEnvironment {

    public static String getDataDirectory() {
        return System.getProperty("twg.datadir");
    }
}
