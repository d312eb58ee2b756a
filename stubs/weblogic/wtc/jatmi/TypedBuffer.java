/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here: the type of the data
 * sent to and answered by a Tuxedo service.
 */
package weblogic.wtc.jatmi;

public interface TypedBuffer {
}
