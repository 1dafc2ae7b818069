/*
 * Thread subclass whose constructor and run both throw an Error. Creating one fails before start
 * can be called, so BankServer4ApiTestMul stops at construction.
 */
package com.tortanix.test;

public class MultiThread extends Thread {
	private static String tokenid;

	public MultiThread() {
		super();
		if (true) {
			throw new Error("Unresolved compilation problem: \n"
					+ "\tThe method login(String, String, String) in the type MerchantServer is not applicable for the arguments (String, String)\n");
		}
	}

	public void run() {
		throw new Error("Unresolved compilation problem: \n");
	}
}
