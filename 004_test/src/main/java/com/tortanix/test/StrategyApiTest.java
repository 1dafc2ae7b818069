/*
 * Logs in with the LoginApi name and code "3002021", then runs one strategyApi request for the
 * given strategy_id against a person's id, name and one-element cell array. It prints the timing,
 * the request and the reply.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class StrategyApiTest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		String login_result = ms.login("账号","密码", "LoginApi", "3002021");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
        JSONArray cells = new JSONArray();
        
        jso.put("apiName", "strategyApi");
		jso.put("tokenid", tokenid);

		reqData.put("strategy_id", "STR0000046");
		reqData.put("id", "110101199001010005");
		cells.add("13800000004");
		
		// cell is sent as a JSON array even though it holds a single number.
		reqData.put("cell",cells);
		reqData.put("name", "赵六");
		jso.put("reqData", reqData);

		long begin = new Date().getTime();
		// Passes the same code given to login; the measured time covers this call alone.
		String portrait_result = ms.getApiData(jso.toString(), "3002021");
		long end = new Date().getTime();
		System.out.println("time:" + (end - begin) + " ms");
		System.out.println("parameter:" + jso.toString());
		System.out.println("result:" + portrait_result);
		System.out.println("------------------------------------------");
	}

}
