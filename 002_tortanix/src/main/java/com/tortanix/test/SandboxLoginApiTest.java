/*
 * Runs the flow against the sandbox: it logs in with empty credentials and an empty apiCode
 * through the SandboxLoginApi key and reads tokenid. It then calls getApiData for apiName
 * SandboxApi with an empty meal, an id, a one-element cell array and a name. It prints the timing,
 * the parameters and the result.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SandboxLoginApiTest
{
	public static void main(String args[]) throws Exception
	{	
		MerchantServer ms = new MerchantServer();
		// The third argument names the property that holds the login URL, here SandboxLoginApi
		// instead of LoginApi.
		String login_result = ms.login("", "", "SandboxLoginApi","");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		String tokenid = json.getString("tokenid");
		
        JSONObject jso = new JSONObject();
        JSONObject reqData = new JSONObject();
        JSONArray cells = new JSONArray();
        
        jso.put("apiName", "SandboxApi");
        jso.put("tokenid", tokenid);
        
        reqData.put("meal", "");
        reqData.put("id", "110101199001011234");
        cells.add("13800000000");
        reqData.put("cell", cells);
        reqData.put("name", "张三");
        jso.put("reqData", reqData);
       
        
        long begin = new Date().getTime();
        // An empty apicode still goes into the check code as genMd5(jsonData + genMd5("" +
        // tokenid)).
        String portrait_result = ms.getApiData(jso.toString(),"");
        long end = new Date().getTime();
        System.out.println("time:" + (end-begin) + " ms");
        System.out.println("parameter:" + jso.toString());
        System.out.println(portrait_result);
        System.out.println("------------------------------------------");
	}
}
