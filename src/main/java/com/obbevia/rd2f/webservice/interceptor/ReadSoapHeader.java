/*
 * Unwraps and checks an inbound request in the pre-protocol phase. handleMessage optionally
 * authenticates the partner from the RequestSOAPHeader when ifAuth is "1", then passes content,
 * signature and charset from the body to checkSign, which decompresses, verifies the signature
 * when ifDataAuth is "1", and returns enriched JSON that replaces the original text. Partner
 * details reach checkSign through a local map, not through fields. Any failure becomes a CXF
 * Fault.
 */
package com.obbevia.rd2f.webservice.interceptor;

import com.obbevia.rd2f.framework.util.CompressUtils;
import com.obbevia.rd2f.webservice.common.Constants;
import com.obbevia.rd2f.webservice.util.SignEncrypter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import net.sf.json.JSONObject;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.saaj.SAAJInInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rd2f.framework.spring.dao.JdbcDao;

public class ReadSoapHeader extends AbstractPhaseInterceptor<SoapMessage> {

	private JdbcDao jdbc = null;
	private SAAJInInterceptor saa = new SAAJInInterceptor();
	/**
	 * Each flag enables its check only when exactly "1"; any other value set through the setters
	 * turns it off.
	 */
	private String ifAuth = Constants.SP_SECURITY_NO;
	private String ifDataAuth = Constants.DATA_SECURITY_NO;
	private String spid = "";
	private String sppwd = null;
	private String spkey = "";

	public ReadSoapHeader() {
		super(Phase.PRE_PROTOCOL);
		getAfter().add(SAAJInInterceptor.class.getName());

	}

	/*
	 *  
	 * @see org.apache.cxf.phase.Interceptor#handleMessage(org.apache.cxf.message.Message)
	 */
	public void handleMessage(SoapMessage message) throws Fault {
		SOAPMessage mess = message.getContent(SOAPMessage.class);
		if (mess == null) {
			// With no SAAJ message present yet, the held SAAJInInterceptor builds one on this
			// message.
			saa.handleMessage(message);
			mess = message.getContent(SOAPMessage.class);
		}
		SOAPHeader head = null;
		SOAPBody body = null;
		try {
			head = mess.getSOAPHeader();
			body = mess.getSOAPBody();
		} catch (SOAPException e1) {
			e1.printStackTrace();
		}

		// Without a header, a required partner check fails at once; if data checking is off too
		// the message passes untouched, otherwise processing continues without reading the header.
		if (null == head) {
			if (ifAuth.equals(Constants.SP_SECURITY_YES)) {
				throw new Fault(new SOAPException("接入商账号不存在:"));
			}
			if (!ifDataAuth.equals(Constants.DATA_SECURITY_YES)) {
				return;
			}
		}
		try {
			Map accmap = null;
			String reqSpid = "";
			String reqSppwd = null;
			String reqSpkey = "";
			// With partner auth off, accmap stays null and the empty id and key defaults reach
			// checkSign.
			if (ifAuth.equals(Constants.SP_SECURITY_YES)) {
				NodeList nodeList = head.getElementsByTagName("RequestSOAPHeader");

				for (int i = 0; i < nodeList.getLength(); i++) {

					Node nodeAuth = nodeList.item(i);
					Node node = nodeAuth.getFirstChild();
					while (node != null) {
						if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getLocalName() != null)
								&& (node.getFirstChild() != null)) {
							if (node.getLocalName().equals("spid")) {
								reqSpid = node.getFirstChild().getTextContent();
							}
							if (node.getLocalName().equals("sppwd")) {
								reqSppwd = node.getFirstChild().getTextContent();
							}
						}
						node = node.getNextSibling();
					}
				}

				accmap = checkSpAuth(reqSpid, reqSppwd);
				// Codes from checkSpAuth: "1" unknown partner or lookup error, "2" wrong password,
				// "3" disabled account.
				if (accmap.get("status").equals("1")) {
					throw new SOAPException("接入商账号不存在:" + reqSpid);
				}
				if (accmap.get("status").equals("2")) {
					throw new SOAPException("接入商密码错误");
				}
				if (accmap.get("status").equals("3")) {
					throw new SOAPException("接入商账号已停用");
				}
				reqSpkey = (String) accmap.get("spkey");
			}

			// The values sit under the body's first child: its first three child nodes, by
			// position, are content, signature and charset, and whitespace text nodes count toward
			// those positions.
			NodeList bodyList = body.getFirstChild().getChildNodes();
			if ((bodyList != null) && (bodyList.getLength() > 2)) {
				Node node0 = bodyList.item(0);
				Node node1 = bodyList.item(1);
				String content = node0.getTextContent();
				String sign = node1.getTextContent();
				String charset = bodyList.item(2).getTextContent();
				content = checkSign(reqSpid, reqSpkey, content, sign, charset, accmap);

				if (content.equals(Constants.RETURN_STATUS_SIGNFAIL)) {
					throw new SOAPException("数据验证错误");
				} else {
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
	 * Requires exactly one partner row and a case-insensitive password match, then rejects
	 * N_STATUS "2" as disabled. Only the success map carries spkey, sysId and sysParam; a null pwd
	 * or any query error yields status "1".
	 */
	private Map checkSpAuth(String id, String pwd) {
		String sql = " select t.* from TB_PARTNER t where t.V_PARTNER_CODE=?";
		Map statusMap = new HashMap();
		try {
			List list = this.jdbc.executeQueryList(sql, new Object[] { id });
			if ((list == null) || (list.size() != 1)) {
				statusMap.put("status", "1");
				return statusMap;
			}
			Map map = (Map) list.get(0);
			if (!map.get("V_PARTNER_PWD").toString().toLowerCase().equals(pwd.toLowerCase())) {
				statusMap.put("status", "2");
				return statusMap;
			}
			if (map.get("N_STATUS").toString().equals("2")) {
				statusMap.put("status", "3");
				return statusMap;
			}
			statusMap.put("spkey", map.get("V_SIGN_KEY"));
			statusMap.put("status", "0");
			statusMap.put("sysId", map.get("N_SYSID"));
			statusMap.put("sysParam", map.get("V_SYS_PARAM"));

			return statusMap;
		} catch (Exception e) {
			e.printStackTrace();
			statusMap.put("status", "1");
			return statusMap;
		}
	}

	private String checkSign(String id, String pkey, String content, String sign, String charset, Map map)
			throws IOException {
		JSONObject jsonObject = null;
		String newsign = null;
		String ifGzip = Constants.DATA_GZIP_NO;
		// Content whose first character is neither "{" nor "<" is treated as compressed and
		// decoded by CompressUtils.gzipDecompress with the given charset; empty content throws
		// here.
		if ((!content.substring(0, 1).equals("{")) && (!content.substring(0, 1).equals("<"))) {
			content = CompressUtils.gzipDecompress(content, charset);

			jsonObject = JSONObject.fromObject(content);
			// ifGzip ends "1" only when the content was compressed and its JSON has no gzip key;
			// otherwise it stays "0".
			if (jsonObject.get("gzip") == null)
				ifGzip = Constants.DATA_GZIP_YES;
		} else {
			jsonObject = JSONObject.fromObject(content);
			if (jsonObject.get("gzip") == null) {
				ifGzip = Constants.DATA_GZIP_NO;
			}
		}
		if (ifDataAuth.equals(Constants.DATA_SECURITY_YES)) {
			try {
				// The signature is checked against the decompressed text, so it must match the
				// uncompressed JSON.
				newsign = SignEncrypter.encrypt(content, pkey, charset);
				if (!newsign.toLowerCase().equals(sign.toLowerCase())) {
					return Constants.RETURN_STATUS_SIGNFAIL;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Constants.RETURN_STATUS_SIGNFAIL;
			}
		}

		jsonObject = JSONObject.fromObject(content);
		// Any gzip value sent in the request is replaced by the computed flag.
		jsonObject.put("gzip", ifGzip);
		// Without partner auth, spid and spkey are filled only where absent; with it, the block
		// below overwrites them, so a body spid "a" under header spid "b" ends as "b".
		if (jsonObject.get("spid") == null) {
			jsonObject.put("spid", id);
		}
		if (jsonObject.get("spkey") == null) {
			jsonObject.put("spkey", pkey);
		}
		if (map != null) {
			jsonObject.put("spid", id);
			jsonObject.put("spkey", pkey);
			// sysId and sysParam mirror the partner row: copied when set, removed from the request
			// when the row has none.
			if (map.get("sysId") != null) {
				jsonObject.put("sysId", map.get("sysId"));
			} else {
				jsonObject.remove("sysId");
			}
			if (map.get("sysParam") != null) {
				jsonObject.put("sysParam", map.get("sysParam"));
			} else {
				jsonObject.remove("sysParam");
			}

		}

		return jsonObject.toString();
	}

	public void handleFault(SoapMessage message) {
		System.out.println("error");
	}

	public JdbcDao getJdbc() {
		return this.jdbc;
	}

	public void setJdbc(JdbcDao jdbc) {
		this.jdbc = jdbc;
	}

	public String getIfAuth() {
		return this.ifAuth;
	}

	public void setIfAuth(String ifAuth) {
		this.ifAuth = ifAuth;
	}

	public String getIfDataAuth() {
		return this.ifDataAuth;
	}

	public void setIfDataAuth(String ifDataAuth) {
		this.ifDataAuth = ifDataAuth;
	}
}
