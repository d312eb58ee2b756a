/*
 * Tests Facade.execTuxedo with a connection factory bound in a JNDI context built afresh for each
 * test: a reply unpacked into a map, a service error, an unknown service and a missing factory.
 */
package com.obbevia.rd2f.tuxedo.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import com.obbevia.rd2f.tuxedo.exception.TuxedoException;

import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.TPException;

public class FacadeTest {

	/**
	 * Returns the expected TuxedoException's message; reaching the line after the try means none
	 * was thrown.
	 */
	private static String failure(String packet, String service) throws Exception {
		try {
			new Facade().execTuxedo(packet, service);
		} catch (TuxedoException e) {
			return e.getMessage();
		}
		throw new AssertionError("TuxedoException expected");
	}

	@Test
	public void execTuxedoUnpacksTheReply() throws Exception {
		SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		builder.bind("tuxedo.services.TuxedoConnection", new TuxedoConnectionFactory("QRYUSER"));
		// After "{D::" come name:value pairs; %3A in a value stands for a colon, and a repeated
		// name such as RES gathers its values into a list.
		Map map = new Facade().execTuxedo("{D::USER:li%3Ami:RES:1|a:RES:2|b:RET_CODE:0000:ERR_MSG:OK}", "QRYUSER");
		assertEquals("li:mi", map.get("USER"));
		assertEquals(List.of("1|a", "2|b"), map.get("RES"));
		assertEquals("0000", map.get("RET_CODE"));
		assertEquals("OK", map.get("ERR_MSG"));

		// A RET_CODE other than 0000 is expected to raise an error carrying ERR_MSG, and an
		// unknown service the TPENOENT code.
		String message = failure("{D::USER:li:RET_CODE:0001:ERR_MSG:busy}", "QRYUSER");
		assertTrue(message, message.contains(Facade.SERVICE_ERR + "busy"));
		message = failure("{D::RET_CODE:0000}", "NOSUCH");
		assertTrue(message, message.contains(Facade.TPERR + TPException.TPENOENT));
	}

	@Test
	public void execTuxedoWithoutFactoryIsANamingError() throws Exception {
		SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		String message = failure("{D::RET_CODE:0000}", "QRYUSER");
		assertTrue(message, message.contains(Facade.NAMINGERR));
	}
}
