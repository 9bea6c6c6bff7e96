/*
 * Stand-in for the server's ProductInfoGlobalizationService: a product string is the system
 * property of that name, or null when it is not set.
 */
package com.ibm.sysmgmt.utils;

import java.util.Locale;

public class ProductInfoGlobalizationService {

    public static String getString(String key, Locale locale) {
        return System.getProperty(key);
    }
}
