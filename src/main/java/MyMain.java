/*
 * Runs an interactive demo of a PIC-113 I/O board over a serial port. main takes the port name
 * from the arguments and calls demo. demo opens a Pic113 and sends a fixed sequence of output
 * commands to ports 3 and 4, beeping and pausing 5 seconds after each, then waits for input
 * reports and closes the port. Input changes are not read here; the serial manager logs them as
 * they arrive while demo sleeps.
 */
import comport.ComPortNotFoundException;

import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.TooManyListenersException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pic113.Pic113;

public class MyMain{
	protected final static transient Log logger = LogFactory.getLog(MyMain.class);
	public static void main(String[] args) {
		String comName = null;
		
		// With no argument the name stays null, which makes the serial manager pick the first
		// serial port it enumerates.
		if(args.length == 0){
			comName = null; // get the 1st available Com port
		} else{
			comName = args[0];
		}
		
		try{
			// With more than one argument the demo is skipped and main returns without touching
			// any port.
			if(args.length <= 1 ){
				demo(comName);
			}
		} catch (PortInUseException e) {
			logger.error("Serial Com port is in use. Please ensure that the application close the port to release the port.");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		} catch (ComPortNotFoundException e) {
			logger.error("ComPortNotFoundException, ", e);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
	}

	static void demo(String comName) throws ComPortNotFoundException, PortInUseException, IOException, UnsupportedCommOperationException, TooManyListenersException  {
		logger.info("****************************************************************");
		logger.info("PIC-113 USB I/O Controller DEMO program.");
		logger.info("Each steop takes about 5sec. Program duration is about 90sec.");
		logger.info("You can triggered input during the demo.");
		logger.info("Input notification message will be displayed immediately.");
		logger.info("****************************************************************");
		
		Pic113 pic = new Pic113(comName);
		
		logger.info("Program started. Indicator at Port3 & Port4 should be off.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_OFF);
		pic.sendCommand(Pic113.Pic113Commands.OUT4_OFF);
		// There are 17 delay calls in all, so the demo runs for at least 17 × 5 s = 85 s, close to
		// the roughly 90 s announced above.
		delay();
		
		logger.info("Port3 output demo will start in another 5sec.");
		delay();
		
		logger.info("Turn on Port3 output. You should see the indicator light up.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_ON);
		delay();

		logger.info("Turn off Port3 output.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_OFF);
		delay();
		
		logger.info("+ve Pulse Port3 output. You should see the indicator light up for about 1sec before it restore to ON.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_POSPULSE);
		delay();
		
		logger.info("Toggle Port3 output. You should see the indicator change state.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_TOGGLE);
		delay();

		logger.info("-ve Pulse Port3 output. You should see the indicator light off for about 1sec before it restore to ON.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_NEGPULSE);
		delay();

		logger.info("Turn off Port3 output.");
		pic.sendCommand(Pic113.Pic113Commands.OUT3_OFF);
		delay();

		logger.info("Port4 output demo will start in another 5sec.");
		delay();

		logger.info("Turn on Port4 output. You should see the indicator light up.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_ON);
		delay();

		logger.info("Turn off Port4 output.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_OFF);
		delay();
		
		logger.info("+ve Pulse Port4 output. You should see the indicator light up for about 1sec before it restore to ON.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_POSPULSE);
		delay();
		
		logger.info("Toggle Port4 output. You should see the indicator change state.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_TOGGLE);
		delay();

		logger.info("-ve Pulse Port4 output. You should see the indicator light off for about 1sec before it restore to ON.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_NEGPULSE);
		delay();

		logger.info("Turn off Port4 output.");
		pic.sendCommand(Pic113.Pic113Commands.OUT4_OFF);
		delay();

		logger.info("Now try trigger the input with a simple switch.");
		logger.info("Message will be send when the input is triggered.");
		logger.info("You have 10sec before the DEMO end.");
		// Two delays give the 10-second input window, and input reports are logged by the serial
		// callback in the meantime.
		delay();
		delay();

		logger.info("End of DEMO.");
		pic.close();
    }

	/**
	 * Beeps, then blocks the calling thread for 5000 ms; any exception from the sleep, including
	 * interruption, is swallowed so the demo keeps going.
	 */
	public static void delay(){
		Toolkit.getDefaultToolkit().beep();
		try { Thread.sleep(5000); } catch (Exception e) {}
	}
}
