/*
 * Makes one synchronous call to a Tuxedo service over WebLogic's WTC connection factory, which is
 * looked up by JNDI name on every call, sending and receiving a string buffer.
 */
package com.obbevia.rd2f.tuxedo.facade;

import java.io.IOException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedString;

public class TuxedoMgr {

	/**
	 * Callers must handle the declared checked exceptions, NamingException, IOException and
	 * TPException.
	 */
	public static String runTuxedoService(String funName, String param)
			throws NamingException, IOException, TPException {
		InitialContext ctx = new InitialContext();
		TuxedoConnectionFactory tcf = (TuxedoConnectionFactory) ctx.lookup("tuxedo.services.TuxedoConnection");
		TuxedoConnection conn = tcf.getTuxedoConnection();
		try {
			// No flags are passed. The reply buffer is cast to TypedString, so a reply of another
			// buffer type throws ClassCastException.
			Reply reply = conn.tpcall(funName, new TypedString(param), 0);
			TypedString data = (TypedString) reply.getReplyBuffer();
			return data.toString();
		} finally {
			// tpterm runs in finally, so the connection is ended whether tpcall returns, throws
			// TPException or the cast fails.
			conn.tpterm();
		}
	}
}
