package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

/**
 * @desc Credit Card Bill 信用卡账户数据采集api类
 */
public class Credit {
	/**
	 * The apiCode of this instance: each Credit signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public Credit(String apicode){
		this.apiCode = apicode;
	}
	
	/**
	 * @createTask 创建数据采集任务
	 * @param tokenId tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param loginName 信用卡账户入账姓名
	 * @param loginPwd 信用卡账户查询密码
	 * @param authenticationCode 获取信息输入的账号鉴权码——用户身份证号
	 * @param respType
	 * 1 不采用RSA和Base64
	 *  2 RSA
	 *  3 BASE64
	 *  4 RSA&BASE64  
	 * @param callback 数据采集的状态回调url
	 * @throws Exception
	 */
	public String createTask(String tokenId,String taskId,String loginName,String loginPwd, String authenticationCode, int respType,String callback) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1000");
		// Type 2 marks every request this class sends. Create is command 1000, query is 1001 and
		// update is 1002.
		reqData.put("type", 2);
		reqData.put("respType", respType);
		reqData.put("taskId", taskId);
		reqData.put("loginName", loginName);
		reqData.put("loginPwd", loginPwd);
		// Only Credit's create adds authenticationCode, which the doc above describes as the
		// holder's ID card number.
		reqData.put("authenticationCode", authenticationCode);
		reqData.put("callback", callback);
		// The time in milliseconds when the request is built; each request gets a fresh value.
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
		reqData.put("type", 2);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新数据采集任务信息
	 * reqData JSON例子：
	 * {
	 *  "imgCode":"dkfj"，
	 *  "smsCode":"123456"，
	 *  "command": "1002",
     *  "type": 2,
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
		jsUpdate.put("type", 2);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType); 
		jso.put("reqData", jsUpdate);
		return ms.getApiData(jso.toString(),apiCode);	
	}
}
