/*
 * Logs in once, prints the raw reply and reads tokenid, which throws if the reply lacks it.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class Testall {

	public static void main(String[] args) throws Exception {
		MerchantServer ms=new MerchantServer();
		String login_result=ms.login("merchant_gamma","YOUR_PASSWORD");
		
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);		
		json.getString("tokenid");

	}
}
