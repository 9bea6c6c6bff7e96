/*
 * Stand-in for the server's ResourceCachingException: a resource cache query failed.
 */
package com.ibm.sysmgmt.resource.caching;

public class ResourceCachingException extends Exception {

    public ResourceCachingException(String message) {
        super(message);
    }
}
