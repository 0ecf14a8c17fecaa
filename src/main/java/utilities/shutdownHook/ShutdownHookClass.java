/*
 * The callback that ShutdownHook invokes when the JVM shuts down.
 */
package utilities.shutdownHook;

public interface ShutdownHookClass {

	public void shutdownHookCallback();
}
