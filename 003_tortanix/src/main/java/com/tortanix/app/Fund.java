package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

/**
 * @desc 住房公积金账户数据采集接口类 
 */
public class Fund {
	/**
	 * The apiCode of this instance: each Fund signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public Fund(String apicode){
		this.apiCode = apicode;
	}
	
	/**
	 * @getCityList 获取城市列表并返回数据
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @return JSON 城市列表
	 * @throws Exception
	 */
	public String getCityList(String tokenId,String taskId) throws Exception{
		// This is the first step of the sequence for this class: 1000 city list, 1001 login
		// elements for a city, 1002 login info, 1003 create, 1004 query, 1005 update. A taskId is
		// sent from this first step on.
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1000");
		// Type 4 goes on every request of this class; only the command differs between methods.
		reqData.put("type", 4);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @getLoginEle 选取一个城市调取登录需要的元素列表
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param areaCode 用户选取的城市区号
	 * @return JSON 登录元信息
	 * @throws Exception
	 */
	public String getLoginEle(String tokenId,String taskId,String areaCode) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1001");
		reqData.put("type", 4);
		reqData.put("taskId", taskId);
		// The city key is area_code in snake case, unlike the camelCase keys elsewhere. It is sent
		// as the string given.
		reqData.put("area_code", areaCode);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @getLoginInfo 获取登录信息
	 * @param tokenId tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param areaCode 用户选取的城市区号
	 * @throws Exception
	 */
	public String getLoginInfo(String tokenId,String taskId,String areaCode) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		// Same body as getLoginEle, including area_code; the two requests differ only in command.
		reqData.put("command", "1002");
		reqData.put("type", 4);
		reqData.put("taskId", taskId);
		reqData.put("area_code", areaCode);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @createTask 创建数据采集任务
	 * @param tokenId 标识用户的身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param areaCode 城市的区号
	 * @param loginType 登录类型(1为密码 2为加密密码 3为口令)
	 * @param jsCreate 前端采集的加密数据
	 * 例如:
     *{
     * "command": "1003",
     *"type": 4,
     *"taskId": "MTEwMTIwMTUxMDA4MTAwMC01LTEtMC0wOjE0NDcwMDk1NzY1NTU=",
     *"respType": 1,
     *"area_code": 103,
     *"login_type": 1,
     *"password": "123456",
     *"smsCode": "",
     *"imgCode": "",
     *"extraInfo": "1234",
     *"timestamp": 1234567890
     *}
	 * @param respType
	 * 1 不采用RSA和Base64
	 *  2 RSA
	 *  3 BASE64
	 *  4 RSA&BASE64  
	 * @param callback 数据采集的状态回调url
	 * @throws Exception
	 */
	public String createTask(String tokenId,String taskId,String areaCode,String loginType,JSONObject jsCreate,int respType,String callback) throws Exception{
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		// jsCreate carries the caller's login fields (password, smsCode, imgCode and extraInfo in
		// the example). Only the keys below are added or overwritten; the rest pass through
		// unchanged.
		jsCreate.put("command", "1003");
		jsCreate.put("type", 4);
		jsCreate.put("respType", respType);
		jsCreate.put("taskId", taskId);
		jsCreate.put("area_code", areaCode);
		// loginType is sent as a string, although the example shows login_type as a number.
		jsCreate.put("login_type", loginType);
		jsCreate.put("callback", callback);
		jsCreate.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", jsCreate);
		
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
		// Query is 1004 here, not 1001 as in CHSI, Credit, Ecommerce and TelecomOperator, since
		// 1000 to 1002 are used by the lookup steps.
		reqData.put("command", "1004");
		reqData.put("type", 4);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新数据采集任务信息
	 * reqData JSON例子：
	 * {
     *"command": "1005",
     *"type": 4,
     *"taskId": "MTEwMTIwMTUxMDA4MTAwMC01LTEtMC0wOjE0NDcwMDk1NzY1NTU=",
     *"respType": 0,
     *"area_code": 103,
     *"login_type": 1,
     *"password": "",
     *"smsCode": "",
     *"extraInfo": "",
     *"timestamp": 1234567890
     *}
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
		jsUpdate.put("command", "1005");
		jsUpdate.put("type", 4);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType); 
		jso.put("reqData", jsUpdate);
		
		return ms.getApiData(jso.toString(),apiCode);
	}
}
