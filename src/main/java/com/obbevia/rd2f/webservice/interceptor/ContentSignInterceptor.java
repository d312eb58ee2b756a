/*
 * Checks a signed SOAP message: it authenticates the partner named in the RequestSOAPHeader
 * against TB_PARTNER, verifies the body's signature, and writes the content back with the partner
 * id appended. handleMessage calls checkSpAuth, which stores the partner's sign key in the spkey
 * field, and then checkSign, which reads that key, so they must run in that order. Any failure is
 * rethrown as a CXF Fault.
 */
package com.obbevia.rd2f.webservice.interceptor;

import com.obbevia.rd2f.webservice.common.Constants;
import com.obbevia.rd2f.webservice.util.SignEncrypter;

import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rd2f.framework.spring.dao.JdbcDao;

public class ContentSignInterceptor extends AbstractPhaseInterceptor {

	/**
	 * Must be injected through setJdbc; without it the query in checkSpAuth throws, which is
	 * caught and reported as an unknown partner.
	 */
	private JdbcDao jdbc = null;
	private SAAJOutInterceptor saa = new SAAJOutInterceptor();
	private String spid = null;
	private String sppwd = null;
	private String spkey = null;

	public ContentSignInterceptor() {
		// The body is written into the SOAPMessage in the marshal phase, so it is read before the
		// message is sent, at the end of the protocol phases.
		super(Phase.PRE_PROTOCOL_ENDING);
		getAfter().add(SAAJOutInterceptor.class.getName());

	}

	/*
	 *    
	 * @see org.apache.cxf.phase.Interceptor#handleMessage(org.apache.cxf.message.Message)  
	 */
	public void handleMessage(Message message) throws Fault {
		System.out.println("enter");
		final Exchange ex = message.getExchange();
		System.out.println("enter=" + ex.getOutMessage().getContent(SoapMessage.class));
		SOAPMessage mess = message.getContent(SOAPMessage.class);
		if (mess == null) {
			mess = message.getContent(SOAPMessage.class);
		}
		SOAPHeader head = null;
		SOAPBody body = null;
		try {
			head = mess.getSOAPHeader();
			body = mess.getSOAPBody();
			System.out.println("body=" + body);
		} catch (SOAPException e1) {
			e1.printStackTrace();
		}

		if (null == head) {
			throw new Fault(new SOAPException("接入商账号不存在:"));
		}
		try {
			// Cleared so credentials from an earlier message are not checked when this header
			// lacks them.
			spid = null;
			sppwd = null;
			NodeList nodeList = head.getElementsByTagName("RequestSOAPHeader");
			// Scans the direct children of every RequestSOAPHeader element; only element nodes
			// with a child are read, and a later spid or sppwd overwrites an earlier one.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i).getFirstChild();
				while (node != null) {
					if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getLocalName() != null) && (node.getFirstChild() != null)) {
						if (node.getLocalName().equals("spid")) {
							spid = node.getFirstChild().getTextContent();
						}
						if (node.getLocalName().equals("sppwd")) {
							sppwd = node.getFirstChild().getTextContent();
						}
					}
					node = node.getNextSibling();
				}
			}
			// "0" passes; "1" means no single matching partner or a lookup error, "2" a password
			// mismatch.
			String status = checkSpAuth(spid, sppwd);
			if (status.equals("1")) {
				throw new SOAPException("接入商账号不存在:" + spid);
			}
			if (status.equals("2")) {
				throw new SOAPException("接入商密码错误");
			}
			NodeList bodyList = body.getChildNodes();
			System.out.println("body2=" + mess.getSOAPBody());
			System.out.println(body.getChildNodes());
			// The body's first three child nodes are taken by position as content, signature and
			// charset; fewer than three is a format error.
			if ((bodyList != null) && (bodyList.getLength() > 2)) {
				Node node0 = bodyList.item(0);
				String content = node0.getTextContent();
				System.out.println(content);
				String sign = bodyList.item(1).getTextContent();
				String charset = bodyList.item(2).getTextContent();
				System.out.println(content);
				content = checkSign(spid, spkey, content, sign, charset);

				if (content.equals(Constants.RETURN_STATUS_SIGNFAIL)) {
					throw new SOAPException("数据验证错误");
				} else {
					// Puts the content, now carrying the partner id, into the first node inside
					// the body's first child.
					body.getFirstChild().getFirstChild().setTextContent(content);
				}
			} else {
				throw new SOAPException("数据格式错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Fault(e);
		}
	}

	/**
	 * Requires exactly one partner row and compares passwords after lowercasing both; any
	 * exception, including a null pwd, maps to "1". On success the sign key is kept in spkey for
	 * checkSign.
	 */
	private String checkSpAuth(String id, String pwd) {
		String sql = " select * from TB_PARTNER t where t.V_PARTNER_CODE=?";
		try {
			List list = this.jdbc.executeQueryList(sql, new Object[] { id });
			if ((list == null) || (list.size() != 1)) {
				return "1";
			}
			Map map = (Map) list.get(0);
			if (!map.get("V_PARTNER_PWD").toString().toLowerCase().equals(pwd.toLowerCase())) {
				return "2";
			}
			this.spkey = (String) map.get("V_SIGN_KEY");

			return "0";
		} catch (Exception e) {
			e.printStackTrace();

			return "1";
		}
	}

	private String checkSign(String id, String pkey, String content, String sign, String charset) {
		String newsign = null;
		try {
			// The signature is recomputed from content, key and charset and compared ignoring
			// case; a mismatch or any exception yields "9".
			newsign = SignEncrypter.encrypt(content, pkey, charset);
			if (!newsign.toLowerCase().equals(sign.toLowerCase())) {
				return Constants.RETURN_STATUS_SIGNFAIL;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Constants.RETURN_STATUS_SIGNFAIL;
		}

		// Drops the last character, taken as the closing brace, and appends the id: {"a":1} with
		// id x becomes {"a":1,spid:"x"}. Empty content throws here, outside the try, and surfaces
		// as a Fault in handleMessage.
		content = content.substring(0, content.length() - 1) + "," + "spid" + ":\"" + id + "\"" + "}";
		return content;
	}

	public void handleFault(Message message) {
		System.out.println("error");
	}

	public JdbcDao getJdbc() {
		return this.jdbc;
	}

	public void setJdbc(JdbcDao jdbc) {
		this.jdbc = jdbc;
	}
}
