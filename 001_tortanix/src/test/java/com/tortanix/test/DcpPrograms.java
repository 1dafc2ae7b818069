package com.tortanix.test;

import static org.junit.Assert.assertTrue;

import com.tortanix.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.contrib.java.lang.system.SystemOutRule;

/**
 * Runs GetData and GetResult in the folders written in their code, and removes what they write;
 * an input file that was there is put back as it was.
 */
public abstract class DcpPrograms {
	private static final File FOLDER = new File("/home/user/下载");
	private static final File RESULTS = new File(FOLDER, "result");
	private final boolean resultsWasThere = RESULTS.exists();
	private final boolean folderWasThere = FOLDER.exists();
	private final boolean homeWasThere = FOLDER.getParentFile().exists();
	private File input;
	private byte[] inputBefore;
	private String swiftNumber;

	@Rule
	public final SystemOutRule out = new SystemOutRule().enableLog();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void removeWrittenFiles() throws Exception {
		if (inputBefore != null) {
			Files.write(input.toPath(), inputBefore);
		} else if (input != null) {
			input.delete();
		}
		if (swiftNumber != null) {
			new File(RESULTS, swiftNumber + ".txt").delete();
		}
		if (!resultsWasThere) {
			RESULTS.delete();
		}
		if (!folderWasThere) {
			FOLDER.delete();
		}
		if (!homeWasThere) {
			FOLDER.getParentFile().delete();
		}
	}

	/** Writes two CSV lines to the input file, runs GetData and reads the data it wrote. */
	protected JSONArray dataWrittenByGetData(String input, Runnable main) throws Exception {
		runWithInput(input, "张三,13800000001,zhang@mail.example,110101199001011234\n李四,1380000,li@mail,110101\n", main);
		swiftNumber = out.getLog().split("\n")[1].trim();
		return JSONArray.fromObject(new String(Files.readAllBytes(new File(RESULTS, swiftNumber + ".txt").toPath()), StandardCharsets.UTF_8));
	}

	/** Writes lines to the input file and runs GetData. */
	protected void runWithInput(String input, String lines, Runnable main) throws Exception {
		this.input = new File(FOLDER, input);
		RESULTS.mkdirs();
		if (this.input.exists()) {
			inputBefore = Files.readAllBytes(this.input.toPath());
		}
		Files.write(this.input.toPath(), lines.getBytes(StandardCharsets.UTF_8));
		main.run();
	}

	/** Runs GetResult until it prints its first reply, then interrupts its wait; returns that reply's code. */
	protected String firstCodeOfGetResult(Runnable main) throws Exception {
		Thread program = new Thread(main);
		program.start();
		while (!out.getLog().contains("{\"code\"") && program.isAlive()) {
			Thread.sleep(100);
		}
		assertTrue(program.isAlive());
		program.interrupt();
		program.join();
		return JSONObject.fromObject(out.getLog().trim().split("\n")[0]).getString("code");
	}
}
