package com.tortanix.app;

import com.tortanix.facade.MerchantServer;

import net.sf.json.JSONObject;

/**
 * @desc 社保流水账户数据采集接口类  
 */
public class Security {
	/**
	 * The apiCode of this instance: each Security signs and sends its requests with its own.
	 */
	private String apiCode = null;
	
	public Security(String apicode){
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
		// The steps follow the same sequence as Fund under type 5: 1000 city list, 1001 login
		// elements, 1002 login info, 1003 create, 1004 query, 1005 update. Each request builds its
		// own MerchantServer.
		MerchantServer ms = new MerchantServer();
		JSONObject jso = new JSONObject();
		jso.put("apiName", "PigeonApi");
		jso.put("tokenid", tokenId);
		
		JSONObject reqData = new JSONObject();
		reqData.put("command", "1000");
		reqData.put("type", 5);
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
		reqData.put("type", 5);
		reqData.put("taskId", taskId);
		// area_code is the snake-case key for the chosen city, and areaCode is passed exactly as
		// given.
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
		reqData.put("command", "1002");
		reqData.put("type", 5);
		reqData.put("taskId", taskId);
		// Same request body as getLoginEle apart from command 1002.
		reqData.put("area_code", areaCode);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);	
	}
	
	/**
	 * @createTask 创建登录采集任务
	 * @param tokenId 标识用户身份
	 * @param taskId 创建任务成功后服务端为任务分配的id的唯一标识
	 * @param areaCode 城市的区号
	 * @param loginType 登录类型(1为密码 2为加密密码 3为口令)
	 * @param jsCreate 前端采集的加密数据
	 * 例如:
     *{
     * "command": "1003",
     *"type": 5,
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
		
		// jsCreate belongs to the caller and is modified. Its own login fields pass through, while
		// command, type, respType, taskId, area_code, login_type, callback and timestamp are set
		// or overwritten here.
		jsCreate.put("command", "1003");
		jsCreate.put("type", 5);
		jsCreate.put("respType", respType);
		jsCreate.put("taskId", taskId);
		jsCreate.put("area_code", areaCode);
		// login_type goes out as whatever string loginType holds. The doc lists 1 for password, 2
		// for encrypted password and 3 for passphrase.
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
		// Query uses 1004 in this class, whereas CHSI, Credit, Ecommerce and TelecomOperator use
		// 1001.
		reqData.put("command", "1004");
		reqData.put("type", 5);
		reqData.put("taskId", taskId);
		reqData.put("timestamp", System.currentTimeMillis());
		jso.put("reqData", reqData);
		return ms.getApiData(jso.toString(),apiCode);
	}
	
	/**
	 * @updateTask 更新登录采集任务信息
	 * reqData JSON例子：
	 * {
     *"command": "1005",
     *"type": 5,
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
		jsUpdate.put("type", 5);
		jsUpdate.put("taskId", taskId);
		jsUpdate.put("timestamp", System.currentTimeMillis());
		jsUpdate.put("respType", respType);
		jso.put("reqData", jsUpdate);
		
		return ms.getApiData(jso.toString(),apiCode);
	}
}
