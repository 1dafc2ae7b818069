/*
 * The main method throws an Error at once. The helpers split comma-separated input and write text
 * to a file.
 */
package com.tortanix.test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GetData {

	public static void main(String[] args){
		throw new Error("Unresolved compilation problem: \n\tThe method login(String, String, String) in the type MerchantServer is not applicable for the arguments (String, String)\n");
	}
	
	//将输入数据按逗号拆分放进数组
	public static String[] getInput(String data){
		// String.split drops trailing empty strings, so "a,b," gives two elements while ",a" gives
		// an empty first element.
		List<String> arrayList = new ArrayList<String>();
		for(String tmp : data.split(",")){
			arrayList.add(tmp);
		}
		return arrayList.toArray(new String[arrayList.size()]);
	}
	
	//输出txt
	private static void writeToFile(String swiftNumber, String content,
			String resultPath) throws Exception {
		// swiftNumber and ".txt" are appended straight to resultPath, so resultPath must end with
		// a separator. getBytes uses the platform default charset.
		FileOutputStream out = new FileOutputStream(new File(resultPath
				+ swiftNumber + ".txt"));
		out.write(content.getBytes());
		out.close();
	}
}
