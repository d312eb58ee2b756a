/*
 * Checked exception built from a message, a cause or both, passing them to Exception unchanged.
 */
package rd2f.exception;

/**系统异常*/
public class SysException extends Exception {

	private static final long serialVersionUID = 1L;

	public SysException(String message) {
		super(message);
	}

	public SysException(Throwable cause) {
		super(cause);
	}

	public SysException(String message, Throwable cause) {
		super(message, cause);
	}
}
