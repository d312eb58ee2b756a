/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here. Each advertised service
 * answers with the text it was sent (an echo service); any other name raises TPENOENT.
 */
package weblogic.wtc.gwt;

import java.util.Set;

import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedBuffer;
import weblogic.wtc.jatmi.TypedString;

public class TuxedoConnection {
	private final Set<String> services;
	private boolean open = true;

	TuxedoConnection(Set<String> services) {
		this.services = services;
	}

	public Reply tpcall(String svc, TypedBuffer data, int flags) throws TPException {
		if (!open || !services.contains(svc)) {
			throw new TPException(TPException.TPENOENT, "no service " + svc);
		}
		final TypedString reply = new TypedString(data.toString());
		return new Reply() {
			public TypedBuffer getReplyBuffer() {
				return reply;
			}
		};
	}

	public void tpterm() {
		open = false;
	}
}
