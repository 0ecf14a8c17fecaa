/*
 * Manages one serial port for the process. getInstance hands out a single shared manager, and open
 * finds and opens a port and registers the manager as its event listener. setComPort sets the line
 * parameters, send writes raw bytes, and serialEvent reads incoming bytes and logs recognised
 * input reports. The port, its streams and the chosen identifier live in static fields, so all
 * callers share one port. open must succeed before setComPort, send or close are called.
 */
package comport;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import utilities.HexUtilities;

public class SerialComPortMgr implements SerialPortEventListener, Runnable{
	protected final static transient Log logger = LogFactory.getLog(SerialComPortMgr.class);
	private static SerialComPortMgr scpMgr = null;
	private String appsName;
	/**
	 * Milliseconds open() waits for the port's owner to release it before PortInUseException is
	 * thrown.
	 */
	private static final int openport_timeout = 2000; //ms
	private static CommPortIdentifier selectedPortId;
	private static SerialPort serialPort;
	private static OutputStream outputStream;
	private static InputStream inputStream;
	private static Thread readThread;

	/**
	 * Lazily creates the one manager; the application name from the first call is kept and later
	 * names are ignored.
	 */
	public static SerialComPortMgr getInstance(String appsName) {
		if(scpMgr == null) {
			scpMgr = new SerialComPortMgr(appsName);
		}
		return scpMgr;
	}

	private SerialComPortMgr(String appsName){
		this.appsName = appsName;
	}


	//============ Open Com Port ==========================================================================================================//
	//
	public void open(String comPortName) throws ComPortNotFoundException, PortInUseException, IOException, TooManyListenersException {
		logger.info("Opening Com Port...");
		Enumeration<CommPortIdentifier> portList;
		portList = CommPortIdentifier.getPortIdentifiers();
		selectedPortId = null;
		CommPortIdentifier portId;

		// With a null name the first port of serial type wins; otherwise the name must match
		// ignoring case, e.g. "com3" selects COM3. Non-serial ports are skipped even when their
		// name matches.
		while (portList.hasMoreElements()) {
			portId = portList.nextElement();
			logger.info(" found->" + portId.getName());
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if(comPortName == null ) {
					selectedPortId = portId;
					break;
				}else{
					if(comPortName.compareToIgnoreCase(portId.getName()) == 0) {
						selectedPortId = portId;
						break;
					}
				}
			}
		}

		if (selectedPortId == null) {
			if(comPortName == null ) {
				throw new ComPortNotFoundException("No Com Port is found on the system.");
			} else {
				throw new ComPortNotFoundException("Cannot find Com Port \"" + comPortName + "\"");
			}
		}
		comPortName = selectedPortId.getName();
		logger.info("Opening Com Port \"" + comPortName + "\".");
		serialPort = (SerialPort) selectedPortId.open(appsName, openport_timeout);
		outputStream = serialPort.getOutputStream();
		inputStream = serialPort.getInputStream();
		// Data-available notification must be on for serialEvent to receive DATA_AVAILABLE. The
		// port takes one listener, so a second registration throws TooManyListenersException.
		serialPort.notifyOnDataAvailable(true);
		serialPort.addEventListener(this);
		logger.info(comPortName + "\" opened.");

		// The thread only sleeps 20 seconds and exits; incoming data is handled in serialEvent
		// callbacks, not here.
		readThread = new Thread(this);
		readThread.start();
	}

	//
	//	This method can be called only after the "Open" method has sucessfully Opened a Com Port
	//
	public void setComPort(int baudrate, int data, int stop, int parity) throws UnsupportedCommOperationException {
		// serialPort is set only by open, so this needs a prior successful open.
		serialPort.setSerialPortParams(baudrate, data, stop, parity);
	}

	//============== Close Com Port =======================================================================================================//
	//
	public void close(){
		logger.info("Closing Com Port \"" + selectedPortId.getName() + "\".");
		serialPort.close();
	}

	//============= Send to Com Port ======================================================================================================//
	//
	public void send(byte[] byteArray){
		// The hex text is built before writing so the same text can be logged on failure; write
		// errors are logged, not thrown, so callers cannot tell a send failed.
		String tx = HexUtilities.hexToHexString(byteArray, byteArray.length, ' ');
		try {
			outputStream.write(byteArray);
			logger.debug(byteArray.length + "bytes sent    ->" + tx);
		} catch (IOException e) {
			logger.error("error sending bytes \"" + tx + "\"", e);
		}
	}

	//============ Run ====================================================================================================================//
	//
	public void run() {
		try {
			Thread.sleep(1000*20);
		} catch (InterruptedException e) {
		}
	}

	//============= Receive from Com Port =================================================================================================//
	//
	public void serialEvent(SerialPortEvent event) {
		// Only DATA_AVAILABLE is acted on; line-status and modem events fall through to break and
		// are ignored.
		switch (event.getEventType()) {
		case SerialPortEvent.BI: // Break interrupt,
		case SerialPortEvent.OE: // Overrun error
		case SerialPortEvent.FE: // Framing error,
		case SerialPortEvent.PE: // Parity error,
		case SerialPortEvent.CD: // Carrier detect,
		case SerialPortEvent.CTS: // Clear to send,
		case SerialPortEvent.DSR: // Data set ready,
		case SerialPortEvent.RI: // Ring indicator,
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			break;
		case SerialPortEvent.DATA_AVAILABLE:

			byte[] readBuffer = new byte[20];
			int numBytes;
			try {
				numBytes = 0;
				// Reads until no more bytes are waiting or 20 are held, and each read asks only
				// for the space left. For example, with 3 bytes available one read returns 3 and
				// numBytes becomes 3.
				while (inputStream.available() > 0 && numBytes < readBuffer.length) {
					numBytes += inputStream.read(readBuffer, numBytes, readBuffer.length - numBytes);
				}
				String rx = HexUtilities.hexToHexString(readBuffer, numBytes, ' ');

				logger.debug(numBytes + "bytes received<-" + rx);

				// Each pattern must equal the whole space-separated hex text of this event's
				// bytes. A report split across two events or joined to another reply matches none
				// and shows only in the debug log.
				if(rx.compareToIgnoreCase("49 31 30")==0) {
					logger.info("Input 1 Off");
					return;
				}

				if(rx.compareToIgnoreCase("49 31 31")==0) {
					logger.info("Input 1 On");
					return;
				}

				if(rx.compareToIgnoreCase("49 32 30")==0) {
					logger.info("Input 2 Off");
					return;
				}

				if(rx.compareToIgnoreCase("49 32 31")==0) {
					logger.info("Input 2 On");
					return;
				}

			} catch (IOException e) {
				logger.error("error receiving bytes", e);
			}
			break;
		}
	}
}
