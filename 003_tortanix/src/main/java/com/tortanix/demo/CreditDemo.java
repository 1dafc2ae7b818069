/*
 * Runs one Credit task from the console. main logs in through MerchantServer, creates a task under
 * a fresh UUID with a login name, password and authentication code, then passes the create
 * response to commResponse. commResponse polls queryTask every five seconds. While the task is
 * suspended it calls updateTask, which asks the user only for the fields the server's needCode
 * names. All methods share the static app client and Scanner, and the token from login is required
 * by every later call.
 */
package com.tortanix.demo;

import com.tortanix.app.Credit;
import com.tortanix.facade.MerchantServer;
import com.tortanix.util.PigeonUtil;

import java.util.Scanner;

import net.sf.json.JSONObject;

public class CreditDemo {
	private static String APICODE = "";
	/**
	 * Static fields initialise in declaration order, so the client receives the value APICODE
	 * already holds.
	 */
	private static Credit app = new Credit(APICODE);
	private static Scanner scan;

	private static String getTokenId(String username, String password, String apiCode) throws Exception {
		MerchantServer ms = new MerchantServer();
		// The fixed "LoginApi" argument accompanies the credentials, and the unparsed JSON reply
		// goes back to main.
		return ms.login(username, password, "LoginApi", apiCode);
	}

	/**
	 * 需要补充信息时进入更新任务接口
	 */
	public static void updateTask(String tokenId, String taskId, int respType) throws Exception {
		JSONObject js = new JSONObject();
		// Fetches the task again so the need block reflects its present state rather than the
		// poller's earlier response.
		String data = app.queryTask(tokenId, taskId);
		JSONObject dataJson = JSONObject.fromObject(data);
		JSONObject needJson = dataJson.getJSONObject("need");
		String needCode = needJson.getString("needCode");
		// The three checks are independent substring tests on the lowercased needCode. For
		// example, "loginName|loginPwd" lowercases to "loginname|loginpwd", prompts for both and
		// sends both keys. If none match, an empty object is still submitted.
		if (needCode.toLowerCase().contains("loginname")) {
			System.out.println("请输入用户名:");
			scan = new Scanner(System.in);
			String loginName = scan.nextLine();
			System.out.println("输入数据：" + loginName);
			js.put("loginName", loginName);
		}
		if (needCode.toLowerCase().contains("loginpwd")) {
			System.out.println("请输入登录密码:");
			scan = new Scanner(System.in);
			String loginPwd = scan.nextLine();
			// 密码不回显
			System.out.println("输入数据：******");
			// The password goes under the key login_pwd, while the other two inputs use the
			// camelCase keys shown.
			js.put("login_pwd", loginPwd);
		}
		if (needCode.toLowerCase().contains("authenticationcode")) {
			System.out.println("请输入身份验证码:");
			scan = new Scanner(System.in);
			String authenticationCode = scan.nextLine();
			System.out.println("输入数据：" + authenticationCode);
			js.put("authenticationCode", authenticationCode);
		}
		app.updateTask(tokenId, taskId, js, respType);
	}

	private static void commResponse(String data, String tokenId) throws Exception {

		String taskId = JSONObject.fromObject(data).getString("taskId");
		String returnCode = JSONObject.fromObject(data).getString("returnCode");
		// Only "00" starts polling; any other returnCode prints the raw response and ends here.
		if (!"00".equals(returnCode)) {
			System.out.println(data);
			return;
		}
		String resTaskStatus = null;
		// Each round queries, sleeps 5000 ms, then reads taskStatus from the data fetched before
		// the pause. Statuses other than created, suspended, done or failed simply loop again.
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
		// Login succeeds only with code "00"; anything else prints the code and stops before a
		// task is created.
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
		String loginName = "";
		String loginPwd = "";
		String authenticationCode = "";
		int respType = 1;

		String callback = "";

		// 根据所需要的参数发起创建任务
		String data = app.createTask(tokenId, taskId, loginName, loginPwd, authenticationCode, respType, callback);
		// A code key in the create response marks an error; otherwise the response must carry
		// taskId and returnCode for commResponse.
		if (JSONObject.fromObject(data).has("code")) {
			System.out.println("error: " + JSONObject.fromObject(data).getString("code"));
			return;
		}

		commResponse(data, tokenId);

	}

}
