/*
 * Logs in, then sends a single TrinityForceAPI request for one person and prints the login reply
 * and the API reply.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class HttsPosterTest {
	
	public static void main(String[] args) throws Exception {
		MerchantServer ms = new MerchantServer();
		
		String login_result = ms.login("账号","密码");

		System.out.println(login_result);

        JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");

		JSONObject jso = new JSONObject();
        jso.put("apiName", "TrinityForceAPI");
		jso.put("tokenid", tokenid);

		JSONObject reqData = new JSONObject();
        // meal is one comma-joined string naming two items, not a JSON array.
        reqData.put("meal","RuleRegister_web,RuleLog_web");
        reqData.put("id", "110101199001010002");
        reqData.put("name", "李四");
        reqData.put("cell", "13800000002");
		jso.put("reqData", reqData);

		// Unlike the timed tests, no duration is measured here.
		String portrait_result = ms.getApiData(jso.toString());
        System.out.println(portrait_result);
	}

}
