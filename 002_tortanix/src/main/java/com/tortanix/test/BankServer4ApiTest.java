/*
 * Runs the two-step flow by hand: it logs in through the LoginApi key and takes tokenid from the
 * reply. It then calls getApiData for apiName BankServer3Api with a reqData of id, a cell array,
 * name and meal. It prints the elapsed milliseconds and the result.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * BankServer3Api 接口测试类
 */
public class BankServer4ApiTest
{
	public static void main(String args[]) throws Exception
	{	
		MerchantServer ms = new MerchantServer();
		String login_result = ms.login("YOUR_USERNAME","YOUR_PASSWORD" , "LoginApi","YOUR_API_CODE");
		System.out.println(login_result);
		JSONObject json = JSONObject.fromObject(login_result);
		// The login reply must parse as a JSON object that holds tokenid for the run to go on.
		String tokenid = json.getString("tokenid");

        JSONObject jso = new JSONObject();
        JSONObject reqData = new JSONObject();
        JSONArray cells = new JSONArray();

        jso.put("apiName", "BankServer3Api");
        jso.put("tokenid", tokenid);

        reqData.put("id", "110101199001011234");
        cells.add("13800000000");
        // cell is sent as a JSON array, here with one number in it.
        reqData.put("cell", cells);
        reqData.put("name", "张三");
        reqData.put("meal", "ApplyLoanMon");
        jso.put("reqData", reqData);
        System.out.println(jso);
        // The timing covers only getApiData, including any 100007 retries and their one-second
        // waits.
        long begin = new Date().getTime();
        String portrait_result = ms.getApiData(jso.toString(),"YOUR_API_CODE");
        long end = new Date().getTime();
        System.out.println("time:" + (end-begin) + " ms");
        System.out.println("parameter:" + jso.toString());
        System.out.println(portrait_result);
        System.out.println("------------------------------------------");
	}
}
