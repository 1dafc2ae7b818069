package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class CHSI {
	/**
	 * The apiCode of this instance: each CHSI signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public CHSI(String apicode){
		this.apiCode = apicode;
	}
	
	/**
	 * @createTask 创建数据采集任务
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param loginName 爬取信息输入的登录账号
	 * @param loginPwd 爬取信息输入的登录密码
	 * @param respType
	 * 1 不采用RSA和Base64
	 *  2 RSA
	 *  3 BASE64
	 *  4 RSA&BASE64  
	 * @param callback 数据采集的状态回调url
	 * @throws Exception
	 */
	public String createTask(String tokenId,String taskId,String loginName,String loginPwd,int respType,String callback) throws Exception{
		// The outer object holds the API name and the caller's token. The command-specific fields
		// travel nested under reqData.
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		// Every CHSI request carries type 6, and the methods differ only by command: 1000 here
		// creates a task.
		reqData.put("command", "1000");
		reqData.put("type", 6);
		reqData.put("respType", respType);
		reqData.put("taskId", taskId);
		reqData.put("loginName", loginName);
		reqData.put("loginPwd", loginPwd);
		reqData.put("callback", callback);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @queryTask 查询数据采集任务的结果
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
		reqData.put("type", 6);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新数据采集任务的图片验证码和短信验证码
	 * reqData JSON例子：
	 * {
	 *  "imgCode":"dkfj"，
	 *  "command": "1002",
     *  "type": 6,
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
		jsUpdate.put("type", 6);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType); 
		jso.put("reqData", jsUpdate);
		return ms.getApiData(jso.toString(),apiCode);
	}
}
