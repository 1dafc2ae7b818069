/*
 * Hashes strings to the hex form that StubServer compares with a request's checkCode.
 */
package com.tortanix.util;

import java.security.MessageDigest;

public class MD5Utils {
	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of s.
	 */
	public static String genMd5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so
				// each 16-byte digest gives 32 characters; for example 0x0a gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null s throws inside the try as well, so it comes out wrapped in this
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
