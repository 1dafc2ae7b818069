/*
 * Polls the dcpApi "result" method for one fixed swift_number. It waits three minutes between
 * tries and prints each reply whose code is not "00". On "00" it prints the number of entries in
 * data and writes data to a file named after the swift number.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.io.File;
import java.io.FileOutputStream;

import net.sf.json.JSONObject;

public class GetResult {
	
	public static void main(String[] args) {
		
		try {
			
			
			String resultPath = "/home/user/下载/result/";
			String swiftNumber = "4000014_20160902113733_2201";
			
			MerchantServer ms = new MerchantServer();
			String login_result = ms.login("merchant_delta", "YOUR_PASSWORD");
			JSONObject json = JSONObject.fromObject(login_result);
			String tokenid = json.getString("tokenid");

			JSONObject paramJson = new JSONObject();
			paramJson.put("swift_number", swiftNumber);

			JSONObject reqDataT = new JSONObject();
			reqDataT.put("method", "result");
			reqDataT.put("param", paramJson);

			JSONObject jsoT = new JSONObject();
			jsoT.put("apiName", "dcpApi");
			jsoT.put("tokenid", tokenid);
			jsoT.put("reqData", reqDataT);

			while (true) {
				String result = ms.getApiData(jsoT.toString());
				JSONObject resultJson = JSONObject.fromObject(result);
				if ("00".equals(resultJson.get("code"))) {
					// getJSONArray throws if data is not an array; the catch then prints the stack
					// trace and no file is written.
					System.out.println(resultJson.getJSONArray("data").size());
					String data = resultJson.getString("data");
					System.out.println("匹配成功，请查看结果文件");
					writeToFile(swiftNumber, data, resultPath);
					return ;
				}
				System.out.println(result);
				// 60000 × 3 = 180000 ms, so a reply that is ready is seen at most three minutes
				// late.
				Thread.sleep(60000 * 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private static void writeToFile(String swiftNumber, String content, String resultPath) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(resultPath + swiftNumber + ".txt"));
		out.write(content.getBytes());
		out.close();
	}

}
