package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class TelecomOperator {
	/**
	 * The apiCode of this instance: each TelecomOperator signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public TelecomOperator(String apicode){
		this.apiCode = apicode;
	}
	
	/**
	 * @createTask 创建电信运营商数据采集任务
	 * @throws Exception
	 */
	public String createTask(String tokenId,String taskId,String phoneNo,String phonePwd,int respType, String name,String idCard,String smsCode,String imgCode,String callback) throws Exception{
		// Create sends name, idCard, smsCode and imgCode together with the phone credentials in
		// one request. No value is checked before sending.
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1000");
		// Type 1 goes on every request. The commands are 1000 create, 1001 query, 1002 update, and
		// 1004 and 1005 for login verify codes.
		reqData.put("type", 1);
		reqData.put("respType", respType);
		reqData.put("taskId", taskId);
		reqData.put("phoneNo", phoneNo);
		reqData.put("phonePwd", phonePwd);
		reqData.put("callback", callback);
		reqData.put("name", name);
		reqData.put("smsCode", smsCode);
		reqData.put("imgCode", imgCode);
		reqData.put("idCard", idCard);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
    }
	
	/**
	 * @queryTask 查询电信运营商数据采集任务的结果
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @throws Exception
	 */
	public String queryTask(String tokenId,String taskId) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1001");
		reqData.put("type", 1);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新电信运营商数据采集任务的图片验证码和短信验证码
	 * reqData JSON例子：
	 * {
	 *  "imgCode":"dkfj"，
	 *  "smsCode":"123456"，
	 *  "command": "1002",
     *  "type": 1,
     *  "taskId": "MTEwMTIwMTUwODIxMDAwMS0yLTEtMS0wOjE0NDIxODc3MDUwNTM=",
     *  "respType": 1,
     *  "timestamp": 1234567890
	 * }
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @throws Exception
	 */
	public String updateTask(String tokenId,String taskId,JSONObject jsUpdate,int respType) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		// 通用
		jsUpdate.put("command", "1002");
		jsUpdate.put("type", 1);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType); 
		jso.put("reqData", jsUpdate);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @queryLoginVerifyCode 查询电信运营商登录验证码
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param phoneNo 需要查询记录的手机号
	 * @throws Exception
	 */
	public String queryLoginVerifyCode(String tokenId,String taskId,String phoneNo) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		// Unlike the task requests, the verify-code requests carry phoneNo alongside taskId.
		reqData.put("command", "1004");
		reqData.put("type", 1);
		reqData.put("phoneNo", phoneNo);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @getLoginVerifyCode 获取电信运营商登录验证码
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param phoneNo 需要查询记录的手机号
	 * @param refreshSMS 是否重置短信验证码，0为不重置，1为重置
	 * @param refreshIMG 是否重置图片验证码，0为不重置，1为重置
	 * @param requireIMG 返回的图片验证码格式，0为jpeg格式的base64编码字串，1为base64编码图片文件
	 * @throws Exception
	 */
	public String getLoginVerifyCode(String tokenId,String taskId,String phoneNo,int refreshSMS,int refreshIMG,String requireIMG) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1005");
		reqData.put("type", 1);
		reqData.put("phoneNo", phoneNo);
		reqData.put("taskId", taskId);
		// refreshSMS and refreshIMG take 0 to keep and 1 to reset. requireIMG is a string, so "0"
		// or "1" goes out as text, not a number.
		reqData.put("refreshSMS", refreshSMS);
		reqData.put("refreshIMG", refreshIMG);
		reqData.put("requireIMG", requireIMG);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
}
