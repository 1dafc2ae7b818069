/*
 * Logs in with an extra API name and code, then sends one SandboxHaiNaApi request for a person
 * with a one-element cell array and a bank_id. It prints the timing, the request and the reply.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SandboxLoginApiTest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		// The same "3100139" code is passed again as the second argument of getApiData below.
		String login_result = ms.login("账号","密码", "SandboxLoginApi", "3100139");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
        JSONArray cells = new JSONArray();
        
        jso.put("apiName", "SandboxHaiNaApi");
		jso.put("tokenid", tokenid);
		reqData.put("meal", "PayBehavior");
		reqData.put("id", "110101199001010004");
		cells.add("13800000003");
		
		reqData.put("cell",cells);
		reqData.put("bank_id", "6222000000000000000");
		reqData.put("name", "王五");
		jso.put("reqData", reqData);

		// Printed before the call, so the request body appears even if getApiData throws.
		System.out.println(reqData);

		long begin = new Date().getTime();
		String portrait_result = ms.getApiData(jso.toString(), "3100139");
		long end = new Date().getTime();
		System.out.println("time:" + (end - begin) + " ms");
		System.out.println("parameter:" + jso.toString());
		System.out.println("result:" + portrait_result);
		System.out.println("------------------------------------------");
	}

}
