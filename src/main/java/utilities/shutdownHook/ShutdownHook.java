/*
 * Registers itself with the JVM as a shutdown hook when constructed, and runs the given
 * ShutdownHookClass callback when the JVM shuts down. The volatile isActivated flag lets other
 * threads see whether that callback has begun. remove unregisters the hook beforehand.
 */
package utilities.shutdownHook;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShutdownHook extends Thread {

	// ---------------------------------------------------------------------------------
	protected static final transient Log logger = LogFactory.getLog(ShutdownHook.class);

	// ---------------------------------------------------------------------------------
	private ShutdownHookClass tc;

	// ---------------------------------------------------------------------------------
	private volatile boolean isActivated = false;
	

	// ---------------------------------------------------------------------------------
	public ShutdownHook(
		ShutdownHookClass  tc
	)
	{
		this.tc = tc;

		logger.debug("ShutdownHook registered for " + tc.getClass().getName());
		// Registration happens immediately, so the hook is live as soon as the object exists.
		Runtime.getRuntime().addShutdownHook(this);
	}

	// ---------------------------------------------------------------------------------
	public void remove()
	{
		// Runtime rejects this with IllegalStateException once shutdown has already started.
		Runtime.getRuntime().removeShutdownHook(this);
	}

	
	// ---------------------------------------------------------------------------------
	@Override
	public void run() 
	{
		if (tc != null)
		{			
			logger.debug("ShutdownHook activated for " + this.getClass().getName() + ". Thread: " + Thread.currentThread().getName());
			// The flag is set before the callback, so anything polling isActivated during the
			// callback already sees true.
			isActivated = true;
			tc.shutdownHookCallback();
		}
		else
		{
			logger.debug("ShutdownHook safely release for " + this.getClass().getName() + ". Thread: " + Thread.currentThread().getName());
		}
	}

	// ---------------------------------------------------------------------------------
	public boolean isActivated()
	{
		return isActivated;
	}
}
