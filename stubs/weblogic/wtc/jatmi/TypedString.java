/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here: a STRING buffer.
 */
package weblogic.wtc.jatmi;

public class TypedString implements TypedBuffer {
	private final String text;

	public TypedString(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
