/*
 * Stand-in for the WebLogic Tuxedo Connector (WTC), which can't be had here. WebLogic binds the
 * factory in JNDI; here the caller makes it with the names of the services it advertises and binds it.
 */
package weblogic.wtc.gwt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TuxedoConnectionFactory {
	private final Set<String> services;

	public TuxedoConnectionFactory(String... services) {
		this.services = new HashSet<String>(Arrays.asList(services));
	}

	public TuxedoConnection getTuxedoConnection() {
		return new TuxedoConnection(services);
	}
}
