/*
 * Public entry over BrApi. login posts URL-encoded credentials and an apiCode to a login URL read
 * from configuration. getApiData checks that the input parses as JSON, then hands it to getData
 * with an attempt count of 1. Input that does not parse returns a fixed error message instead of
 * throwing. The tests take tokenid from the login reply and put it into the request JSON.
 */
package com.tortanix.facade;

import com.tortanix.util.HttpsPoster;
import com.tortanix.util.PropertiesUtil;

import java.io.Serializable;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

public class MerchantServer extends BrApi implements Serializable
{
	public String login(String userName, String pwd ,String apiCode ) throws Exception
	{
            // The LoginApi property supplies the login URL in this overload.
            return this.login(userName, pwd, "LoginApi",apiCode);
	}

    public String getApiData(String jsonData) throws Exception{
        JSONObject jsonObject = null;
        try{
            jsonObject = JSONObject.fromObject(jsonData);
       	}
        catch(Exception e){
        return "输入参数格式错误！";
        }

        // In this overload apiCode comes from the apiCode property rather than from an argument,
        // and the parsed JSON is serialized again before it is sent.
        return super.getData(jsonObject.toString(), PropertiesUtil.getStringValue("apiCode") ,1);
    }
	
	/**
	 * loginName is a config key that holds the login URL. userName and pwd are URL-encoded.
	 */
	public String login(String userName, String pwd, String loginName ,String apiCode) throws Exception
	{		
		// HTTPS is set up from the keystore properties on every login call, before the post.
		HttpsPoster.initHttpsURLConnection(PropertiesUtil.getStringValue("keytool.pwd"), PropertiesUtil.getStringValue("keyStorePath"), PropertiesUtil.getStringValue("trustStorePath"));
		return HttpsPoster.post(PropertiesUtil.getStringValue(loginName), "userName=" + URLEncoder.encode(userName, "utf-8") + "&password=" + URLEncoder.encode(pwd, "utf-8") + "&apiCode=" + apiCode, PropertiesUtil.getBooleanValue("isProxy"));
	}
 
       public String getApiData(String jsonData, String apicode) throws Exception
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = JSONObject.fromObject(jsonData);
        }
        catch (Exception e)
        {
            return "输入参数格式错误！";
        }

        // The caller's apicode is used both as the form field and inside the MD5 check code.
        return super.getData(jsonObject.toString(), apicode,1);
    }

}
