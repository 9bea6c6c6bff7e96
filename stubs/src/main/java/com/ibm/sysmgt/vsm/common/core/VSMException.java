/*
 * Stand-in for the server's VSMException: the error the metric service receives, with a return code.
 */
package com.ibm.sysmgt.vsm.common.core;

public class VSMException extends Exception {

    public static final int RC_FAILED = 1;
    public static final int RC_NOT_SUPPORTED = 2;
    public static final int RC_COMPLETED_WITH_FAILURES = 3;

    private int rc = RC_FAILED;

    public VSMException(String message) {
        super(message);
    }

    public VSMException(String message, int rc) {
        super(message);
        this.rc = rc;
    }

    public VSMException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public void setRC(int rc) {
        this.rc = rc;
    }

    public int getRC() {
        return rc;
    }
}
