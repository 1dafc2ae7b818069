/*
 * Runs one fund task from the console in two phases. First, main logs in via MerchantServer and
 * resolves the configured city to an areaCode from getCityList. It then shows any login tips,
 * lists the login types from getLoginEle, and collects the chosen type's fields into the
 * createTask payload. Second, commResponse polls queryTask every five seconds until done or
 * failed, calling updateTask on each suspended status to submit an image code or free text under
 * the key value. The static app client and Scanner are shared, and the tokenId and taskId from the
 * start of main are reused by every call.
 */
package com.tortanix.demo;

import com.tortanix.app.Fund;
import com.tortanix.facade.MerchantServer;
import com.tortanix.util.ImgUtil;
import com.tortanix.util.PigeonUtil;

import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class FundDemo {
	private static String APICODE = "";
	/**
	 * Static fields initialise in declaration order, so APICODE is assigned before this client is
	 * built.
	 */
	private static Fund app = new Fund(APICODE);
	private static Scanner scan;

	private static String getTokenId(String username, String password, String apiCode) throws Exception {
		MerchantServer ms = new MerchantServer();
		return ms.login(username, password, "LoginApi", apiCode);
	}

	/**
	 * 需要补充信息时进入更新任务接口
	 */
	public static void updateTask(String tokenId, String taskId, int respType) throws Exception {
		JSONObject js = new JSONObject();
		// Fetches the task afresh so need describes what the server is currently waiting for.
		String data = app.queryTask(tokenId, taskId);
		JSONObject dataJson = JSONObject.fromObject(data);
		JSONObject needJson = dataJson.getJSONObject("need");
		String needCode = needJson.getString("needCode");
		// img is tested first and wins if needCode contains both markers. For example, "TEXT"
		// lowercases to "text" and takes the second branch, whose prompt is the server's
		// description. With neither marker, js stays empty and is still posted.
		if (needCode.toLowerCase().contains("img")) {// 输入图片验证码
			String imgBase64 = needJson.getString("img_base64");
			ImgUtil.GenerateImage(imgBase64);
			System.out.println("请输入保存在本目录下的图片验证码:");
			scan = new Scanner(System.in);
			String imgCode = scan.nextLine();
			System.out.println("输入数据：" + imgCode);
			js.put("value", imgCode);
		} else if (needCode.toLowerCase().contains("text")) {// 输入文本
			System.out.println(needJson.getString("description") + ":");
			scan = new Scanner(System.in);
			String dataIn = scan.nextLine();
			System.out.println("输入数据：" + dataIn);
			js.put("value", dataIn);
		}
		// Prints the payload before submission so the value sent can be checked on the console.
		System.out.println("post update:" + js);
		app.updateTask(tokenId, taskId, js, respType);
	}

	private static void commResponse(String data, String tokenId) throws Exception {

		String taskId = JSONObject.fromObject(data).getString("taskId");
		String returnCode = JSONObject.fromObject(data).getString("returnCode");
		// Only "00" starts polling; otherwise the response is printed with unicode escapes
		// converted and the method returns.
		if (!"00".equals(returnCode)) {
			System.out.println(PigeonUtil.unicodeToString(data));
			return;
		}
		String resTaskStatus = null;
		// Each round queries, sleeps 5000 ms, then acts on that result. Statuses other than the
		// four handled ones loop again.
		while (true) {
			data = app.queryTask(tokenId, taskId);
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(PigeonUtil.unicodeToString(data));
			JSONObject dataJson = JSONObject.fromObject(data);
			resTaskStatus = dataJson.getString("taskStatus");// 任务状态
			if ("created".equals(resTaskStatus)) {
				System.out.println("Task has created");
				continue;
			} else if ("suspended".equals(resTaskStatus)) {
				// 需要更新用户的输入信息
				updateTask(tokenId, taskId, 1);
				continue;
			} else if ("done".equals(resTaskStatus) || "failed".equals(resTaskStatus)) {
				break;
			}
		}

		return;
	}

	public static void main(String[] args) throws Exception {
		String userName = "";
		String passWord = "";

		String loginResult = getTokenId(userName, passWord, APICODE);
		JSONObject json = JSONObject.fromObject(loginResult);
		// Login succeeds only with code "00"; otherwise main prints the code and exits.
		if (!"00".equals(json.getString("code"))) {
			System.out.println("error: " + json.getString("code"));
			return;
		}
		String tokenId = json.getString("tokenid");
		System.out.println(tokenId);
		// 请求任务的UUID
		String taskId = PigeonUtil.getUUID();
		System.out.println("taskId: " + taskId);

		// 请求参数
		int respType = 1;

		String callback = "";
		// 获取城市列表
		String cityName = "白城";
		// The city list is requested with the generated taskId before createTask has been called.
		JSONObject obj = JSONObject.fromObject(app.getCityList(tokenId, taskId));
		String returnCode = obj.getString("returnCode");
		if (!"00".equals(returnCode)) {
			System.out.println(obj);
			return;
		}
		// result is read as a string and reparsed as an array of city objects.
		JSONArray result = JSONArray.fromObject(obj.getString("result"));
		String areaCode = null;
		// The match on cityName is exact and case-sensitive, and the first match wins. With no
		// match, areaCode stays null and is still passed to getLoginInfo and getLoginEle.
		for (int i = 0; i < result.size(); i++) {
			JSONObject cityInfo = result.getJSONObject(i);
			if (cityInfo.getString("cityName").equals(cityName)) {
				areaCode = cityInfo.getString("areaCode");
				break;
			}
		}
		System.out.println(cityName + "areaCode: " + areaCode);
		// 获取登陆提示
		JSONObject tipInfo = JSONObject.fromObject(app.getLoginInfo(tokenId, taskId, areaCode));
		// The key is checked first, so a result without tips prints nothing.
		if (tipInfo.getJSONObject("result").has("tips")) {
			System.out.println(cityName + "登录提示: " + tipInfo.getJSONObject("result").getString("tips"));
		}
		// 获取登陆方式列表
		JSONArray loginEles = JSONObject.fromObject(app.getLoginEle(tokenId, taskId, areaCode)).getJSONArray("result");
		System.out.println("登录方式：");
		// Each login method is shown as login_type(label), and the user must type a login_type
		// exactly as shown.
		for (int i = 0; i < loginEles.size(); i++) {
			System.out.println(loginEles.getJSONObject(i).getString("login_type") + "("
					+ loginEles.getJSONObject(i).getString("label") + ")");
		}
		System.out.println("请选择登录方式（输入数字）：");
		scan = new Scanner(System.in);
		String loginType = scan.nextLine();
		System.out.println("输入数据：" + loginType);
		JSONObject jsCreate = new JSONObject();
		// Collects one input per field of the chosen type, keyed by that field's name value. For
		// example, a type whose fields array has two entries yields a payload with two keys.
		for (int i = 0; i < loginEles.size(); i++) {
			JSONObject loginEle = loginEles.getJSONObject(i);
			if (loginEle.getString("login_type").equals(loginType)) {
				JSONArray fields = loginEle.getJSONArray("fields");
				for (int j = 0; j < fields.size(); j++) {
					System.out.println("请输入" + fields.getJSONObject(j).getString("label") + ":");
					scan = new Scanner(System.in);
					String dataIn = scan.nextLine();
					System.out.println("输入数据：" + dataIn);
					jsCreate.put(fields.getJSONObject(j).getString("name"), dataIn);
				}
			}
		}
		// An empty payload means either no login_type matched the input or the matching type
		// listed no fields; in both cases the run stops.
		if (jsCreate.size() == 0) {
			System.out.println("登录方式选择错误！请重新运行程序");
			return;
		}
		System.out.println("创建任务post数据：" + jsCreate);
		// 根据所需要的参数发起创建任务
		String data = app.createTask(tokenId, taskId, areaCode, loginType, jsCreate, respType, callback);
		// A code key in the create response marks failure; otherwise commResponse reads taskId and
		// returnCode from it.
		if (JSONObject.fromObject(data).has("code")) {
			System.out.println("error: " + JSONObject.fromObject(data).getString("code"));
			return;
		}
		commResponse(data, tokenId);
	}

}
