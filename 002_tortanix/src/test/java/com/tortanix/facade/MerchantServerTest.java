/*
 * Checks this version of MerchantServer against StubServer; here login takes the api code as its
 * third argument. Each login's tokenid goes into the HainaApi request of the getApiData call that
 * follows.
 */
package com.tortanix.facade;

import static org.junit.Assert.assertEquals;

import com.tortanix.stub.StubServer;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class MerchantServerTest {
	private final MerchantServer ms = new MerchantServer();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static String request(String tokenid) {
		return "{\"apiName\":\"HainaApi\",\"tokenid\":\"" + tokenid + "\",\"reqData\":{\"id\":\"110101199001011234\",\"name\":\"张三\"}}";
	}

	private static String code(String reply) {
		return JSONObject.fromObject(reply).getString("code");
	}

	@Test
	public void logsInAndCallsSignedApis() throws Exception {
		JSONObject login = JSONObject.fromObject(ms.login("YOUR_USERNAME", "YOUR_PASSWORD", "3002021"));
		assertEquals("00", code(ms.getApiData(request(login.getString("tokenid")), "3002021")));

		// The four-argument login names the login API. Its token is then used with the
		// one-argument getApiData.
		login = JSONObject.fromObject(ms.login("merchant_alpha", "YOUR_PASSWORD", "SandboxLoginApi", "YOUR_API_CODE"));
		assertEquals("00", code(ms.getApiData(request(login.getString("tokenid")))));
	}

	@Test
	public void logsInWithAPasswordThatHasFormCharacters() throws Exception {
		assertEquals("00", code(ms.login("merchant_iota", "p+w&d%=1", "3002021")));
	}

	@Test
	public void retriesUnknownTokenUpToThreePosts() throws Exception {
		// With the unknown token "expired", getApiData is expected to post three times before it
		// returns the raw 100007 reply; the stub's apiCalls counts the posts.
		int before = StubServer.apiCalls.get();
		assertEquals("{\"code\":\"100007\"}", ms.getApiData(request("expired"), "3002021"));
		assertEquals(3, StubServer.apiCalls.get() - before);
	}

	@Test
	public void textThatIsNotJsonGetsTheMessage() throws Exception {
		// Input that is not JSON gets this message text rather than a JSON reply.
		assertEquals("输入参数格式错误！", ms.getApiData("apiName=HainaApi"));
		assertEquals("输入参数格式错误！", ms.getApiData("apiName=HainaApi", "3002021"));
	}
}
