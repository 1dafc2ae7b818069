package com.tortanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tortanix.util.HttpsPoster;
import com.tortanix.util.MD5Utils;
import com.tortanix.util.PropertiesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the data service's HTTPS server, for local runs and tests. It listens on localhost,
 * on the port of the LoginApi URL in config.properties, and serves each API at the path of the URL
 * that the settings name for it. Accounts come from accounts.properties; tokens, uploaded loans
 * and DcpApi batches live in memory only.
 */
public class StubServer {
	/** An API answers the reqData of a signed call made by user with apiCode. */
	interface Api {
		JSONObject answer(String user, String apiCode, JSONObject reqData);
	}

	private static HttpsServer server;
	private static final Properties accounts = new Properties();
	/** tokenid -> {user, apiCode} */
	private static final Map<String, String[]> tokens = Collections.synchronizedMap(new HashMap<String, String[]>());
	private static final Map<String, List<JSONObject>> loans = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
	/** swift_number -> {user, time sent, records} of a DcpApi batch */
	private static final Map<String, Object[]> batches = Collections.synchronizedMap(new HashMap<String, Object[]>());
	private static final AtomicInteger swiftCounter = new AtomicInteger();
	/** How many signed API calls have come in. */
	public static final AtomicInteger apiCalls = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server listening on https://localhost:" + server.getAddress().getPort());
	}

	/** Starts the server once in this JVM. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		InputStreamReader reader = new InputStreamReader(StubServer.class.getClassLoader().getResourceAsStream("accounts.properties"), "UTF-8");
		accounts.load(reader);
		reader.close();
		char[] pwd = PropertiesUtil.getStringValue("keytool.pwd").toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(HttpsPoster.loadKeyStore("stub-server.p12", pwd), pwd);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", new URL(PropertiesUtil.getStringValue("LoginApi")).getPort()), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));

		Map<String, Api> apis = new LinkedHashMap<String, Api>();
		for (String name : new String[] { "BankServer3Api", "BankServer4Api", "HainaApi", "SandboxApi", "SandboxHaiNaApi", "TrinityForceAPI", "strategyApi" }) {
			apis.put(name, StubServer::query);
		}
		apis.put("LoanApi", StubServer::loan);
		apis.put("QueryWarnAPI", StubServer::queryWarn);
		apis.put("DcpApi", StubServer::dcp);
		apis.put("dcpApi", StubServer::dcp);
		apis.put("PigeonApi", PigeonApi::answer);
		Map<String, Api> routes = new HashMap<String, Api>();
		for (Map.Entry<String, Api> api : apis.entrySet()) {
			routes.put(path(api.getKey()), api.getValue());
		}
		for (final Map.Entry<String, Api> route : routes.entrySet()) {
			https.createContext(route.getKey(), exchange -> reply(exchange, call(form(exchange), route.getValue())));
		}
		for (String login : new String[] { "LoginApi", "SandboxLoginApi" }) {
			https.createContext(path(login), exchange -> reply(exchange, login(form(exchange))));
		}
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		server = https;
	}

	private static String path(String settingsKey) throws Exception {
		return new URL(PropertiesUtil.getStringValue(settingsKey)).getPath();
	}

	private static Map<String, String> form(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static JSONObject error(String code, String msg) {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("msg", msg);
		return reply;
	}

	/** userName and password are checked against accounts.properties; a new token is kept with the apiCode. */
	private static String login(Map<String, String> form) throws java.io.IOException {
		String user = form.get("userName");
		String password = form.get("password");
		if (StringUtils.isBlank(user) || StringUtils.isBlank(password) || !password.equals(accounts.getProperty(user))) {
			return error("100002", "用户名或密码错误").toString();
		}
		String tokenid = UUID.randomUUID().toString().replace("-", "");
		tokens.put(tokenid, new String[] { user, StringUtils.defaultString(form.get("apiCode")) });
		JSONObject reply = new JSONObject();
		reply.put("code", "00");
		reply.put("tokenid", tokenid);
		return reply.toString();
	}

	/** Checks the token, the apiCode and the checkCode, then hands reqData to the API. */
	private static String call(Map<String, String> form, Api api) {
		apiCalls.incrementAndGet();
		String tokenid = form.get("tokenid");
		String[] token = tokens.get(tokenid);
		if (token == null) {
			return "{\"code\":\"100007\"}";
		}
		String apiCode = StringUtils.defaultString(form.get("apiCode"));
		if (!token[1].equals(apiCode)) {
			return error("100003", "apiCode与登录时不一致").toString();
		}
		String jsonData = StringUtils.defaultString(form.get("jsonData"));
		if (!MD5Utils.genMd5(jsonData + MD5Utils.genMd5(apiCode + tokenid)).equals(form.get("checkCode"))) {
			return error("100004", "checkCode校验失败").toString();
		}
		JSONObject reqData;
		try {
			reqData = JSONObject.fromObject(jsonData);
		} catch (Exception e) {
			return error("100009", "参数格式错误").toString();
		}
		return api.answer(token[0], apiCode, reqData).toString();
	}

	static String swiftNumber(String apiCode) {
		return apiCode + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + String.format("%04d", swiftCounter.incrementAndGet() % 10000);
	}

	/** "1" where every value of the field is well formed, "0" where one is not; absent fields are left out. */
	static JSONObject check(JSONObject record) {
		String[][] fields = { { "id", "\\d{17}[\\dXx]" }, { "cell", "1\\d{10}" }, { "mail", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" } };
		JSONObject result = new JSONObject();
		for (String[] field : fields) {
			if (record.has(field[0])) {
				Object value = record.get(field[0]);
				List<Object> values = value instanceof JSONArray ? new ArrayList<Object>((JSONArray) value) : Collections.singletonList(value);
				boolean ok = !values.isEmpty();
				for (Object one : values) {
					ok &= String.valueOf(one).trim().matches(field[1]);
				}
				result.put(field[0], ok ? "1" : "0");
			}
		}
		return result;
	}

	/** The query APIs: a new swift_number and the checks of id, cell and mail; id and name are required. */
	private static JSONObject query(String user, String apiCode, JSONObject reqData) {
		if (StringUtils.isBlank(reqData.optString("id")) || StringUtils.isBlank(reqData.optString("name"))) {
			return error("100009", "id和name不能为空");
		}
		JSONObject reply = new JSONObject();
		reply.put("code", "00");
		reply.put("swift_number", swiftNumber(apiCode));
		if (reqData.has("meal")) {
			reply.put("meal", reqData.getString("meal"));
		}
		reply.put("flag", check(reqData));
		return reply;
	}

	/** LoanApi: keeps the loan for the account. */
	private static JSONObject loan(String user, String apiCode, JSONObject reqData) {
		if (StringUtils.isBlank(reqData.optString("idCard")) || StringUtils.isBlank(reqData.optString("name"))) {
			return error("100009", "idCard和name不能为空");
		}
		reqData.remove("reqData");
		synchronized (loans) {
			if (!loans.containsKey(user)) {
				loans.put(user, new ArrayList<JSONObject>());
			}
			loans.get(user).add(reqData);
		}
		JSONObject reply = new JSONObject();
		reply.put("code", "00");
		reply.put("msg", "上传成功");
		return reply;
	}

	/** QueryWarnAPI: the account's loans whose span from loanGrantDate to warnCloseDate holds warnDate, ten a page. */
	private static JSONObject queryWarn(String user, String apiCode, JSONObject reqData) {
		String warnDate = reqData.optString("warnDate");
		if (!warnDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return error("100009", "warnDate须为yyyy-MM-dd");
		}
		List<JSONObject> warned = new ArrayList<JSONObject>();
		synchronized (loans) {
			List<JSONObject> kept = loans.containsKey(user) ? loans.get(user) : Collections.<JSONObject> emptyList();
			for (JSONObject loan : kept) {
				if (loan.optString("loanGrantDate").compareTo(warnDate) <= 0 && warnDate.compareTo(loan.optString("warnCloseDate")) <= 0) {
					warned.add(loan);
				}
			}
		}
		int from = Math.max(reqData.optInt("pageNo", 1) - 1, 0) * 10;
		JSONObject reply = new JSONObject();
		reply.put("code", "00");
		reply.put("pageNo", reqData.optInt("pageNo", 1));
		reply.put("total", warned.size());
		reply.put("loanWarnList", warned.subList(Math.min(from, warned.size()), Math.min(from + 10, warned.size())));
		return reply;
	}

	/**
	 * DcpApi "send" keeps a batch of records under a new swift_number; "result" answers, from a
	 * second after the send, each record's "no" with the checks of its id, cell and mail.
	 */
	private static JSONObject dcp(String user, String apiCode, JSONObject reqData) {
		if ("send".equals(reqData.optString("method"))) {
			JSONArray records = reqData.optJSONArray("param");
			if (records == null || records.isEmpty()) {
				return error("100009", "param不能为空");
			}
			String swiftNumber = swiftNumber(apiCode);
			batches.put(swiftNumber, new Object[] { user, System.currentTimeMillis(), records });
			JSONObject reply = new JSONObject();
			reply.put("code", "00");
			reply.put("swift_number", swiftNumber);
			return reply;
		}
		if ("result".equals(reqData.optString("method"))) {
			JSONObject param = reqData.optJSONObject("param");
			Object[] batch = batches.get(param == null ? null : param.optString("swift_number"));
			if (batch == null || !user.equals(batch[0])) {
				return error("100010", "swift_number不存在");
			}
			if (System.currentTimeMillis() - (Long) batch[1] < 1000) {
				return error("100011", "结果尚未生成，请稍后再试");
			}
			JSONArray data = new JSONArray();
			for (Object record : (JSONArray) batch[2]) {
				JSONObject entry = new JSONObject();
				entry.put("no", ((JSONObject) record).optString("no"));
				entry.putAll(check((JSONObject) record));
				data.add(entry);
			}
			JSONObject reply = new JSONObject();
			reply.put("code", "00");
			reply.put("data", data);
			return reply;
		}
		return error("100009", "method须为send或result");
	}
}
