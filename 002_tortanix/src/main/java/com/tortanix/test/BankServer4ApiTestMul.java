/*
 * Starts one MultiThread for each loop pass, and the bound of 1 gives one thread.
 */
package com.tortanix.test;

public class BankServer4ApiTestMul {
	public static void main(String args[]) throws Exception {
		for (int i = 0; i < 1; i++) {
			MultiThread mt=new MultiThread();
			mt.start();
		}
	}
}
