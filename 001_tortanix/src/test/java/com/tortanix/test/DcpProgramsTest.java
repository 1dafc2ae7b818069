/*
 * Runs the DCP sample programs' main methods and checks what they print or write. DcpPrograms
 * prepares the input file, captures standard output and cleans up afterwards.
 */
package com.tortanix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;

import org.junit.Test;

public class DcpProgramsTest extends DcpPrograms {
	@Test
	public void dcpApiSendTestGetsASwiftNumber() throws Exception {
		DcpApiSendTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"00\",\"swift_number\""));
	}

	@Test
	public void dcpApiResultTestGetsTheUnknownSwiftNumberReply() throws Exception {
		DcpApiResultTest.main(new String[0]);
		assertTrue(out.getLog(), out.getLog().contains("result:{\"code\":\"100010\""));
	}

	@Test
	public void getDataWritesTheResultOfItsBatch() throws Exception {
		// Of the two lines written, only the first has a full-length cell number, so its cell mark
		// is "1" and the second's is "0". The second line's no is "2".
		JSONArray data = dataWrittenByGetData("sample100003.txt", () -> GetData.main(new String[0]));
		assertEquals(2, data.size());
		assertEquals("1", data.getJSONObject(0).getString("cell"));
		assertEquals("0", data.getJSONObject(1).getString("cell"));
		assertEquals("2", data.getJSONObject(1).getString("no"));
	}

	@Test(timeout = 10000)
	public void getDataEndsWhenTheSendIsRefused() throws Exception {
		// An empty input is refused with 100009. The timeout catches a program that keeps waiting
		// instead of ending.
		runWithInput("sample100003.txt", "", () -> GetData.main(new String[0]));
		assertTrue(out.getLog(), out.getLog().startsWith("{\"code\":\"100009\""));
	}

	@Test
	public void getResultKeepsPollingAnUnknownSwiftNumber() throws Exception {
		assertEquals("100010", firstCodeOfGetResult(() -> GetResult.main(new String[0])));
	}
}
