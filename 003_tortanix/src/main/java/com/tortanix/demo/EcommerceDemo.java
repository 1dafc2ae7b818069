/*
 * Walks one e-commerce task through the console. main logs in via MerchantServer, creates a task
 * under a fresh UUID with login and order parameters, and hands the response to commResponse.
 * commResponse polls queryTask every five seconds until done or failed. Each suspended status
 * triggers updateTask, which re-queries the task and prompts according to needCode for an image
 * code, a QR scan, a phone confirmation or an SMS code. The static app client and Scanner are
 * shared across methods, and the login token feeds every later call.
 */
package com.tortanix.demo;

import com.tortanix.app.Ecommerce;
import com.tortanix.facade.MerchantServer;
import com.tortanix.util.ImgUtil;
import com.tortanix.util.PigeonUtil;

import java.util.Scanner;

import net.sf.json.JSONObject;

public class EcommerceDemo {
	private static String APICODE = "";
	/**
	 * Static fields initialise in declaration order, so APICODE is already set when this client is
	 * built.
	 */
	private static Ecommerce app = new Ecommerce(APICODE);
	private static Scanner scan;
	
	private static String getTokenId(String username, String password, String apiCode) throws Exception {
		MerchantServer ms = new MerchantServer();
		return ms.login(username, password, "LoginApi", apiCode);
	}
	
	/**
	 * 需要补充信息时进入更新任务接口
	 */
	public  static void updateTask(String tokenId,String taskId , int respType) throws Exception{
        JSONObject js = new JSONObject();
		// Re-queries so the need block reflects the task's present state, not the response the
		// poller already printed.
		String data = app.queryTask(tokenId, taskId);
		JSONObject dataJson = JSONObject.fromObject(data);
		JSONObject needJson = dataJson.getJSONObject("need");
		String needCode = needJson.getString("needCode");	
		// Only this check is a substring test; the later ones compare the whole lowercased
		// needCode. So "IMG_CODE" reaches this branch, while "SMS_CODE" matches none of the SMS
		// branches.
		if (needCode.toLowerCase().contains("img")){//输入图片验证码
	        	String imgBase64 = needJson.getString("img_base64");
	        	ImgUtil.GenerateImage(imgBase64);
	        	System.out.println("请输入保存在本目录下的图片验证码:");
	        	scan = new Scanner(System.in);
	            	String imgCode = scan.nextLine();
	            	System.out.println("输入数据："+imgCode);
				js.put("imgCode",imgCode);
		}
		// Both confirmation branches only wait for a line of input and put nothing into js, so an
		// empty object is submitted once the user has scanned or confirmed.
		if ("qrcode".equals(needCode.toLowerCase()) ){//登录二维码
	        	String imgBase64 = needJson.getString("img_base64");
	        	ImgUtil.GenerateImage(imgBase64);
			System.out.println("请扫描保存在本目录下的二维码,然后输入y确认:");
			scan = new Scanner(System.in);
			String confirm = scan.nextLine();
			System.out.println("输入数据："+confirm);
		}
		if ("needconfirmqrcode".equals(needCode.toLowerCase())){//需在手机上确认登录
			System.out.println("请在手机上确认登录,然后输入y确认:");
			scan = new Scanner(System.in);
			String confirm = scan.nextLine();
			System.out.println("输入数据："+confirm);
		}

		// The sms, smsagain and newsms branches differ only in their prompt; each sends the input
		// under smsCode.
		if ("sms".equals(needCode.toLowerCase())){//输入短信验证码
			System.out.println("请输入短信验证码:");
			scan = new Scanner(System.in);
			String smsCode = scan.nextLine();
			System.out.println("输入数据："+smsCode);
			js.put("smsCode",smsCode);
		}
		if ("smsagain".equals(needCode.toLowerCase())){//重新输入短信验证码
			System.out.println("请输入正确的短信验证码:");
			scan = new Scanner(System.in);
			String smsCode = scan.nextLine();
			System.out.println("输入数据："+smsCode);
			js.put("smsCode",smsCode);
		}
		if ("newsms".equals(needCode.toLowerCase())){//输入新的短信验证码
			System.out.println("请输入新的短信验证码:");
			scan = new Scanner(System.in);
			String smsCode = scan.nextLine();
			System.out.println("输入数据："+smsCode);
			js.put("smsCode",smsCode);
		}
		// Runs for every needCode, matched or not; with no match the update carries an empty
		// object.
		app.updateTask(tokenId,taskId,js,respType);
	}
	
	private static  void commResponse(String data, String tokenId) throws Exception {
	
		String taskId = JSONObject.fromObject(data).getString("taskId");
		String returnCode = JSONObject.fromObject(data).getString("returnCode");
		// Polling begins only when returnCode is "00"; otherwise the raw response is printed and
		// the method returns.
		if (!"00".equals(returnCode)) {
			System.out.println(data);
			return;
		}
		String resTaskStatus = null;
		// Each round queries, sleeps 5000 ms, then acts on the status just fetched. A status
		// outside the four handled ones makes the loop query again.
		while (true) {
			data = app.queryTask(tokenId, taskId);
			try {
			    	Thread.sleep(5000);
			} catch (InterruptedException e) {
			        e.printStackTrace();
			}
			System.out.println(PigeonUtil.unicodeToString(data));
			JSONObject dataJson = JSONObject.fromObject(data);
			resTaskStatus = dataJson.getString("taskStatus");//任务状态
			if("created".equals(resTaskStatus)){
				System.out.println("Task has created");
				continue;
			}else if("suspended".equals(resTaskStatus)){
				//需要更新用户的输入信息
				updateTask(tokenId, taskId, 1);
				continue;
			}else if ("done".equals(resTaskStatus) || "failed".equals(resTaskStatus)) {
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
		// Only code "00" means login worked; other codes are printed and main stops.
		if (!"00".equals(json.getString("code"))) {
			System.out.println("error: " + json.getString("code"));
			return;
		}
		String tokenId = json.getString("tokenid");
		System.out.println(tokenId);
		//请求任务的UUID
		String taskId = PigeonUtil.getUUID();
		System.out.println("taskId: " + taskId);

		// 请求参数
		String byQRCode = "";
		String loginName = "demo_user";
		String loginPwd = "YOUR_PASSWORD";
		// These numeric options go to createTask unchanged. Later updates always use respType 1
		// from commResponse, whatever value is set here.
		int taskSubType = 1;
		int orderTimeRange = 1;
		int respType = 1;

		String callback = "";

		//根据所需要的参数发起创建任务
		String data = app.createTask(tokenId, taskId, byQRCode, loginName, loginPwd, taskSubType, orderTimeRange,
				respType, callback);
		// A code key in the create response marks failure; a successful response must carry taskId
		// and returnCode for commResponse.
		if (JSONObject.fromObject(data).has("code")) {
			System.out.println("error: " + JSONObject.fromObject(data).getString("code"));
			return;
		}

		commResponse(data, tokenId);
		
	}
	
}
