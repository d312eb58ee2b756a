package com.obbevia.rd2f.tuxedo.facade;

import java.io.IOException;

import javax.naming.NamingException;

public class TuxedoMgr {

	/**
	 * Callers must handle both declared checked exceptions, NamingException and IOException.
	 */
	public static String runTuxedoService(String funName, String param)
			throws NamingException, IOException {
		throw new Error("Unresolved compilation problems: \n\tTPException cannot be resolved to a type\n\tTuxedoConnection cannot be resolved to a type\n\tTuxedoConnectionFactory cannot be resolved to a type\n\tTuxedoConnectionFactory cannot be resolved to a type\n\tTypedString cannot be resolved to a type\n\tTypedString cannot be resolved to a type\n\tReply cannot be resolved to a type\n\tweblogic cannot be resolved to a type\n\tweblogic cannot be resolved\n");
	}
}
