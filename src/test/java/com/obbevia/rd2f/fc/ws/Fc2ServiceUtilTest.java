/*
 * Publishes an FC server over JAX-WS on a free local port once for the class and calls it both
 * through Fc2ServiceUtil and directly through the Axis stub. The server takes user "user",
 * password "pwd" and key "key", which the tests use or alter to provoke errors.
 */
package com.obbevia.rd2f.fc.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URL;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obbevia.rd2f.webservice.util.SignEncrypter;

import stub.FcServer;

public class Fc2ServiceUtilTest {
	private static Endpoint endpoint;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is read and released before the
		// endpoint binds to it.
		ServerSocket socket = new ServerSocket(0);
		url = "http://localhost:" + socket.getLocalPort() + "/fc";
		socket.close();
		endpoint = Endpoint.publish(url, new FcServer("user", "pwd", "key"));
	}

	@AfterClass
	public static void stop() {
		endpoint.stop();
	}

	@Test
	public void singleCallAnswersTheContent() throws Exception {
		Fc2ServiceUtil util = Fc2ServiceUtil.getInstance();
		assertEquals("{\"a\":\"中\"}", util.callFc2Service(url, "S1", "user", "pwd", "{\"a\":\"中\"}", "key", "utf-8"));
		assertEquals("x", util.callFc2Service(url, "S1", "2.0", "user", "pwd", "x", "key", "utf-8"));
		// A wrong password is expected to come back as text, not as an exception, with status -1,
		// error code 1 and the server's message.
		String err = util.callFc2Service(url, "S1", "user", "bad", "x", "key", "utf-8");
		assertTrue(err, err.contains("\"status\":\"-1\"") && err.contains("ErrorCode: 1") && err.contains("wrong user or password"));
	}

	@Test
	public void batchCallAnswersEachRequestInOrder() throws Exception {
		FcRequest[] requests = new FcRequest[2];
		for (int i = 0; i < 2; i++) {
			requests[i] = new FcRequest();
			requests[i].setServiceCode("S" + i);
			// Request 0 is signed with the server's key and request 1 with another, so only the
			// second is expected to fail, with error code 2.
			requests[i].setParams(new Object[] { "c" + i, SignEncrypter.encrypt("c" + i, i == 0 ? "key" : "bad", "utf-8"), "utf-8" });
		}
		FcRequestContainer container = new FcRequestContainer();
		container.setRequests(requests);
		FcResponse[] responses = new FcServiceImplServiceLocator().getFcServiceImplPort(new URL(url))
				.call("user", "pwd", container).getResponses();
		assertEquals(2, responses.length);
		assertEquals("c0", responses[0].getData());
		assertEquals("2", responses[1].getErrCode());
	}
}
