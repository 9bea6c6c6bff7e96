/*
 * Stand-in for the server's IActivationContext: the context of a task run, passed through only.
 */
package com.ibm.usmi.services.task;

public interface IActivationContext {
}
