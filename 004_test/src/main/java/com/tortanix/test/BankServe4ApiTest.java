/*
 * Logs in through MerchantServer, reads tokenid from the login reply, and sends one BankServer4Api
 * request whose reqData holds an id, a one-element cell array, an empty mail array and a name. It
 * then prints the elapsed time, the request and the reply.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BankServe4ApiTest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		String login_result = ms.login("账号","密码");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");

		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
        JSONArray cells = new JSONArray();
        JSONArray mails = new JSONArray();

		jso.put("apiName", "BankServer4Api");
		jso.put("tokenid", tokenid);
		reqData.put("id", "110101199001010001");
		// Runs before the add below, so it prints the empty array [].
		System.out.println(cells);
		cells.add("13800000001");


		reqData.put("cell",cells);
		// mails gets no elements, so the request carries "mail":[].
		reqData.put("mail",mails);
		reqData.put("name", "张三");
		jso.put("reqData", reqData);

		long begin = new Date().getTime();
		String portrait_result = ms.getApiData(jso.toString());
		long end = new Date().getTime();
		System.out.println("reqData"+reqData);
		System.out.println("time:" + (end - begin) + " ms");
		System.out.println("parameter:" + jso.toString());
		System.out.println("result:" + portrait_result);
		System.out.println("------------------------------------------");
	}

}
