/*
 * Logs in and asks QueryWarnAPI for page 1 of warnings on one date. It prints the whole reply and,
 * on code "00", prints each loanWarnList entry on its own line.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class LoanQueryWarnAPITest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		String login_result = ms.login("账号","密码");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");

		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		JSONArray cells = new JSONArray();

		jso.put("apiName", "QueryWarnAPI");
		jso.put("tokenid", tokenid);
		reqData.put("apiCode", "3000616");
		reqData.put("warnDate", "2017-09-08");
		// pageNo is put as a number, unlike the other fields, which are strings.
		reqData.put("pageNo", 1);

		jso.put("reqData", reqData);

		long begin = new Date().getTime();
		String portrait_result = ms.getApiData(jso.toString());

		JSONObject json2 = JSONObject.fromObject(portrait_result);
		System.out.println(json2);

		// Any other code prints nothing beyond the full reply above; only this one page is
		// fetched.
		if("00".equals(json2.get("code"))) {
			JSONArray arr = json2.getJSONArray("loanWarnList");
			for (int i = 0; i < arr.size(); i++) {

				System.out.println(arr.getJSONObject(i));
			}

		}

	}

}
