/*
 * Sends one signed API request: getData reads apiName, tokenid and reqData from a JSON string and
 * builds an MD5 check code from them. It then sets up HTTPS from properties and posts a form body
 * to the URL configured under apiName. A response equal to code 100007 causes a one-second pause
 * and a recursive retry. Any exception is rethrown to the caller.
 */
package com.tortanix.facade;

import com.tortanix.util.HttpsPoster;
import com.tortanix.util.MD5Utils;
import com.tortanix.util.PropertiesUtil;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

abstract class BrApi
{

    /**
     * times counts attempts and callers pass 1. A reply of 100007 on every try gives calls with
     * times 1, 2 and 3, and then that reply is returned.
     */
    protected String getData(String json, String apiCode,int times) throws Exception
    {
        String res_str = "";
        JSONObject jsonObject = JSONObject.fromObject(json);
        try
        {
            if(jsonObject.getString("apiName").equals("DcpApi")){
                res_str = "{\"code\":\"100007\"}";
            }
            // reqData is read as JSON text and URL-encoded in the form body, so its characters
            // cannot split the tokenid, apiCode or checkCode fields.
            String jsonData = jsonObject.getString("reqData");
            String tokenid = jsonObject.getString("tokenid");
            String checkCode = getCheckData(jsonData, apiCode ,tokenid);
            HttpsPoster.initHttpsURLConnection(PropertiesUtil.getStringValue("keytool.pwd"), PropertiesUtil.getStringValue("keyStorePath"), PropertiesUtil.getStringValue("trustStorePath"));
            String url = this.getUrl(jsonObject.getString("apiName"));
            res_str = HttpsPoster.post(url,  "tokenid=" + tokenid + "&apiCode=" + apiCode + "&jsonData=" + URLEncoder.encode(jsonData,"utf-8") + "&checkCode=" + checkCode, PropertiesUtil.getBooleanValue("isProxy"));
            // 返回 100007 时等待一秒后重试，最多到第 3 次
            if(StringUtils.equals(res_str,"{\"code\":\"100007\"}") && times < 3){
                Thread.sleep(1000L);
                res_str = getData(json,apiCode,times+1);
            }
        }
        catch (Exception e)
        {
            if(jsonObject.getString("apiName").equals("dcpApi")){
                res_str = "{\"code\":\"100001\"}";
            }
            throw e;
        }
        return res_str;
    }

     private String getUrl(String apiName)
    {
        return PropertiesUtil.getValue(apiName).toString();
    }

     private String getCheckData(String jsonData, String apiCode ,String tokenId)
    {
        // For apiCode A and tokenId T the result is genMd5(jsonData + genMd5("AT")), so every one
        // of the three inputs changes the code.
        return MD5Utils.genMd5(jsonData + MD5Utils.genMd5(apiCode + tokenId));
    }
}
