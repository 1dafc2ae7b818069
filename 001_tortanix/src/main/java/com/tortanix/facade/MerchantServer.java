package com.tortanix.facade;

import com.tortanix.util.HttpsPoster;
import com.tortanix.util.PropertiesUtil;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

/**
 * Public entry point: logs in to get a tokenid, then calls the named APIs.
 */
public class MerchantServer extends BrApi{
	public String login(String userName,String pwd) throws Exception{
			// "LoginApi" is the property key holding the login URL. apiCode also comes from
			// properties.
			return login(userName,pwd,"LoginApi",PropertiesUtil.getStringValue("apiCode"));
	}

	/**
	 * loginName is a property key whose value is the login URL. User name and password are sent
	 * URL-encoded.
	 */
	public String login(String userName,String pwd,String loginName, String apiCode) throws Exception{
			HttpsPoster.initHttpsURLConnection(PropertiesUtil.getStringValue("keytool.pwd"), PropertiesUtil.getStringValue("keyStorePath"), PropertiesUtil.getStringValue("trustStorePath"));
			return HttpsPoster.post(
				PropertiesUtil.getStringValue(loginName), 
				"userName="+URLEncoder.encode(userName, "utf-8")+"&password="+URLEncoder.encode(pwd, "utf-8")+"&apiCode="+apiCode);
	}
	/*
	 * @param jsonData
	 * 
	 * 	{
	 * 	  "apiName": "FinScoreApiV1",
	 * 	  "tokenid": "YOUR_TOKEN_ID",
	 * 	  "reqData": {
	 * 		"id": "430621XXXXXXXXXXXX",
	 * 		"cell": "XXXXXXXXXXX",
	 * 		"name": "XX"
	 * 	 }
	 *  }
	 * @throws Exception
	 */
	public String getApiData(String jsonData) throws Exception{
		JSONObject jsonObject =null;
		try {
			jsonObject = JSONObject.fromObject(jsonData);
		} catch (Exception e) {
			// A parse failure returns this message as the result instead of throwing, so callers
			// must not assume JSON back.
			return "输入参数格式错误！";
		}
		// The retry counter starts at 1, which allows up to three attempts.
		return getData(jsonObject.toString(),PropertiesUtil.getStringValue("apiCode"),1);
	}
	public String getApiData(String jsonData,String apicode) throws Exception{
		JSONObject jsonObject =null;
		try {
			jsonObject = JSONObject.fromObject(jsonData);
		} catch (Exception e) {
			return "输入参数格式错误！";
		}
		return getData(jsonObject.toString(),apicode,1);
	}
}
