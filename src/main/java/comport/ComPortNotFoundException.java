/*
 * Checked exception thrown when no matching serial port is found.
 */
package comport;

public class ComPortNotFoundException extends Exception {
	public ComPortNotFoundException(String msg) {
		super(msg);
	}

	public ComPortNotFoundException(String msg, Throwable t) {
		super(msg, t);
	}
}
