/*
 * Drives each app class through its collection task against the PigeonApi stub behind StubServer.
 * One login through LoginApi at class start supplies the shared tokenId, and each test gets a
 * fresh taskId because the stub refuses a taskId that was used before. A task answers "created" at
 * its first query. While a value is missing it is "suspended" with a need, and once updates have
 * supplied the values it is "done". The tests therefore follow create, query, update, query in
 * that order.
 */
package com.tortanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortanix.facade.MerchantServer;
import com.tortanix.stub.StubServer;
import com.tortanix.util.PigeonUtil;

import java.util.concurrent.Callable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppTasksTest {
	private static String tokenId;
	/**
	 * JUnit builds a new instance for each test, so this field gives every test its own UUID.
	 */
	private final String taskId = PigeonUtil.getUUID();

	@BeforeClass
	public static void logIn() throws Exception {
		StubServer.start();
		tokenId = JSONObject.fromObject(new MerchantServer().login("merchant_alpha", "YOUR_PASSWORD", "LoginApi", "")).getString("tokenid");
	}

	private static JSONObject json(String reply) {
		return JSONObject.fromObject(reply);
	}

	/** The first query finds the task created; returns what the second one finds. */
	private static JSONObject afterCreated(Callable<String> query) throws Exception {
		assertEquals("created", json(query.call()).getString("taskStatus"));
		return json(query.call());
	}

	/**
	 * Looks up 白城 in the result array of the city list and returns its areaCode. If the list lacks
	 * it, the whole reply becomes the AssertionError message.
	 */
	private static String areaCodeOfBaicheng(String cityList) {
		JSONArray cities = json(cityList).getJSONArray("result");
		for (int i = 0; i < cities.size(); i++) {
			if ("白城".equals(cities.getJSONObject(i).getString("cityName"))) {
				return cities.getJSONObject(i).getString("areaCode");
			}
		}
		throw new AssertionError(cityList);
	}

	@Test
	public void eachAppKeepsTheApiCodeItWasBuiltWith() throws Exception {
		CHSI chsi = new CHSI("");
		Credit credit = new Credit("");
		Ecommerce ecommerce = new Ecommerce("");
		Fund fund = new Fund("");
		Security security = new Security("");
		TelecomOperator operator = new TelecomOperator("");
		new CHSI("3002021");
		new Credit("3002021");
		new Ecommerce("3002021");
		new Fund("3002021");
		new Security("3002021");
		new TelecomOperator("3002021");
		// The queries run on the first six instances, after six more were built with "3002021".
		// Each reply must carry returnCode, the field in PigeonApi's answers; a taskId that was
		// never created gives 100009.
		for (String reply : new String[] { chsi.queryTask(tokenId, taskId), credit.queryTask(tokenId, taskId), ecommerce.queryTask(tokenId, taskId),
				fund.queryTask(tokenId, taskId), security.queryTask(tokenId, taskId), operator.queryTask(tokenId, taskId) }) {
			assertTrue(reply, json(reply).has("returnCode"));
		}
	}

	@Test
	public void chsiTaskNeedsThePictureCode() throws Exception {
		CHSI app = new CHSI("");
		assertEquals("00", json(app.createTask(tokenId, taskId, "", "", 1, "")).getString("returnCode"));
		// Creating the same taskId again is refused by the stub with 100012, in a reply that
		// carries code instead of returnCode.
		assertTrue(json(app.createTask(tokenId, taskId, "", "", 1, "")).has("code"));
		JSONObject need = afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need");
		assertEquals("img", need.getString("needCode"));
		assertFalse(need.getString("img_base64").isEmpty());
		// Supplying imgCode fills the only value a CHSI task needs, so the next query reports
		// done.
		assertEquals("00", json(app.updateTask(tokenId, taskId, new JSONObject().element("imgCode", "ab12"), 1)).getString("returnCode"));
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
		// A taskId that was never created is refused.
		assertFalse("00".equals(json(app.updateTask(tokenId, PigeonUtil.getUUID(), new JSONObject(), 1)).getString("returnCode")));
	}

	@Test
	public void creditTaskStaysSuspendedWhileAValueIsBlank() throws Exception {
		Credit app = new Credit("");
		app.createTask(tokenId, taskId, "张三", "", "", 1, "");
		assertEquals("loginPwd,authenticationCode", afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need").getString("needCode"));
		// The stub keeps only non-blank update values. The empty login_pwd therefore leaves
		// loginPwd missing, while authenticationCode is filled.
		app.updateTask(tokenId, taskId, new JSONObject().element("login_pwd", "").element("authenticationCode", "110101199001011234"), 1);
		assertEquals("loginPwd", json(app.queryTask(tokenId, taskId)).getJSONObject("need").getString("needCode"));
		app.updateTask(tokenId, taskId, new JSONObject().element("login_pwd", "secret"), 1);
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
	}

	@Test
	public void ecommerceTaskByQRCodeIsDoneAfterTheScan() throws Exception {
		Ecommerce app = new Ecommerce("");
		// byQRCode "true" makes the task need a QR scan. Any update, even an empty one, counts as
		// the scan.
		app.createTask(tokenId, taskId, "true", "demo_user", "YOUR_PASSWORD", 1, 1, 1, "");
		JSONObject need = afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need");
		assertEquals("qrcode", need.getString("needCode"));
		assertTrue(need.has("img_base64"));
		app.updateTask(tokenId, taskId, new JSONObject(), 1);
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
	}

	@Test
	public void fundTaskRunsFromTheCityListToDone() throws Exception {
		Fund app = new Fund("");
		String areaCode = areaCodeOfBaicheng(app.getCityList(tokenId, taskId));
		assertTrue(json(app.getLoginInfo(tokenId, taskId, areaCode)).getJSONObject("result").has("tips"));
		JSONObject way = json(app.getLoginEle(tokenId, taskId, areaCode)).getJSONArray("result").getJSONObject(0);
		// Field 1 of the first login way, counting from 0, is the password field that follows
		// username.
		assertEquals("password", way.getJSONArray("fields").getJSONObject(1).getString("name"));
		// 9999 is expected to be absent from the city list, so the lookup of login ways is
		// refused.
		assertFalse("00".equals(json(app.getLoginEle(tokenId, taskId, "9999")).getString("returnCode")));
		app.createTask(tokenId, taskId, areaCode, way.getString("login_type"), new JSONObject().element("username", "u").element("password", "p"), 1, "");
		assertEquals("text", afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need").getString("needCode"));
		app.updateTask(tokenId, taskId, new JSONObject().element("value", "778899"), 1);
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
	}

	@Test
	public void securityTaskRunsFromTheCityListToDone() throws Exception {
		Security app = new Security("");
		String areaCode = areaCodeOfBaicheng(app.getCityList(tokenId, taskId));
		assertTrue(json(app.getLoginInfo(tokenId, taskId, areaCode)).getJSONObject("result").getString("tips").contains("社会保险"));
		// Login way 1 is the one by ID number, which matches the idCard field sent at create.
		String loginType = json(app.getLoginEle(tokenId, taskId, areaCode)).getJSONArray("result").getJSONObject(1).getString("login_type");
		app.createTask(tokenId, taskId, areaCode, loginType, new JSONObject().element("idCard", "110101199001011234").element("password", "p"), 1, "");
		assertEquals("text", afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need").getString("needCode"));
		app.updateTask(tokenId, taskId, new JSONObject().element("value", "778899"), 1);
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
	}

	@Test
	public void telecomOperatorIssuesVerifyCodesAndNeedsTheSmsCode() throws Exception {
		TelecomOperator app = new TelecomOperator("");
		// The stub keeps issued phone numbers for as long as the JVM runs, and nanoTime makes a
		// repeat unlikely. The remainder is not padded, so a remainder of 4521 gives "1394521".
		String phoneNo = "139" + System.nanoTime() % 100000000;
		assertFalse(json(app.queryLoginVerifyCode(tokenId, taskId, phoneNo)).getBoolean("issued"));
		// The reply must hold a picture, so this call is expected to ask for a picture refresh,
		// which also marks the number as issued.
		assertFalse(json(app.getLoginVerifyCode(tokenId, taskId, phoneNo, 1, 1, "0")).getString("img_base64").isEmpty());
		assertTrue(json(app.queryLoginVerifyCode(tokenId, taskId, phoneNo)).getBoolean("issued"));
		app.createTask(tokenId, taskId, phoneNo, "pwd", 1, "张三", "110101199001011234", "", "", "");
		// While smsCode is blank, the task needs "sms".
		assertEquals("sms", afterCreated(() -> app.queryTask(tokenId, taskId)).getJSONObject("need").getString("needCode"));
		app.updateTask(tokenId, taskId, new JSONObject().element("smsCode", "123456"), 1);
		assertEquals("done", json(app.queryTask(tokenId, taskId)).getString("taskStatus"));
	}
}
