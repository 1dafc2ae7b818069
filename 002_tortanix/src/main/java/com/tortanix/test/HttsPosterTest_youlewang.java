/*
 * Runs the flow by hand: it logs in with the three-argument login, which reads the URL from the
 * LoginApi key. It then queries apiName HainaApi with a reqData of meal, id, name and one cell
 * string. It times the call and prints the parameters and the result.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONObject;

public class HttsPosterTest_youlewang 
{
	public static void main(String args[]) throws Exception
	{	
		MerchantServer ms = new MerchantServer();
		// The arguments are username, password and apiCode, and the login URL key is fixed to
		// LoginApi.
		String login_result = ms.login("YOUR_USERNAME","YOUR_PASSWORD", "YOUR_API_CODE");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");

        JSONObject jso = new JSONObject();
        JSONObject reqData = new JSONObject();
        
        jso.put("apiName", "HainaApi");
        jso.put("tokenid", tokenid);
        reqData.put("meal", "CrimeInfo_Pro");
        reqData.put("id", "110101199001015678");
        reqData.put("name", "李四");
        // Unlike the BankServer3Api run, cell here is a plain string and not an array.
        reqData.put("cell", "13800000001");
        jso.put("reqData", reqData);
        
        long begin = new Date().getTime();
        String portrait_result = ms.getApiData(jso.toString(),"YOUR_API_CODE");
        long end = new Date().getTime();
        System.out.println("time:" + (end-begin) + " ms");
        System.out.println("parameter:" + jso.toString());
        System.out.println("result:" + portrait_result);
        System.out.println("------------------------------------------");
	}
}
