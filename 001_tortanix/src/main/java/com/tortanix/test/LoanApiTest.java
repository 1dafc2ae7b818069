/*
 * Logs in and sends one LoanApi request. Every loan field is passed as a JSON string, including
 * amounts, day counts and dates in yyyy-MM-dd form. The request is signed with the apiCode
 * property through getApiData, and the elapsed time, request and reply are printed.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONObject;

public class LoanApiTest {
	public static void main(String[] args) throws Exception {
		MerchantServer ms=new MerchantServer();
		String login_result=ms.login("merchant_epsilon","YOUR_PASSWORD");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid=json.getString("tokenid");
		
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		jso.put("apiName", "LoanApi");
		jso.put("tokenid", tokenid);		
		// This apiCode is only part of the reqData payload. The code used in the form and in the
		// check code comes from the apiCode property.
		reqData.put("apiCode", "YOUR_API_CODE");
		reqData.put("idCard", "110101199001012345");
		reqData.put("name", "小红");
		reqData.put("eventDate", "2016-06-01");
		reqData.put("phone", "13800000002");
		reqData.put("bankCard", "110101199001013456");
		reqData.put("email", "test@mail.example");
		reqData.put("loanMoney", "10000");
		reqData.put("loanDate", "2016-07-11");
		reqData.put("overdueMoney", "500");
		reqData.put("overdueDate", "30");
		reqData.put("loanCanal", "线下");
		reqData.put("company", "测试公司11");
		
		reqData.put("reqData", reqData);
		reqData.put("quota", "15");
		reqData.put("product", "15");
		reqData.put("loanGrantDate", "2016-06-01");
		reqData.put("loanPeriod", "4");
		reqData.put("warnCloseDate", "2017-05-31");
		reqData.put("source", "aaa");
		reqData.put("loanNo", "01");
		jso.put("reqData", reqData);
		// The timing spans the whole getApiData call, including up to two one-second retry pauses
		// in getData.
		long begin=new Date().getTime();
		String portrait_result=ms.getApiData(jso.toString());

		long end=new Date().getTime();
		System.out.println("time:"+(end-begin)+" ms");
		System.out.println("parameter:"+jso.toString());
		System.out.println("result:"+portrait_result);
		System.out.println("------------------------------------------");
	}
}
