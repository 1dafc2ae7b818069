/*
 * Checks this version's GetData, which reads input100003.txt and marks mail, and its GetResult.
 * Standard error is captured as well as standard output.
 */
package com.tortanix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.contrib.java.lang.system.SystemErrRule;

public class DcpProgramsTest extends DcpPrograms {
	@Rule
	public final SystemErrRule err = new SystemErrRule().enableLog();

	@Test
	public void getDataWritesTheResultOfItsBatch() throws Exception {
		JSONArray data = dataWrittenByGetData("input100003.txt", () -> GetData.main(new String[0]));
		assertEquals(2, data.size());
		// Only the first line has a full mail address, so it gets "1" and the second line gets
		// "0".
		assertEquals("1", data.getJSONObject(0).getString("mail"));
		assertEquals("0", data.getJSONObject(1).getString("mail"));
		assertEquals("2", data.getJSONObject(1).getString("no"));
	}

	@Test(timeout = 10000)
	public void getDataEndsWhenTheSendIsRefused() throws Exception {
		runWithInput("input100003.txt", "", () -> GetData.main(new String[0]));
		assertTrue(out.getLog(), out.getLog().startsWith("{\"code\":\"100009\""));
	}

	@Test
	public void getDataShowsWhyALineStopsIt() throws Exception {
		// A line with only two fields is expected to be reported on standard error as
		// ArrayIndexOutOfBoundsException, while main still returns.
		runWithInput("input100003.txt", "张三,13800000001\n", () -> GetData.main(new String[0]));
		assertTrue(err.getLog(), err.getLog().contains("ArrayIndexOutOfBoundsException"));
	}

	@Test
	public void getResultKeepsPollingAnUnknownSwiftNumber() throws Exception {
		// GetResult waits on an unknown swift number. The helper stops it after its first printed
		// reply, 100010.
		assertEquals("100010", firstCodeOfGetResult(() -> GetResult.main(new String[0])));
	}
}
