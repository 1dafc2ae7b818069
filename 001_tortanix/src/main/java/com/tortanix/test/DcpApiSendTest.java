/*
 * Logs in and submits a one-record batch to the DcpApi endpoint with method "send". param is a
 * JSON array of record objects, each with no, id, cell, mail, name, days and remainder. The reply
 * is printed, and GetData reads a swift_number from a reply of this kind.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DcpApiSendTest {
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		String login_result = ms.login("merchant_gamma","YOUR_PASSWORD");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		System.out.println(json);
		String tokenid = json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		
		JSONArray reqDataA  = new JSONArray();
		JSONObject reqDataO  = new JSONObject();
		jso.put("apiName", "DcpApi");
		jso.put("tokenid", tokenid);

		reqDataO.put("no","111");
		reqDataO.put("id", "110101199001011234");
		reqDataO.put("cell", "13800000001");
		reqDataO.put("mail", "user@mail.example");
		reqDataO.put("name", "张三");
		reqDataO.put("days", "69");
		reqDataO.put("remainder", "325");
		
		// More records can be added to reqDataA; each would need its own no value.
		reqDataA.add(reqDataO);
		reqData.put("method", "send");
		reqData.put("param", reqDataA);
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
