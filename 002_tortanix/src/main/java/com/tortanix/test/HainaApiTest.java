/*
 * Entry point that throws an Error as soon as it runs, so no request is sent.
 */
package com.tortanix.test;

public class HainaApiTest
{
	public static void main(String args[]) throws Exception
	{	
		throw new Error("Unresolved compilation problem: \n\tThe method login(String, String, String) in the type MerchantServer is not applicable for the arguments (String, String)\n");
	}
}
