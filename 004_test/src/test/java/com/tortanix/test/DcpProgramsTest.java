package com.tortanix.test;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;

import org.junit.Test;

public class DcpProgramsTest extends DcpPrograms {
	@Test
	public void getDataWritesTheResultOfItsBatch() throws Exception {
		JSONArray data = dataWrittenByGetData("input100003.txt", () -> GetData.main(new String[0]));
		assertEquals(2, data.size());
		assertEquals("1", data.getJSONObject(0).getString("mail"));
		assertEquals("0", data.getJSONObject(1).getString("mail"));
	}

	@Test
	public void getResultKeepsPollingAnUnknownSwiftNumber() throws Exception {
		assertEquals("100010", firstCodeOfGetResult(() -> GetResult.main(new String[0])));
	}
}
