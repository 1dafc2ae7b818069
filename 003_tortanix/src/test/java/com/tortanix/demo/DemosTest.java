/*
 * The task is created with the app class before the demo's main runs, so main's refused login does
 * not create it. assertDemo then checks for created, queues the answers, runs the demo's
 * updateTask and checks for done.
 */
package com.tortanix.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.contrib.java.lang.system.TextFromStandardInputStream.emptyStandardInputStream;

import com.tortanix.app.CHSI;
import com.tortanix.app.Credit;
import com.tortanix.app.Ecommerce;
import com.tortanix.app.Fund;
import com.tortanix.facade.MerchantServer;
import com.tortanix.stub.StubServer;
import com.tortanix.util.PigeonUtil;

import java.io.File;
import java.util.concurrent.Callable;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.contrib.java.lang.system.SystemOutRule;
import org.junit.contrib.java.lang.system.TextFromStandardInputStream;

/**
 * Each demo as shipped, with blank credentials, and its updateTask answered at the console.
 */
public class DemosTest {
	/**
	 * Unlike Runnable, run may throw checked exceptions, so main and updateTask can be passed as
	 * lambdas.
	 */
	interface Update {
		void run() throws Exception;
	}

	private static String tokenId;
	private final String taskId = PigeonUtil.getUUID();

	@Rule
	public final SystemOutRule out = new SystemOutRule().enableLog();
	@Rule
	public final TextFromStandardInputStream in = emptyStandardInputStream();

	@BeforeClass
	public static void logIn() throws Exception {
		StubServer.start();
		tokenId = JSONObject.fromObject(new MerchantServer().login("merchant_alpha", "YOUR_PASSWORD", "LoginApi", "")).getString("tokenid");
	}

	/** Runs the demo's main as shipped, then brings the created task to done through its updateTask. */
	private void assertDemo(Update main, Callable<String> query, Update update, String... answers) throws Exception {
		main.run();
		// The whole trimmed output must be this one line, so main must print nothing else.
		assertEquals("error: 100002", out.getLog().trim());
		assertEquals("created", JSONObject.fromObject(query.call()).getString("taskStatus"));
		// The answers are queued on standard input before updateTask reads them, one line for each
		// prompt, in the order the demo asks.
		in.provideLines(answers);
		update.run();
		assertEquals("done", JSONObject.fromObject(query.call()).getString("taskStatus"));
	}

	@Test
	public void chsiDemo() throws Exception {
		CHSI app = new CHSI("");
		app.createTask(tokenId, taskId, "", "", 1, "");
		assertDemo(() -> CHSIDemo.main(new String[0]), () -> app.queryTask(tokenId, taskId), () -> CHSIDemo.updateTask(tokenId, taskId, 1), "ab12");
		// CHSIDemo leaves verifyCode.png in the working directory. Deleting it proves the file was
		// written and also removes it.
		assertTrue(new File("verifyCode.png").delete());
	}

	@Test
	public void creditDemo() throws Exception {
		Credit app = new Credit("");
		app.createTask(tokenId, taskId, "", "", "", 1, "");
		assertDemo(() -> CreditDemo.main(new String[0]), () -> app.queryTask(tokenId, taskId), () -> CreditDemo.updateTask(tokenId, taskId, 1), "zhangsan", "secret", "110101199001011234");
	}

	@Test
	public void ecommerceDemo() throws Exception {
		Ecommerce app = new Ecommerce("");
		// byQRCode is blank, so the stub asks this task for an sms code, which the answer 654321
		// supplies.
		app.createTask(tokenId, taskId, "", "demo_user", "YOUR_PASSWORD", 1, 1, 1, "");
		assertDemo(() -> EcommerceDemo.main(new String[0]), () -> app.queryTask(tokenId, taskId), () -> EcommerceDemo.updateTask(tokenId, taskId, 1), "654321");
	}

	@Test
	public void fundDemo() throws Exception {
		Fund app = new Fund("");
		// Area code 0436 and login type 1 are passed directly rather than read from the city list.
		app.createTask(tokenId, taskId, "0436", "1", new JSONObject().element("username", "u").element("password", "p"), 1, "");
		assertDemo(() -> FundDemo.main(new String[0]), () -> app.queryTask(tokenId, taskId), () -> FundDemo.updateTask(tokenId, taskId, 1), "778899");
	}
}
