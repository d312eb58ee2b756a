/*
 * Stand-in for the FC web service, which can't be had here: a SOAP endpoint (document/literal, as
 * FcServiceImplServiceSoapBindingStub sends it) that checks the user, the password and the sign of
 * each request, and answers errCode "0" with the content as data. Publish it on a localhost address:
 * Endpoint.publish("http://localhost:PORT/fc", new FcServer(user, pwd, key)).
 */
package stub;

import com.obbevia.rd2f.fc.ws.FcRequest;
import com.obbevia.rd2f.fc.ws.FcRequestContainer;
import com.obbevia.rd2f.fc.ws.FcResponse;
import com.obbevia.rd2f.fc.ws.FcResponseContainer;
import com.obbevia.rd2f.webservice.util.SignEncrypter;

import javax.jws.WebService;

@WebService(targetNamespace = "http://ws.fc.obbevia.com/", serviceName = "FcServiceImplService", portName = "FcServiceImplPort")
public class FcServer {
	private final String user;
	private final String pwd;
	private final String key;

	public FcServer(String user, String pwd, String key) {
		this.user = user;
		this.pwd = pwd;
		this.key = key;
	}

	/** params: content, its sign, charset */
	public FcResponse singleCall(String userId, String password, FcRequest request) throws Exception {
		FcResponse response = new FcResponse();
		Object[] params = request.getParams();
		if (!user.equals(userId) || !pwd.equals(password)) {
			response.setErrCode("1");
			response.setErrDescription("wrong user or password");
		} else if (!SignEncrypter.encrypt((String) params[0], key, (String) params[2]).equalsIgnoreCase((String) params[1])) {
			response.setErrCode("2");
			response.setErrDescription("wrong sign");
		} else {
			response.setErrCode("0");
			response.setData((String) params[0]);
		}
		return response;
	}

	public FcResponseContainer call(String userId, String password, FcRequestContainer requests) throws Exception {
		FcRequest[] list = requests.getRequests();
		FcResponse[] responses = new FcResponse[list.length];
		for (int i = 0; i < list.length; i++) {
			responses[i] = singleCall(userId, password, list[i]);
		}
		FcResponseContainer container = new FcResponseContainer();
		container.setResponses(responses);
		return container;
	}
}
