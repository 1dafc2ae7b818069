/*
 * Logs in and asks the DcpApi endpoint for the outcome of an earlier batch. The batch is named by
 * a fixed swift_number inside reqData, and method "result" selects the lookup. The reply and the
 * elapsed milliseconds are printed.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONObject;

public class DcpApiResultTest {
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		String login_result = ms.login("merchant_beta","YOUR_PASSWORD");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");
		
		JSONObject paramJson = new JSONObject();
		// The swift_number is sent as given; a send call returns this value for use in a later
		// lookup.
		paramJson.put("swift_number", "3200002_20170425171237_6949");
		
		JSONObject reqData = new JSONObject();
		reqData.put("method", "result");
		reqData.put("param", paramJson);
		
		JSONObject jso = new JSONObject();
		jso.put("apiName", "DcpApi");
		jso.put("tokenid", tokenid);
		jso.put("reqData", reqData);
		long begin=new Date().getTime();
		String portrait_result=ms.getApiData(jso.toString());
		
		long end=new Date().getTime();
		System.out.println("time:"+(end-begin)+" ms");
		System.out.println("parameter:"+jso.toString());
		System.out.println("result:"+portrait_result);
		System.out.println("------------------------------------------");
	}
}
