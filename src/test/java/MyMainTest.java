/*
 * Integration tests that drive MyMain and Pic113 over real RXTX against a Python process standing
 * in for the controller on the port named by the gnu.io.rxtx.SerialPorts property. The class setup
 * copies every root-logger record into logged and has a background thread copy each line the stub
 * prints into device. Tests then poll these lists, mostly through awaitLog, because the program
 * and the stub react asynchronously. Each list is guarded by synchronizing on the list itself, and
 * neither is cleared between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import comport.ComPortNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pic113.Pic113;

/**
 * Runs the program through the real RXTX against the controller's stand-in, stubs/pic113_device.py,
 * on the pseudo-terminal that the build names in gnu.io.rxtx.SerialPorts.
 */
public class MyMainTest {
	static final String PORT = System.getProperty("gnu.io.rxtx.SerialPorts");
	static final List<LogRecord> logged = new ArrayList<LogRecord>();
	static final List<String> device = new ArrayList<String>();
	static Process stub;
	static PrintWriter typed;

	@BeforeClass
	public static void startDevice() throws Exception {
		Logger.getLogger("").addHandler(new Handler() {
			public void publish(LogRecord r) { synchronized (logged) { logged.add(r); } }
			public void flush() {}
			public void close() {}
		});
		stub = new ProcessBuilder("python3", "stubs/pic113_device.py", PORT).redirectErrorStream(true).start();
		typed = new PrintWriter(stub.getOutputStream(), true);
		final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		// Blocks until the stub prints its banner, so the port exists before any test opens it.
		assertTrue(out.readLine().startsWith("PIC-113 stand-in on"));
		new Thread() {
			public void run() {
				try {
					// Ends at end of stream, which comes once stopDevice destroys the stub.
					for (String line; (line = out.readLine()) != null; ) { synchronized (device) { device.add(line); } }
				} catch (Exception e) {}
			}
		}.start();
	}

	@AfterClass
	public static void stopDevice() {
		stub.destroy();
	}

	static LogRecord awaitLog(String message) throws InterruptedException {
		// Polls up to 50 times with 100 ms sleeps, about 5 seconds, matching the exact unformatted
		// message; a record left by an earlier test also matches.
		for (int i = 0; i < 50; i++) {
			synchronized (logged) {
				for (LogRecord r : logged) { if (message.equals(r.getMessage())) return r; }
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not logged: " + message);
	}

	@Test
	public void demoSwitchesTheOutputsInItsOrder() throws Exception {
		MyMain.main(new String[0]); // the first port RXTX lists, which is the stand-in's
		awaitLog("End of DEMO.");
		List<String> changes = new ArrayList<String>();
		synchronized (device) {
			// Only OUT lines count; any other stub output is ignored.
			for (String line : device) { if (line.startsWith("OUT")) changes.add(line); }
		}
		List<String> expected = new ArrayList<String>();
		// Expects 16 lines: all eight changes of OUT3, then the same eight of OUT4.
		for (String out : new String[]{ "OUT3", "OUT4" }) {
			for (String change : new String[]{ "on (on)", "off (off)", "on (positive pulse)", "off (pulse end)",
					"on (toggle)", "off (negative pulse)", "on (pulse end)", "off (off)" }) {
				expected.add(out + " " + change);
			}
		}
		assertEquals(expected, changes);
	}

	@Test
	public void inputChangesAreLogged() throws Exception {
		Pic113 pic = new Pic113(PORT);
		try {
			for (String input : Arrays.asList("1 on", "1 off", "2 on", "2 off")) {
				typed.println(input);
				// For example "1 on" becomes "Input 1 On"; "off" holds no "on", so "1 off" becomes
				// "Input 1 Off".
				awaitLog("Input " + input.replace("on", "On").replace("off", "Off"));
			}
		} finally {
			pic.close();
		}
	}

	@Test
	public void unknownPortLogsComPortNotFound() throws Exception {
		MyMain.main(new String[]{ PORT + "-missing" });
		assertTrue(awaitLog("ComPortNotFoundException, ").getThrown() instanceof ComPortNotFoundException);
	}

	@Test
	public void terminatedDemoClosesThePort() throws Exception {
		// Prefers the Surefire class path when running under Maven, since java.class.path may then
		// not list the test classes.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process demo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
				"-Dgnu.io.rxtx.SerialPorts=" + PORT, "MyMain", PORT).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(demo.getInputStream()));
		for (String line = ""; !line.contains("Program started."); line = out.readLine()) {} // after Pic113 is made
		// The lock file for the port's base name, which must exist while the child holds the port.
		File lock = new File("/var/lock/LCK.." + new File(PORT).getName());
		assertTrue(lock.exists());
		demo.destroy(); // SIGTERM
		// The child must exit within 10 seconds of SIGTERM and leave no lock behind, so its
		// termination handling has to close the port.
		assertTrue(demo.waitFor(10, TimeUnit.SECONDS));
		assertFalse(lock.exists());
	}
}
