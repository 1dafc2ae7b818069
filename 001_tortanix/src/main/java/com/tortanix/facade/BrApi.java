/*
 * Sends one signed form POST to a remote HTTPS API. getData reads apiName, tokenid and reqData
 * from a JSON envelope and signs reqData with getCheckData. It then sets up HTTPS from key store
 * properties and posts to the URL that getUrl finds under apiName. A reply of exactly
 * {"code":"100007"} is retried after a one-second pause.
 */
package com.tortanix.facade;

import com.tortanix.util.HttpsPoster;
import com.tortanix.util.MD5Utils;
import com.tortanix.util.PropertiesUtil;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

abstract class BrApi{
	protected String getData(String json, String apiCode,int times) throws Exception{
			String res_str="";
			JSONObject jsonObject = JSONObject.fromObject(json);
			try {
			if (jsonObject.getString("apiName").equals("DcpApi"))
				res_str = "{\"code\":\"100007\"}";
			//获取请求数据,并进行MD5加密
			String jsonData=jsonObject.getString("reqData");
			String tokenid=jsonObject.getString("tokenid");
			String checkCode=getCheckData(jsonData, apiCode, tokenid);
			HttpsPoster.initHttpsURLConnection(PropertiesUtil.getStringValue("keytool.pwd"), PropertiesUtil.getStringValue("keyStorePath"), PropertiesUtil.getStringValue("trustStorePath"));
			String url=getUrl(jsonObject.getString("apiName"));
			
			 // Only jsonData is URL-encoded; tokenid, apiCode and checkCode are appended as they
			 // are.
			 res_str=HttpsPoster.post(
					url, "tokenid="+tokenid
					+"&apiCode="+apiCode
					+"&jsonData="+URLEncoder.encode(jsonData, "utf-8")
					+"&checkCode="+checkCode);
			 // on code 100007 wait a second and retry, until times reaches 3
			 if (StringUtils.equals(res_str, "{\"code\":\"100007\"}")) {
				if (times < 3) {
					Thread.sleep(1000);
					// The pre-increment hands 2, then 3, to the nested calls, so a first call with
					// times 1 posts at most three times before the last reply is returned.
					res_str = this.getData(json, apiCode, ++times);
				}
			}
			return res_str;
		} catch (Exception e) {
			if (jsonObject.getString("apiName").equals("dcpApi"))
				res_str = "{\"code\":\"100001\"}";
			throw e;
		} 
	}
	private String getUrl(String apiName){
		return PropertiesUtil.getValue(apiName).toString();
	}
	/**
	 * The check code is MD5 of jsonData followed by MD5 of apiCode joined with tokenId.
	 */
	private String getCheckData(String jsonData,String apiCode,String tokenId){
		return MD5Utils.genMd5(jsonData
				+MD5Utils.genMd5(apiCode+tokenId));
	}
}
