package com.tortanix.util;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PigeonUtil {
	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/** A new task id. */
	public static String getUUID() {
		// Removing the four hyphens leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Turns \\uXXXX escapes into their characters, for printing. */
	public static String unicodeToString(String s) {
		Matcher matcher = UNICODE_ESCAPE.matcher(s);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
		}
		// Text after the last escape, or all of s when nothing matched, is copied unchanged.
		matcher.appendTail(out);
		return out.toString();
	}
}
