/*
 * Runs the com.tortanix.test sample programs against StubServer and checks the reply each one
 * prints. One test also calls Test.query directly.
 */
package com.tortanix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortanix.stub.StubServer;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.contrib.java.lang.system.SystemOutRule;

public class ProgramsTest {
	@Rule
	public final SystemOutRule out = new SystemOutRule().enableLog();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * The annotation is written in full because the class Test in this package, one of the
	 * programs under test, hides the name org.junit.Test.
	 */
	@org.junit.Test
	public void bankServe3ApiTestGetsAResult() throws Exception {
		BankServe3ApiTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"00\",\"swift_number\""));
	}

	@org.junit.Test
	public void loanApiTestUploadsTheLoan() throws Exception {
		LoanApiTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"00\""));
	}

	@org.junit.Test
	public void sandboxLoginApiTestCallsSandboxApi() throws Exception {
		SandboxLoginApiTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"00\",\"swift_number\""));
	}

	@org.junit.Test
	public void testGetsTheRefusalOfItsBlankFields() throws Exception {
		Test.main(new String[0]);
		// Test sends blank fields, which the stub refuses with 100009.
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"100009\""));
	}

	@org.junit.Test
	public void testLogsInAgainOnceWhenTheTokenIsUnknown() throws Exception {
		JSONObject json = JSONObject.fromObject("{\"apiName\":\"HainaApi\",\"tokenid\":\"expired\",\"reqData\":{\"id\":\"110101199001011234\",\"name\":\"张三\"}}");
		int before = StubServer.apiCalls.get();
		// query is expected to log in again and to put the new tokenid into the JSON object it was
		// given, which the next assertion checks.
		String result = new Test().query(json);
		assertEquals("00", JSONObject.fromObject(result).getString("code"));
		assertFalse("expired".equals(json.getString("tokenid")));
		// The 4 counts every post that query made to the stub, including the ones with the expired
		// token.
		assertEquals(4, StubServer.apiCalls.get() - before);
	}

	@org.junit.Test
	public void testallLogsIn() throws Exception {
		Testall.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("{\"code\":\"00\",\"tokenid\""));
	}
}
