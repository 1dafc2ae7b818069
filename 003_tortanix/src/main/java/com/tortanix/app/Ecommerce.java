package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

public class Ecommerce {
	/**
	 * The apiCode of this instance: each Ecommerce signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public Ecommerce(String apicode) {
		this.apiCode = apicode;
	}
	
	/**
	 * @createTask 创建数据采集任务
	 * @param tokenId tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param byQRCode 是否使用扫码
	 * @param loginName 爬取信息输入的登录账号
	 * @param loginPwd 爬取信息输入的登录密码
	 * @param taskSubType -1：所有 0：基本信息 1：淘宝网 2：天猫商城 3：支付宝
	 * @param orderTimeRange 订单时间范围
	 * @param respType
	 * 1 不采用RSA和Base64
	 *  2 RSA
	 *  3 BASE64
	 *  4 RSA&BASE64  
	 * @param callback 数据采集的状态回调url
	 * @throws Exception
	 */
	public String createTask(String tokenId,String taskId,String byQRCode,String loginName,String loginPwd,int taskSubType,int orderTimeRange,int respType,String callback) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1000");
		// Type 3 goes on every request from this class, with commands 1000 create, 1001 query and
		// 1002 update.
		reqData.put("type", 3);
		reqData.put("respType", respType);
		reqData.put("taskId", taskId);
		// byQRCode is sent as the string the caller passes, without conversion to a boolean.
		reqData.put("byQRCode", byQRCode);
		// Per the doc, taskSubType is -1 for all, 0 for basic info, and 1 to 3 for a single
		// source. Neither it nor orderTimeRange is range-checked here.
		reqData.put("taskSubType", taskSubType);
		reqData.put("orderTimeRange", orderTimeRange);
		reqData.put("loginName", loginName);
		reqData.put("loginPwd", loginPwd);
		reqData.put("callback", callback);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @queryTask 查询数据采集任务的结果
	 * @param tokenId tokenId 标识用户身份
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
		reqData.put("type", 3);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新数据采集任务的图片验证码和短信验证码 
	 * reqData JSON例子： 
	 * { "imgCode":"dkfj"，
	 *   "smsCode":"123456"，
	 *   "command": "1002", 
	 *   "type": 3, 
	 *   "taskId": "MTEwMTIwMTUwODIxMDAwMS0yLTEtMS0wOjE0NDIxODc3MDUwNTM=", 
	 *   "respType": 1,
	 *   "timestamp": 1234567890
	 * } 
	 * 
	 * @param tokenId
	 *            标识用户身份
	 * @param taskId
	 *            创建任务成功后服务端为任务分配的id的唯一标识
	 * @throws Exception
	 */
	public String updateTask(String tokenId,String taskId,JSONObject jsUpdate,int respType) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		// The caller's jsUpdate is modified in place. Its command, type, taskId, timestamp and
		// respType are overwritten.
		jsUpdate.put("command", "1002");
		jsUpdate.put("type", 3);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType); 
		jso.put("reqData", jsUpdate);
		return ms.getApiData(jso.toString(),apiCode);
	}
}
