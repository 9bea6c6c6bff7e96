/*
 * Stand-in for the server's ParameterList: a device's common properties, passed through only.
 */
package com.ibm.director.vsm.common.capabilities;

public class ParameterList {
}
