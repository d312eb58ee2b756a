/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here: the answer of a call.
 */
package weblogic.wtc.jatmi;

public interface Reply {
	TypedBuffer getReplyBuffer();
}
