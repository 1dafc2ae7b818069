package com.tortanix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

public class ImgUtil {
	/**
	 * Decodes a base64 picture and saves it in the current folder, as verifyCode.png or
	 * verifyCode.jpg after its first bytes. Returns the file written.
	 */
	public static File GenerateImage(String imgBase64) throws Exception {
		byte[] bytes = Base64.getMimeDecoder().decode(imgBase64);
		File file = new File(bytes.length > 0 && bytes[0] == (byte) 0x89 ? "verifyCode.png" : "verifyCode.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}
}
