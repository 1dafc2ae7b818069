/*
 * Runs a batch job over a file. Each comma-separated input line is turned into one record, and all
 * records are sent in a single dcpApi "send" call. If the reply code is "00", its swift_number is
 * polled with method "result" until that call also returns "00". The returned data is then written
 * to a file named after the swift number.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class GetData {
	
	public static void main(String[] args) {
		
		try {
			String fileName = "/home/user/下载/sample100003.txt";
			
			String resultPath = "/home/user/下载/result/";
			
			MerchantServer ms = new MerchantServer();
			String login_result = ms.login("merchant_delta", "YOUR_PASSWORD");
			JSONObject json = JSONObject.fromObject(login_result);
			String tokenid = json.getString("tokenid");

			JSONObject jso = new JSONObject();
			JSONObject reqData = new JSONObject();

			JSONArray reqDataA = new JSONArray();

			String result = "";
			int allNum = 0;
			// The input file is decoded as UTF-8, whatever the platform default is.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName)), "UTF-8"));
			// each line: name,cell,mail,id
			String line = null;
			while ((line = reader.readLine()) != null) {
				
				JSONObject reqDataO = new JSONObject();

				// String.split drops trailing empty fields, so a line "a,b,c," gives three fields
				// and param[3] throws.
				String[] param = getInput(line);
				if (param == null) {
					continue;
				}
				allNum++;
				// no is the 1-based count of records built so far, sent as a string: "1", "2" and
				// so on.
				reqDataO.put("no", String.valueOf(allNum));
				

				// Field order is name,cell,mail,id. A line with fewer than four fields throws
				// here, and the catch below ends the run with its stack trace.
				reqDataO.put("id", param[3].trim());
				reqDataO.put("cell", param[1].trim());
				reqDataO.put("mail", param[2].trim());
				reqDataO.put("name", param[0].trim());

				// days and remainder have the same fixed values for every record.
				reqDataO.put("days", "69");
				reqDataO.put("remainder", "325");

				reqDataA.add(reqDataO);

			}
			reader.close();

			// The request is sent only after the whole file is read, so every record goes out in
			// one call.
			reqData.put("method", "send");
			reqData.put("param", reqDataA);
			jso.put("apiName", "dcpApi");
			jso.put("tokenid", tokenid);
			jso.put("reqData", reqData);

			result = ms.getApiData(jso.toString());
			System.out.println(result);

			String swiftNumber = "";
			JSONObject resultJson = JSONObject.fromObject(result);
			// If the send is not "00", the run ends here with its reply printed above.
			if ("00".equals(resultJson.get("code"))) {
				swiftNumber = resultJson.get("swift_number").toString();
			} else {
				return ;
			}

			System.out.println(swiftNumber);

			JSONObject paramJson = new JSONObject();
			paramJson.put("swift_number", swiftNumber);

			JSONObject reqDataT = new JSONObject();
			reqDataT.put("method", "result");
			reqDataT.put("param", paramJson);

			JSONObject jsoT = new JSONObject();
			jsoT.put("apiName", "dcpApi");
			jsoT.put("tokenid", tokenid);
			jsoT.put("reqData", reqDataT);

			// Polling runs once a second with no attempt limit. A reply that is not JSON throws
			// into the catch below and ends the run.
			while (true) {
				result = ms.getApiData(jsoT.toString());
				resultJson = JSONObject.fromObject(result);
				if ("00".equals(resultJson.get("code"))) {
					String data = resultJson.getString("data");
					System.out.println("匹配成功，请查看结果文件");
					writeToFile(swiftNumber, data, resultPath);
					return ;
				}
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits on every comma, with no quoting or escaping, so a field that contains a comma shifts
	 * the fields after it.
	 */
	public static String[] getInput(String data) {
		List<String> arrayList = new ArrayList<String>();
		for (String tmp : data.split(",")) {
			arrayList.add(tmp);
		}
		return arrayList.toArray(new String[arrayList.size()]);
	}

	/**
	 * Replaces any existing file of that name. The content is encoded with the platform default
	 * charset.
	 */
	private static void writeToFile(String swiftNumber, String content, String resultPath) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(resultPath + swiftNumber + ".txt"));
		out.write(content.getBytes());
		out.close();
	}

}
