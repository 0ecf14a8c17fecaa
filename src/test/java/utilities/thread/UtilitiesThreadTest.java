/*
 * Checks how UtilitiesThread's stop request and hold gate interact: synProcess must wait while the
 * run is held, even once a stop has been requested.
 */
package utilities.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilitiesThreadTest {
	static class Worker extends UtilitiesThread {
		volatile boolean running = false;
		volatile boolean synced = false;

		protected void runProcess() {
			while (!isStopRequested()) {
				running = true;
				try { Thread.sleep(10000); } catch (InterruptedException e) {}
			}
			synProcess();
			synced = true;
		}
	}

	@Test
	public void requestStopEndsRunProcessAfterSynProcess() throws Exception {
		Worker worker = new Worker();
		// A thread that has not started already reports a stop request.
		assertTrue(worker.isStopRequested());
		// Must come before start so that synProcess blocks later.
		worker.holdThreadRun();
		worker.start();
		while (!worker.running) { Thread.sleep(10); }
		assertFalse(worker.isStopRequested());
		worker.requestStop();
		// After 300 ms the worker must still be alive and not past synProcess, because the hold is
		// still in place.
		Thread.sleep(300);
		assertTrue(worker.isAlive());
		assertFalse(worker.synced);
		worker.releaseThreadRun();
		worker.join(5000);
		assertTrue(worker.synced);
		assertFalse(worker.isAlive());
	}

	@Test
	public void requestStopBeforeRunStillHolds() throws Exception {
		Worker worker = new Worker();
		// With the stop requested before start, the loop never runs and running stays false.
		worker.requestStop();
		worker.start();
		worker.join(5000);
		assertFalse(worker.isAlive());
		assertFalse(worker.running);
	}
}
