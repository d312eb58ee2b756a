/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here: only what TuxedoMgr
 * calls. A failed Tuxedo call, with its error number.
 */
package weblogic.wtc.jatmi;

public class TPException extends Exception {
	private static final long serialVersionUID = 1L;

	/** No such service. */
	public static final int TPENOENT = 6;

	private final int tperrno;

	public TPException(int tperrno, String message) {
		super(message);
		this.tperrno = tperrno;
	}

	public int gettperrno() {
		return tperrno;
	}
}
