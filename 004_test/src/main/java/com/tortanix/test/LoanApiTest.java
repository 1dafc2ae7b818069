/*
 * Logs in, sends one LoanApi request carrying an apiCode, personal fields and loan details, and
 * prints the time taken, the request and the reply.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONObject;

public class LoanApiTest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		String login_result = ms.login("账号","密码");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");

		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();

		jso.put("apiName", "LoanApi");
		jso.put("tokenid", tokenid);
		// apiCode goes inside reqData, while apiName sits at the top level of the request.
		reqData.put("apiCode", "3000417");
		reqData.put("idCard", "110101199001010003");
		reqData.put("name", "小红");
		reqData.put("phone", "13800000005");

		reqData.put("reqData",reqData);
		reqData.put("quota","15");
		reqData.put("product","15");
		// Dates are sent as yyyy-MM-dd strings, and the numeric loan values are sent as strings
		// too.
		reqData.put("loanGrantDate","2016-08-01");
		reqData.put("loanPeriod","4");
		reqData.put("warnCloseDate","2017-09-30");
		reqData.put("source","aaa");
		reqData.put("loanNo","06");

		jso.put("reqData", reqData);

		// The timing brackets only the getApiData call, not login or request building.
		long begin = new Date().getTime();
		String portrait_result = ms.getApiData(jso.toString());
		long end = new Date().getTime();
		System.out.println("time:" + (end - begin) + " ms");
		System.out.println("parameter:" + jso.toString());
		System.out.println("result:" + portrait_result);
		System.out.println("------------------------------------------");
	}

}
