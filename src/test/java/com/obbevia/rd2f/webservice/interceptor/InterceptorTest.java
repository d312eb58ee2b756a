/*
 * Publishes small CXF endpoints on free local ports and sends hand-built SOAP messages through a
 * message-mode Dispatch to test two interceptors taken from TestDb's Spring beans. ReadSoapHeader
 * sits on the server's inbound chain in front of Echo, whose reply shows the content the
 * interceptor passed on. ContentSignInterceptor sits on the client's outbound chain, and Mirror
 * returns each message so the test sees what was sent. Each endpoint is stopped in finally.
 */
package com.obbevia.rd2f.webservice.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.soap.SOAPBinding;

import net.sf.json.JSONObject;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.DispatchImpl;
import org.apache.cxf.jaxws.EndpointImpl;
import org.junit.Test;

import com.obbevia.rd2f.webservice.util.SignEncrypter;

import rd2f.framework.spring.dao.TestDb;

public class InterceptorTest {
	private static final String NS = "http://test.rd2f/";

	/** The test's own operation: answers with the content it receives. */
	@WebService(targetNamespace = NS, serviceName = "EchoService", portName = "EchoPort")
	public static class Echo {
		public String echo(@WebParam(name = "content") String content, @WebParam(name = "sign") String sign,
				@WebParam(name = "charset") String charset) {
			return content;
		}
	}

	/** Answers with the message it receives. */
	@WebServiceProvider(targetNamespace = NS, serviceName = "EchoService", portName = "EchoPort")
	@ServiceMode(Service.Mode.MESSAGE)
	public static class Mirror implements Provider<SOAPMessage> {
		/**
		 * Returning the request unchanged lets the test read the body as the client's interceptors
		 * left it.
		 */
		public SOAPMessage invoke(SOAPMessage request) {
			return request;
		}
	}

	private static String freeUrl() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://localhost:" + socket.getLocalPort() + "/echo";
	}

	private static Dispatch<SOAPMessage> dispatch(String url) {
		Service service = Service.create(new QName(NS, "EchoService"));
		service.addPort(new QName(NS, "EchoPort"), SOAPBinding.SOAP11HTTP_BINDING, url);
		// Message mode hands whole SOAP envelopes to and from the test, so headers can be built by
		// hand.
		return service.createDispatch(new QName(NS, "EchoPort"), SOAPMessage.class, Service.Mode.MESSAGE);
	}

	/** A request whose header carries spid and sppwd, and whose body holds content, sign and charset under wrapper. */
	private static SOAPMessage request(String spid, String sppwd, String wrapper, String content, String sign) throws Exception {
		SOAPMessage message = MessageFactory.newInstance().createMessage();
		SOAPElement auth = message.getSOAPHeader().addChildElement(new QName(NS, "RequestSOAPHeader"));
		auth.addChildElement("spid").addTextNode(spid);
		auth.addChildElement("sppwd").addTextNode(sppwd);
		// A null wrapper puts the three elements straight into the body; otherwise they go under
		// an element of the test namespace with prefix t.
		SOAPElement parent = wrapper == null ? message.getSOAPBody() : message.getSOAPBody().addChildElement(wrapper, "t", NS);
		parent.addChildElement("content").addTextNode(content);
		parent.addChildElement("sign").addTextNode(sign);
		parent.addChildElement("charset").addTextNode("utf-8");
		message.saveChanges();
		return message;
	}

	private static String fault(Dispatch<SOAPMessage> dispatch, SOAPMessage request) {
		try {
			dispatch.invoke(request);
		} catch (WebServiceException e) {
			// String.valueOf turns a null message into text, so the contains checks never meet
			// null.
			return String.valueOf(e.getMessage());
		}
		throw new AssertionError("fault expected");
	}

	@Test
	public void readSoapHeaderChecksPartnerAndSign() throws Exception {
		ReadSoapHeader reader = (ReadSoapHeader) TestDb.beans().getBean("readSoapHeader");
		// Both flags are set to "1" on the shared bean before publishing; the checks below are
		// expected with them set.
		reader.setIfAuth("1");
		reader.setIfDataAuth("1");
		String url = freeUrl();
		EndpointImpl endpoint = new EndpointImpl(new Echo());
		endpoint.getInInterceptors().add(reader);
		endpoint.publish(url);
		try {
			Dispatch<SOAPMessage> dispatch = dispatch(url);
			String content = "{\"a\":\"中\"}";
			String sign = SignEncrypter.encrypt(content, "key1", "utf-8");
			// The password is PWD1 here and pwd1 further down, and both are expected to be
			// accepted.
			SOAPMessage reply = dispatch.invoke(request("sp1", "PWD1", "echo", content, sign));
			// The content Echo returns is expected to carry the partner's id, key, system id and
			// parameter and a gzip flag beside the original field a.
			JSONObject json = JSONObject.fromObject(reply.getSOAPBody().getTextContent());
			assertEquals("中", json.get("a"));
			assertEquals("sp1", json.get("spid"));
			assertEquals("key1", json.get("spkey"));
			assertEquals(10, json.getInt("sysId"));
			assertEquals("param1", json.get("sysParam"));
			assertEquals("0", json.get("gzip"));
			reply = dispatch.invoke(request("sp3", "pwd3", "echo", content, SignEncrypter.encrypt(content, "key3", "utf-8")));
			json = JSONObject.fromObject(reply.getSOAPBody().getTextContent());
			// Partner sp3 is expected to have no system id but still a system parameter.
			assertEquals(false, json.has("sysId"));
			assertEquals("param3", json.get("sysParam"));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(content.getBytes("utf-8"));
			gzip.close();
			// The content is gzipped and Base64-encoded while the sign was made over the plain
			// text, so the check is expected to use the inflated content; gzip then reads 1.
			reply = dispatch.invoke(request("sp1", "pwd1", "echo", Base64.getEncoder().encodeToString(bytes.toByteArray()), sign));
			json = JSONObject.fromObject(reply.getSOAPBody().getTextContent());
			assertEquals("中", json.get("a"));
			assertEquals("1", json.get("gzip"));

			assertTrue(fault(dispatch, request("nobody", "pwd1", "echo", content, sign)).contains("接入商账号不存在:nobody"));
			assertTrue(fault(dispatch, request("sp1", "bad", "echo", content, sign)).contains("接入商密码错误"));
			assertTrue(fault(dispatch, request("sp2", "pwd2", "echo", content, sign)).contains("接入商账号已停用"));
			assertTrue(fault(dispatch, request("sp1", "pwd1", "echo", content, "bad")).contains("数据验证错误"));
		} finally {
			endpoint.stop();
		}
	}

	@Test
	public void contentSignInterceptorChecksPartnerAndSign() throws Exception {
		String url = freeUrl();
		EndpointImpl endpoint = new EndpointImpl(new Mirror());
		endpoint.publish(url);
		try {
			Dispatch<SOAPMessage> dispatch = dispatch(url);
			Client client = ((DispatchImpl) dispatch).getClient();
			client.getOutInterceptors().add((ContentSignInterceptor) TestDb.beans().getBean("contentSignInterceptor"));
			String content = "{\"a\":1}";
			String sign = SignEncrypter.encrypt(content, "key1", "utf-8");
			SOAPMessage reply = dispatch.invoke(request("sp1", "pwd1", null, content, sign));
			// The interceptor is expected to append the partner id to the content before it leaves
			// the client, as the mirrored body shows.
			assertEquals("{\"a\":1,spid:\"sp1\"}", reply.getSOAPBody().getFirstChild().getTextContent());
			assertTrue(fault(dispatch, request("sp1", "pwd1", null, content, "bad")).contains("数据验证错误"));
			assertTrue(fault(dispatch, request("sp1", "bad", null, content, sign)).contains("接入商密码错误"));
			// Wrapping the elements in w is expected to be rejected as a data format error.
			assertTrue(fault(dispatch, request("sp1", "pwd1", "w", content, sign)).contains("数据格式错误"));
			SOAPMessage bare = request("sp1", "pwd1", null, content, sign);
			// Emptying the header and then removing it are both expected to fail as an unknown
			// account with an empty id.
			bare.getSOAPHeader().removeContents();
			assertTrue(fault(dispatch, bare).contains("接入商账号不存在:"));
			bare.getSOAPHeader().detachNode();
			assertTrue(fault(dispatch, bare).contains("接入商账号不存在:"));
		} finally {
			endpoint.stop();
		}
	}
}
