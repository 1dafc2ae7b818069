/*
 * Logs in through the URL stored under the SandboxLoginApi property key and sends one SandboxApi
 * request. The two-argument getApiData is used, so the same explicit apiCode both logs in and
 * signs the request.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SandboxLoginApiTest {
	public static void main(String[] args) throws Exception {
		MerchantServer ms=new MerchantServer();
		String login_result=ms.login("merchant_zeta","YOUR_PASSWORD","SandboxLoginApi","YOUR_API_CODE");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid=json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		
		JSONArray cells= new JSONArray();
		jso.put("apiName", "SandboxApi");
		jso.put("tokenid", tokenid);
		reqData.put("meal", "EquipmentInfo");
		reqData.put("id", "110101199001014567");
		cells.add("13800000003");
		reqData.put("cell", cells);
		// af_swift_number is sent verbatim as a string field of reqData.
		reqData.put("af_swift_number", "7MYxfpBp0MLcjlequy+0oZLZTJdFTjwjDrTM6BgTIY/fVHmXjO72P2vRde3dHfYxZDP8w/b098FrSMayPUGrCrJwk01JMeXYSaFEimlCRdY=209d360a6e9437cpm7S2");
		reqData.put("event", "antifraud_lend");
		reqData.put("name", "李四");
		jso.put("reqData", reqData);
		
		System.out.println(reqData);
		long begin=new Date().getTime();
		// Passing the apiCode here skips the apiCode property that the one-argument getApiData
		// would read.
		String portrait_result=ms.getApiData(jso.toString(),"YOUR_API_CODE");
		long end=new Date().getTime();
		System.out.println("time:"+(end-begin)+" ms");
		System.out.println("parameter:"+jso.toString());
		System.out.println("result:"+portrait_result);
		System.out.println("------------------------------------------");
	}
}
