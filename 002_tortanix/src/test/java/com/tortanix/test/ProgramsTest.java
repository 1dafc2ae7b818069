/*
 * Runs this version's sample programs against StubServer and checks their printed replies.
 */
package com.tortanix.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tortanix.stub.StubServer;

import net.sf.json.JSONException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.contrib.java.lang.system.SystemOutRule;

public class ProgramsTest {
	@Rule
	public final SystemOutRule out = new SystemOutRule().enableLog();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void bankServer4ApiTestGetsAResult() throws Exception {
		BankServer4ApiTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("{\"code\":\"00\",\"swift_number\""));
	}

	@Test
	public void httsPosterTestYoulewangCallsHainaApi() throws Exception {
		HttsPosterTest_youlewang.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"00\",\"swift_number\""));
	}

	@Test
	public void sandboxLoginApiTestStopsAtTheRefusedLogin() throws Exception {
		// SandboxLoginApiTest prints the refused login and then throws JSONException. fail()
		// throws an AssertionError, which the catch does not take, so a run that reaches fail()
		// still fails the test.
		try {
			SandboxLoginApiTest.main(new String[0]);
			fail("blank credentials must be refused");
		} catch (JSONException e) {
			// The refusal must be the first output, and its code must be 100002.
			assertTrue(out.getLog(), out.getLog().startsWith("{\"code\":\"100002\""));
		}
	}
}
