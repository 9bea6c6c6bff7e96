/*
 * Stand-in for the server's IManageableElement: any element of the server's model.
 */
package com.ibm.usmi.services.manageableelement;

public interface IManageableElement {
}
