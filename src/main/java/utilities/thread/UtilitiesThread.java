package utilities.thread;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UtilitiesThread
 * 
 */
public abstract class UtilitiesThread extends Thread {

	protected static final transient Log logger = LogFactory.getLog(UtilitiesThread.class);

	// --------------------------------------------------------------------
	// Constants & varaibles
	protected static volatile boolean fIsSynProcess = false;

	protected Thread fThisThread = null;

	private volatile boolean fStopRequested = false;

	@Override
	/**
	 * This method is used to start the multi-threading. You should not override this method. 
	 * In order to use the process, override 'runProcess' method instead.
	 */
	public final void run() {
		// A non-null fThisThread marks the thread as running. Before start, isStopRequested
		// already reports true; a stop requested before this point still holds.
		this.fThisThread = Thread.currentThread();
		String threadName = getClass().getName() + " : " + this.fThisThread.getName();
		logger.debug("...thread Started: " + threadName);
		runProcess();
		logger.debug("...thread Stopped: " + threadName);
	}

	/**
	 * Override this method in order to use the process as 'Thread.run',
	 */
	protected abstract void runProcess();
	
	/**
	 * Check whether the thread was asked to stop.
	 * 
	 * @return true if a stop was requested (or the thread has not started yet).
	 */
	protected final synchronized boolean isStopRequested() {
		if (this.fThisThread == null || this.fStopRequested) {
			return true;
		}	
		
		return false;
	}
	
	/**
	 * Request for stopping the thread.
	 */
	protected final void requestStop() {
		Thread tempThread = this.fThisThread;		
		// Clearing first makes isStopRequested true before the interrupt wakes any blocking call
		// in runProcess.
		this.fStopRequested = true;
		this.fThisThread = null;		
		if (tempThread != null) tempThread.interrupt();
	}	
	
	/**
	 * While isSynProcess is true, waits until the running thread releases the process.
	 */
	protected final void synProcess() {
		while (isSynProcess()) {
			// Polls every 100 ms. An interrupt is swallowed, so requestStop does not end this
			// wait.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
	
	private final synchronized boolean isSynProcess() {
		return fIsSynProcess;
	}
	
	/**
	 * This method set a boolean to true how you indicate, that the thread inside is progeress
	 */
	protected final synchronized void holdThreadRun() {
		fIsSynProcess = true;
	}

	/**
	 * This method set a boolean to false how you indicate, that the progess of the thread inside is free
	 */
	protected final synchronized void releaseThreadRun() {
		fIsSynProcess = false;
	}

}
