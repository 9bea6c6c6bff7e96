/*
 * Stand-in for the server's IManageableEndpoint: a component that is a system (Server or
 * OperatingSystem).
 */
package com.ibm.usmi.services.manageableendpoint;

import com.ibm.usmi.services.manageablecomponent.IManageableComponent;

public interface IManageableEndpoint extends IManageableComponent {
}
