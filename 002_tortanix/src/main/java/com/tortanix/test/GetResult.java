/*
 * The main method throws an Error at once. A helper writes content to resultPath + swiftNumber +
 * ".txt".
 */
package com.tortanix.test;

import java.io.File;
import java.io.FileOutputStream;

public class GetResult {
		
	public static void main(String[] args){
		throw new Error("Unresolved compilation problem: \n\tThe method login(String, String, String) in the type MerchantServer is not applicable for the arguments (String, String)\n");
	}

		//输出txt
		private static void writeToFile(String swiftNumber, String content,
				String resultPath) throws Exception {
			// Any existing file with that name is replaced, because FileOutputStream opens it
			// without append.
			FileOutputStream out = new FileOutputStream(new File(resultPath
					+ swiftNumber + ".txt"));
			out.write(content.getBytes());
			out.close();
		}
}
