/*
 * Logs in, takes tokenid from the login reply and sends one BankServer3Api request. reqData
 * carries id, a cell array and name. The request is signed with the apiCode property through
 * getApiData, and the elapsed time, request and reply are printed.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BankServe3ApiTest {
	public static void main(String[] args) throws Exception {
		MerchantServer ms=new MerchantServer();
		String login_result=ms.login("merchant_alpha","YOUR_PASSWORD");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid=json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		JSONArray cells = new JSONArray();
		JSONArray mails = new JSONArray();
		jso.put("apiName", "BankServer3Api");
		jso.put("tokenid", tokenid);
		reqData.put("id", "自行填写");
		System.out.println(cells);
		cells.add("自行填写");
		// cell is sent as a JSON array of numbers, not as a single string.
		reqData.put("cell", cells);
		mails.add("");
		reqData.put("name", "自行填写");
		jso.put("reqData", reqData);
		// The timing covers the whole getApiData call, including any 100007 retries inside
		// getData.
		long begin=new Date().getTime();
		String portrait_result=ms.getApiData(jso.toString());

		long end=new Date().getTime();
		System.out.println("reqData"+reqData);
		System.out.println("time:"+(end-begin)+" ms");
		System.out.println("parameter:"+jso.toString());
		System.out.println("result:"+portrait_result);
		System.out.println("------------------------------------------");
	}
}
