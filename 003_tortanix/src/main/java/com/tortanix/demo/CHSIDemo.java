/*
 * Drives one CHSI task from the console. main logs in through MerchantServer for a token, creates
 * a task under a fresh UUID, and hands the create response to commResponse. commResponse polls
 * queryTask every five seconds until the status is done or failed. Whenever the task is suspended
 * it calls updateTask so the user can type an image code. All methods share the static app client
 * and Scanner, and login must come first because every later call needs its tokenId.
 */
package com.tortanix.demo;

import com.tortanix.app.CHSI;
import com.tortanix.facade.MerchantServer;
import com.tortanix.util.ImgUtil;
import com.tortanix.util.PigeonUtil;

import java.util.Scanner;

import net.sf.json.JSONObject;

public class CHSIDemo {
	/**
	 * Declared before app, so it is already assigned when the static initialiser builds the CHSI
	 * client from it.
	 */
	private static String APICODE = "";
	private static CHSI app = new CHSI(APICODE);
	private static Scanner scan;

	private static String getTokenId(String username, String password, String apiCode) throws Exception {
		MerchantServer ms = new MerchantServer();
		// The literal "LoginApi" is passed beside the credentials, and the raw JSON text is
		// returned unparsed for main to check.
		return ms.login(username, password, "LoginApi", apiCode);
	}

	/**
	 * 需要补充信息时进入更新任务接口
	 */
	public static void updateTask(String tokenId, String taskId, int respType) throws Exception {
		JSONObject js = new JSONObject();
		// Queries the task again instead of reusing the poller's response, so the need block read
		// here matches the task's current state.
		String data = app.queryTask(tokenId, taskId);
		JSONObject dataJson = JSONObject.fromObject(data);
		JSONObject needJson = dataJson.getJSONObject("need");
		String needCode = needJson.getString("needCode");
		// The test is a case-insensitive substring match, so a needCode of "IMG_CODE" lowercases
		// to "img_code" and takes this branch. For any other needCode, js stays empty and is still
		// submitted below.
		if (needCode.toLowerCase().contains("img")) {// 输入图片验证码
			String imgBase64 = needJson.getString("img_base64");
			ImgUtil.GenerateImage(imgBase64);
			System.out.println("请输入保存在本目录下的图片验证码:");
			scan = new Scanner(System.in);
			String imgCode = scan.nextLine();
			System.out.println("输入数据：" + imgCode);
			js.put("imgCode", imgCode);
		}
		app.updateTask(tokenId, taskId, js, respType);
	}

	private static void commResponse(String data, String tokenId) throws Exception {

		String taskId = JSONObject.fromObject(data).getString("taskId");
		String returnCode = JSONObject.fromObject(data).getString("returnCode");
		// Polling starts only when returnCode is "00"; any other value prints the raw response and
		// returns without a query.
		if (!"00".equals(returnCode)) {
			System.out.println(data);
			return;
		}
		String resTaskStatus = null;
		// Each round queries first and then sleeps 5000 ms, so a status is acted on five seconds
		// after it was fetched. A status other than the four checked falls through and loops
		// again.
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
		// Login counts as successful only with code "00"; otherwise the code is printed and no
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
		int respType = 1;

		String callback = "";

		// 根据所需要的参数发起创建任务
		String data = app.createTask(tokenId, taskId, loginName, loginPwd, respType, callback);
		// A code key in the create response is treated as an error. The other path must carry
		// taskId and returnCode, which commResponse reads.
		if (JSONObject.fromObject(data).has("code")) {
			System.out.println("error: " + JSONObject.fromObject(data).getString("code"));
			return;
		}

		commResponse(data, tokenId);

	}

}
