/*
 * answer dispatches on the type and command in reqData. For types 4 and 5, commands 1000 to 1002
 * are city lookups, so the task commands shift up by three: 1003 creates, 1004 queries and 1005
 * updates. Other types use 1000, 1001 and 1002, and type 1 also takes 1004 and 1005 for phone
 * verify codes. A task answers only the user and type that created it. Stored taskIds are shared
 * across users for as long as the JVM runs.
 */
package com.tortanix.stub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the data service's HTTPS server: the PigeonApi collection tasks. Each "type"
 * (1 TelecomOperator, 2 Credit, 3 Ecommerce, 4 Fund, 5 Security, 6 CHSI) keeps tasks that are
 * "created" at their first query, "suspended" while a value they need is missing, and "done" once
 * updates brought every one. Tasks live in memory only; pictures are a plain placeholder image.
 */
class PigeonApi {
	private static class Task {
		int type;
		String user;
		boolean queried;
		boolean updated;
		JSONObject values = new JSONObject();
	}

	private static final List<String> REQUEST_KEYS = Arrays.asList("command", "type", "respType", "taskId", "callback", "timestamp");
	private static final String[] UPDATE_KEYS = { "imgCode", "smsCode", "value", "loginName", "login_pwd", "authenticationCode" };
	private static final String LOGIN_WAYS = "[{\"login_type\":\"1\",\"label\":\"账号密码\",\"fields\":[{\"label\":\"账号\",\"name\":\"username\"},{\"label\":\"密码\",\"name\":\"password\"}]},"
			+ "{\"login_type\":\"2\",\"label\":\"身份证号\",\"fields\":[{\"label\":\"身份证号\",\"name\":\"idCard\"},{\"label\":\"密码\",\"name\":\"password\"}]}]";
	private static final Map<String, Task> tasks = Collections.synchronizedMap(new HashMap<String, Task>());
	/** phone numbers that a login verify code was issued for */
	private static final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	private static final List<String[]> CITIES = cities();
	private static String picture;

	static JSONObject answer(String user, String apiCode, JSONObject reqData) {
		int type = reqData.optInt("type");
		String command = reqData.optString("command");
		boolean lookups = type == 4 || type == 5;
		int first = lookups ? 1003 : 1000;
		if (type < 1 || type > 6) {
			return fail("不支持的type");
		}
		if (lookups && "1000".equals(command)) {
			JSONArray result = new JSONArray();
			for (String[] city : CITIES) {
				JSONObject entry = new JSONObject();
				entry.put("cityName", city[0]);
				entry.put("areaCode", city[1]);
				result.add(entry);
			}
			return ok().element("result", result);
		}
		if (lookups && ("1001".equals(command) || "1002".equals(command))) {
			String cityName = null;
			for (String[] city : CITIES) {
				if (city[1].equals(reqData.optString("area_code"))) {
					cityName = city[0];
				}
			}
			if (cityName == null) {
				return fail("area_code不存在");
			}
			if ("1001".equals(command)) {
				return ok().element("result", JSONArray.fromObject(LOGIN_WAYS));
			}
			return ok().element("result", new JSONObject().element("tips", cityName + (type == 4 ? "住房公积金" : "社会保险") + "：请使用官网的账号和密码登录"));
		}
		if (type == 1 && ("1004".equals(command) || "1005".equals(command))) {
			return verifyCode(command, reqData);
		}
		String taskId = reqData.optString("taskId");
		if (String.valueOf(first).equals(command)) {
			if (StringUtils.isBlank(taskId) || tasks.containsKey(taskId)) {
				return StubServer.error("100012", "taskId为空或已被使用");
			}
			Task task = new Task();
			task.type = type;
			task.user = user;
			for (Object key : reqData.keySet()) {
				if (!REQUEST_KEYS.contains(key)) {
					task.values.put(key, reqData.get(key));
				}
			}
			tasks.put(taskId, task);
			return ok().element("taskId", taskId);
		}
		Task task = tasks.get(taskId);
		boolean known = task != null && task.type == type && task.user.equals(user);
		if (String.valueOf(first + 1).equals(command) && known) {
			JSONObject reply = ok().element("taskId", taskId);
			JSONObject need = need(task);
			if (!task.queried) {
				task.queried = true;
				return reply.element("taskStatus", "created");
			} else if (need != null) {
				return reply.element("taskStatus", "suspended").element("need", need);
			}
			return reply.element("taskStatus", "done").element("data", task.values);
		}
		if (String.valueOf(first + 2).equals(command) && known) {
			for (String key : UPDATE_KEYS) {
				if (StringUtils.isNotBlank(reqData.optString(key))) {
					task.values.put(key, reqData.getString(key));
				}
			}
			task.updated = true;
			return ok().element("taskId", taskId);
		}
		return fail(known ? "不支持的command" : "taskId不存在");
	}

	/** What the task still lacks, or null. */
	private static JSONObject need(Task task) {
		JSONObject values = task.values;
		if (task.type == 6 && blank(values, "imgCode")) {
			return new JSONObject().element("needCode", "img").element("img_base64", picture());
		}
		if (task.type == 2) {
			List<String> missing = new ArrayList<String>();
			if (blank(values, "loginName")) {
				missing.add("loginName");
			}
			if (blank(values, "loginPwd") && blank(values, "login_pwd")) {
				missing.add("loginPwd");
			}
			if (blank(values, "authenticationCode")) {
				missing.add("authenticationCode");
			}
			return missing.isEmpty() ? null : new JSONObject().element("needCode", StringUtils.join(missing, ","));
		}
		String byQRCode = values.optString("byQRCode");
		if (task.type == 3 && StringUtils.isNotBlank(byQRCode) && !"false".equalsIgnoreCase(byQRCode) && !"0".equals(byQRCode)) {
			return task.updated ? null : new JSONObject().element("needCode", "qrcode").element("img_base64", picture());
		}
		if ((task.type == 1 || task.type == 3) && blank(values, "smsCode")) {
			return new JSONObject().element("needCode", "sms");
		}
		if ((task.type == 4 || task.type == 5) && blank(values, "value")) {
			return new JSONObject().element("needCode", "text").element("description", "请输入手机收到的短信验证码");
		}
		return null;
	}

	/** 1005 issues a verify code for phoneNo as refreshSMS and refreshIMG ask; 1004 tells whether one was issued. */
	private static JSONObject verifyCode(String command, JSONObject reqData) {
		String phoneNo = reqData.optString("phoneNo");
		if (StringUtils.isBlank(phoneNo)) {
			return fail("phoneNo不能为空");
		}
		JSONObject reply = ok().element("phoneNo", phoneNo);
		if ("1004".equals(command)) {
			return reply.element("issued", issued.contains(phoneNo));
		}
		boolean sms = reqData.optInt("refreshSMS") == 1;
		if (sms || reqData.optInt("refreshIMG") == 1) {
			issued.add(phoneNo);
		}
		if (reqData.optInt("refreshIMG") == 1) {
			reply.put("img_base64", picture());
		}
		return reply.element("smsSent", sms);
	}

	private static boolean blank(JSONObject values, String key) {
		return StringUtils.isBlank(values.optString(key));
	}

	private static JSONObject ok() {
		return new JSONObject().element("returnCode", "00");
	}

	private static JSONObject fail(String msg) {
		return new JSONObject().element("returnCode", "100009").element("msg", msg);
	}

	private static List<String[]> cities() {
		List<String[]> cities = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(PigeonApi.class.getClassLoader().getResourceAsStream("cities.txt"), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.startsWith("#") && line.contains(",")) {
					cities.add(line.trim().split(","));
				}
			}
			reader.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return cities;
	}

	/** A plain placeholder picture, as base64 PNG. */
	private static synchronized String picture() {
		if (picture == null) {
			BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, 80, 30);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", png);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			picture = Base64.getEncoder().encodeToString(png.toByteArray());
		}
		return picture;
	}
}
