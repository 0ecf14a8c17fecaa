/*
 * Checks that ShutdownHook calls back its ShutdownHookClass when run and is no longer registered
 * with the runtime after remove.
 */
package utilities.shutdownHook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShutdownHookTest {
	int calls = 0;

	@Test
	public void runCallsBackAndRemoveUnregisters() {
		ShutdownHook hook = new ShutdownHook(new ShutdownHookClass() {
			public void shutdownHookCallback() { calls++; }
		});
		hook.remove();
		// The runtime reports no such hook, so remove has already unregistered it.
		assertFalse(Runtime.getRuntime().removeShutdownHook(hook));
		assertFalse(hook.isActivated());
		// Calling run directly invokes the callback once and marks the hook activated.
		hook.run();
		assertEquals(1, calls);
		assertTrue(hook.isActivated());
	}
}
