/*
 * Wraps one call to the remote service and turns its reply into a string. It builds an FcRequest
 * with the service code, an optional version and three params: the content, the value
 * SignEncrypter.encrypt derives from content, sign and charset, and the charset. It then gets an
 * FcService stub from FcServiceImplServiceLocator for the given URL and sends the request through
 * singleCall. An error code of "0" returns the response data. Any other reply, or no reply,
 * returns a JSON text with "errorinfo" and "status" "-1" instead of throwing.
 */
package com.obbevia.rd2f.fc.ws;

import com.obbevia.rd2f.webservice.util.SignEncrypter;

import java.net.URL;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class Fc2ServiceUtil {
	public static final Logger LOGGER = Logger.getLogger(Fc2ServiceUtil.class);
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Fc2ServiceUtil instance = null;

	private Fc2ServiceUtil() {
	}

	public static final Fc2ServiceUtil getInstance() {
		if (instance == null) {
			instance = new Fc2ServiceUtil();
		}
		return instance;
	}

	public String callFc2Service(String url, String serviceNo,
			String fcuserId, String fcpwd, String content, String sign, String charset)
			throws Exception {
		// Passes a null version, so the request keeps whatever version FcRequest has by default.
		return callFc2Service(url, serviceNo, null, fcuserId, fcpwd, content, sign, charset);
	}

	public String callFc2Service(String url, String serviceNo, String version,
			String fcuserId, String fcpwd, String content, String sign, String charset)
			throws Exception {
		FcRequest request = new FcRequest();
		if (serviceNo != null && serviceNo.length() > 0) {
			request.setServiceCode(serviceNo);
		}
		if (version != null && version.length() > 0) {  //服务的版本参数
			request.setVersion(version);
		}
		// The server reads these params by position: raw content, its encrypted form, then the
		// charset.
		request.setParams(new Object[] { content, SignEncrypter.encrypt(content, sign, charset), charset });

		FcServiceImplService service = new FcServiceImplServiceLocator();
		// The URL given here is used instead of the locator's default address; a malformed url
		// makes new URL throw MalformedURLException out of this method.
		FcService caller = service.getFcServiceImplPort(new URL(url));
		FcResponse response = caller.singleCall(fcuserId, fcpwd, request);

		if (response != null && response.getErrCode().equals("0")) {
			LOGGER.info(String.format("返回结果: %s", response.getData()));
			return response.getData();
		} else {
			// Failures come back as JSON text such as {"errorinfo":"...","status":"-1"}, so
			// callers must inspect the returned string to tell an error from data.
			JSONObject jsonObject = new JSONObject();
			if (response == null) {
				LOGGER.info("调用出错: 无返回");
				jsonObject.put("errorinfo", "调用出错: 无返回");
			} else {
				LOGGER.info(String.format("调用出错, ErrorCode: %s, ErrorDesc: %s", response.getErrCode(),
						response.getErrDescription()));
				jsonObject.put("errorinfo", String.format("调用出错, ErrorCode: %s, ErrorDesc: %s", response.getErrCode(), response.getErrDescription()));
			}
			jsonObject.put("status", "-1");
			return jsonObject.toString();
		}
	}
}
