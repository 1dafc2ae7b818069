/*
 * Queries the HainaApi endpoint with a token from a login done when the class loads. query makes
 * one call. If the reply code is still 100007 after getData's own retries, it logs in again under
 * a second account, puts the new tokenid into the caller's JSON and sends the request once more.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class Test {

	/**
	 * If the static login fails, the stack trace is printed and tokenid stays null.
	 */
	private static String tokenid;
	static {
		MerchantServer ms = new MerchantServer();
		try {
			JSONObject json = JSONObject.fromObject(ms.login("merchant_eta","YOUR_PASSWORD"));
			tokenid = json.getString("tokenid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		JSONObject jso = new JSONObject();
		JSONObject reqData = new JSONObject();
		reqData.put("meal", "");
		reqData.put("id", "");
		reqData.put("cell", "");
		reqData.put("bank_id", "");
		reqData.put("name", "");

		jso.put("reqData", reqData);

		jso.put("apiName", "HainaApi");
		jso.put("tokenid", tokenid);

		String portrait_result = "";
		try {
			portrait_result = new Test().query(jso);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("parameter:" + jso.toString());
		System.out.println("result:" + portrait_result);

	}

	public String query(JSONObject json) {
		MerchantServer ms = new MerchantServer();
		String result = "";
		try {
			result = ms.getApiData(json.toString());
			// If the reply has no code field, getString throws. The catch prints it, and the raw
			// first reply is still returned.
			JSONObject rs = JSONObject.fromObject(result);
			if (rs.getString("code").equals("100007")) {
				login();
				// This overwrites tokenid in the JSONObject the caller passed in.
				json.put("tokenid", tokenid);
				result = ms.getApiData(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void login() {
		MerchantServer ms = new MerchantServer();
		try {
			JSONObject json = JSONObject.fromObject(ms.login("merchant_theta","YOUR_PASSWORD"));
			tokenid = json.getString("tokenid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
