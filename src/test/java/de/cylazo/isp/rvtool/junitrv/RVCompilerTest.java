/*
 * Tests the RVCompiler command line on the example program. compile copies Account.class into a
 * fresh input folder, runs RVCompiler with MonitoringExample.MONITORS, and the tests check which
 * classes land in the output folder. run starts the compiled program in a separate JVM with the
 * output folder ahead of the normal class path, so the compiled Account is found before the plain
 * one, and returns what it prints. Flags choose whether events, monitors or both are written.
 */
package de.cylazo.isp.rvtool.junitrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.cylazo.isp.rvtool_examples.Account;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RVCompilerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String ACCOUNT = "de/cylazo/isp/rvtool_examples/Account.class";
	static final String MONITORING = "de/cylazo/isp/rvtool_synth/Monitoring.class";

	/** Compiles the example program's class with the example's monitors; returns the output folder. */
	File compile(String... flags) throws Exception {
		// The output folder's name encodes the flags, e.g. "out0" with none and "out1--jmx" for
		// --jmx, so each compile call in a test gets its own folder.
		File in = folder.newFolder(), out = new File(folder.getRoot(), "out" + flags.length + String.join("", flags));
		File account = new File(in, ACCOUNT);
		account.getParentFile().mkdirs();
		// Files.copy refuses an existing target; in is a fresh folder, so the copy succeeds.
		Files.copy(Account.class.getResourceAsStream("Account.class"), account.toPath());
		String[] args = { "-c", System.getProperty("java.class.path"), "-i", in.getPath(), "-o", out.getPath(), "-m",
				"de.cylazo.isp.rvtool_examples.MonitoringExample.MONITORS" };
		// Extra flags are appended after the fixed options.
		String[] all = new String[args.length + flags.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(flags, 0, all, args.length, flags.length);
		RVCompiler.main(all);
		return out;
	}

	/** Runs the program from the output folder in a JVM of its own and returns what it prints. */
	static String run(File out) throws Exception {
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				out.getPath() + File.pathSeparator + System.getProperty("java.class.path"), Account.class.getName())
				.redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe; stderr is
		// merged in so that errors appear in the message.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A nonzero exit code fails the test with the child's output as message.
		assertEquals(output, 0, process.waitFor());
		return output;
	}

	@Test
	public void instrumentedProgramReportsVerdicts() throws Exception {
		File out = compile();
		assertTrue(new File(out, ACCOUNT).exists());
		assertTrue(new File(out, MONITORING).exists());
		// The expected text reports the neverWithdraw monitor ended with (FALSE,FALSE) after
		// Account's withdrawal of 3, both without and with --jmx.
		assertTrue(run(out).contains("Monitor neverWithdraw terminated with (FALSE,FALSE)"));
		assertTrue(run(compile("--jmx")).contains("Monitor neverWithdraw terminated with (FALSE,FALSE)"));
	}

	@Test
	public void eventsOnlyAndMonitorsOnly() throws Exception {
		File events = compile("--eventsonly");
		assertTrue(new File(events, ACCOUNT).exists());
		// --eventsonly writes the compiled Account but no Monitoring class; --monitorsonly does
		// the reverse.
		assertFalse(new File(events, MONITORING).exists());
		File monitors = compile("--monitorsonly");
		assertFalse(new File(monitors, ACCOUNT).exists());
		assertTrue(new File(monitors, MONITORING).exists());
	}

	@Test
	public void helpPrintsTheOptions() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped so the help text can be captured, and finally restores it even if
		// main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			RVCompiler.main(new String[] { "-h" });
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("--monitorsonly"));
	}
}
