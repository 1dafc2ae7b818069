/*
 * Checks MerchantServer's login and getApiData against StubServer, which is started once before
 * the class. token() insists on code "00" and passes the tokenid on to request(), so each token
 * flows into the JSON of the next call. The default forms and the forms that carry api code
 * "3100139" are used in pairs.
 */
package com.tortanix.facade;

import static org.junit.Assert.assertEquals;

import com.tortanix.stub.StubServer;
import com.tortanix.util.HttpsPoster;
import com.tortanix.util.MD5Utils;
import com.tortanix.util.PropertiesUtil;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class MerchantServerTest {
	private final MerchantServer ms = new MerchantServer();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static String request(String apiName, String tokenid) {
		// apiName and tokenid are pasted into the JSON text without escaping, so neither may hold
		// a quote.
		return "{\"apiName\":\"" + apiName + "\",\"tokenid\":\"" + tokenid + "\",\"reqData\":{\"id\":\"110101199001011234\",\"name\":\"张三\",\"cell\":\"13800000001\"}}";
	}

	private String token(String loginReply) {
		JSONObject json = JSONObject.fromObject(loginReply);
		assertEquals("00", json.getString("code"));
		return json.getString("tokenid");
	}

	private static String code(String reply) {
		return JSONObject.fromObject(reply).getString("code");
	}

	@Test
	public void logsInAndCallsSignedApis() throws Exception {
		String tokenid = token(ms.login("merchant_alpha", "YOUR_PASSWORD"));
		assertEquals("00", code(ms.getApiData(request("HainaApi", tokenid))));

		tokenid = token(ms.login("merchant_zeta", "YOUR_PASSWORD", "SandboxLoginApi", "3100139"));
		assertEquals("00", code(ms.getApiData(request("SandboxApi", tokenid), "3100139")));
	}

	@Test
	public void logsInWithAPasswordThatHasFormCharacters() throws Exception {
		// The password's +, & and % characters, and its =, would split or change the form body
		// unless login encodes them.
		token(ms.login("merchant_iota", "p+w&d%=1"));
	}

	@Test
	public void retriesUnknownTokenUpToThreePosts() throws Exception {
		// apiCalls counts the posts the stub received. With the unknown token "expired",
		// getApiData is expected to post three times and then return the raw reply
		// {"code":"100007"}.
		int before = StubServer.apiCalls.get();
		assertEquals("{\"code\":\"100007\"}", ms.getApiData(request("HainaApi", "expired")));
		assertEquals(3, StubServer.apiCalls.get() - before);
	}

	@Test
	public void textThatIsNotJsonGetsTheMessage() throws Exception {
		assertEquals("输入参数格式错误！", ms.getApiData("apiName=HainaApi"));
		assertEquals("输入参数格式错误！", ms.getApiData("apiName=HainaApi", "3100139"));
	}

	@Test
	public void refusesAnotherApiCodeOrAWrongCheckCode() throws Exception {
		String tokenid = token(ms.login("merchant_beta", "YOUR_PASSWORD"));
		// A token from the default login is refused with 100003 when it is sent under api code
		// "3100139".
		assertEquals("100003", code(ms.getApiData(request("HainaApi", tokenid), "3100139")));

		String jsonData = JSONObject.fromObject(request("HainaApi", tokenid)).getString("reqData");
		String apiCode = PropertiesUtil.getStringValue("apiCode");
		String body = "tokenid=" + tokenid + "&apiCode=" + apiCode + "&jsonData=" + URLEncoder.encode(jsonData, "utf-8") + "&checkCode=";
		String url = PropertiesUtil.getStringValue("HainaApi");
		// Signing jsonData alone gives 100004. The checkCode that is accepted, shown on the next
		// line, is md5(jsonData + md5(apiCode + tokenid)).
		assertEquals("100004", code(HttpsPoster.post(url, body + MD5Utils.genMd5(jsonData))));
		assertEquals("00", code(HttpsPoster.post(url, body + MD5Utils.genMd5(jsonData + MD5Utils.genMd5(apiCode + tokenid)))));
	}
}
