/*
 * Runs this version's sample programs against StubServer and checks that each one prints its
 * expected reply fragment.
 */
package com.tortanix.test;

import static org.junit.Assert.assertTrue;

import com.tortanix.stub.StubServer;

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

	private void assertResult(String expected) {
		assertTrue(out.getLog(), out.getLog().contains(expected));
	}

	@Test
	public void bankServe4ApiTestGetsAResult() throws Exception {
		BankServe4ApiTest.main(new String[0]);
		assertResult("result:{\"code\":\"00\",\"swift_number\"");
	}

	@Test
	public void httsPosterTestCallsTrinityForceApi() throws Exception {
		HttsPosterTest.main(new String[0]);
		assertResult("{\"code\":\"00\",\"swift_number\"");
	}

	@Test
	public void loanApiTestUploadsTheLoan() throws Exception {
		LoanApiTest.main(new String[0]);
		assertResult("result:{\"code\":\"00\"");
	}

	@Test
	public void loanQueryWarnApiTestListsTheUploadedLoan() throws Exception {
		// The loan is uploaded first so that the warn query has a loan to list.
		LoanApiTest.main(new String[0]);
		// Clearing the log after the upload leaves only the query's output. In it, the listed loan
		// starts on a new line with api code 3000417.
		out.clearLog();
		LoanQueryWarnAPITest.main(new String[0]);
		assertResult("\n{\"apiCode\":\"3000417\",\"idCard\":\"110101199001010003\"");
	}

	@Test
	public void sandboxLoginApiTestCallsSandboxHaiNaApi() throws Exception {
		SandboxLoginApiTest.main(new String[0]);
		// The swift number is expected to start with the api code and an underscore: 3100139_ here
		// and 3002021_ in the next test.
		assertResult("result:{\"code\":\"00\",\"swift_number\":\"3100139_");
	}

	@Test
	public void strategyApiTestCallsStrategyApi() throws Exception {
		StrategyApiTest.main(new String[0]);
		assertResult("result:{\"code\":\"00\",\"swift_number\":\"3002021_");
	}
}
