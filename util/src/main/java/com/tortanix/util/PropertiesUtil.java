/*
 * Loads the settings once, into one static Properties that every getter reads.
 */
package com.tortanix.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads the settings file config.properties from the classpath, once.
 */
public class PropertiesUtil {
	private static final Properties props = new Properties();

	static {
		try {
			Reader reader = new InputStreamReader(PropertiesUtil.class.getClassLoader().getResourceAsStream("config.properties"), "UTF-8");
			props.load(reader);
			reader.close();
		} catch (Exception e) {
			// A missing config.properties gives a null stream, and the reader constructor throws
			// on it; the class then fails to initialize, and later uses get NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Object getValue(String key) {
		return props.get(key);
	}

	public static String getStringValue(String key) {
		// An absent key gives null.
		return props.getProperty(key);
	}

	public static boolean getBooleanValue(String key) {
		// An absent key, or any value other than "true" in any letter case, gives false.
		return Boolean.parseBoolean(props.getProperty(key));
	}
}
