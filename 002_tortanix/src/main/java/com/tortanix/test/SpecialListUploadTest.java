/*
 * Keeps a MerchantServer, a token and a counter in static fields, which are set up when the class
 * loads. main then throws an Error at once.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

public class SpecialListUploadTest {
	static MerchantServer ms = new MerchantServer();
	static String tokenid = "";
	static long count=0; 	
	public static void main(String args[]) throws Exception {
	 
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe method login(String, String, String) in the type MerchantServer is not applicable for the arguments (String, String)\n");
		}

	 

}
