/*
 * Drives a PIC-113 board by sending two-byte ASCII commands through the shared SerialComPortMgr.
 * The constructor opens the port, registers a shutdown hook and sets 9600 baud, 8 data bits, 1
 * stop bit and no parity. sendCommand writes one constant's bytes, and close and the shutdown
 * callback release the port.
 */
package pic113;

import comport.ComPortNotFoundException;
import comport.SerialComPortMgr;

import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.TooManyListenersException;

import utilities.shutdownHook.ShutdownHook;
import utilities.shutdownHook.ShutdownHookClass;

public class Pic113 implements ShutdownHookClass{
	/**
	 * Each constant carries the exact bytes written to the board; getBytes returns the constant's
	 * own array, so changing it changes every later send.
	 */
	public static enum Pic113Commands {
		OK( new byte[]{ 'O','K' } ),
		ESC( new byte[]{ 0x1b } ),
		IN1_READ( new byte[]{ 'I','1' } ),
		IN2_READ( new byte[]{ 'I','2' } ),
		OUT3_TOGGLE( new byte[]{ 'T','3' } ),
		OUT4_TOGGLE( new byte[]{ 'T','4' } ),
		OUT3_OFF( new byte[]{ 'F','3' } ),
		OUT4_OFF( new byte[]{ 'F','4' } ),
		OUT3_ON( new byte[]{ 'N','3' } ),
		OUT4_ON( new byte[]{ 'N','4' } ),
		OUT3_POSPULSE( new byte[]{ 'P','3' } ),
		OUT4_POSPULSE( new byte[]{ 'P','4' } ),
		OUT3_NEGPULSE( new byte[]{ 'M','3' } ),
		OUT4_NEGPULSE( new byte[]{ 'M','4' } ),
		OUT3_TOGPULSE( new byte[]{ 'G','3' } ),
		OUT4_TOGPULSE( new byte[]{ 'G','4' } ),
		OFF_INPUTCHANGENOTIFICATION( new byte[]{ 'C','0' } ),
		ON_INPUTCHANGENOTIFICATION( new byte[]{ 'C','1' } ),
		GET_INPUTCHANGENOTIFICATION( new byte[]{ 'C','?' } )
		;
		Pic113Commands(byte[] cmd){
			this.cmd = cmd;
		}
		private byte[] cmd = null;
		public byte[] getBytes(){
			return cmd;
		}
	}
	private static Pic113 pic = null;
	private ShutdownHook sdh = null;
	private SerialComPortMgr scpMgr = null;

	/**
	 * Caches one instance in the static field; the public constructor bypasses this cache, as
	 * MyMain does.
	 */
	public Pic113 getInstance(String comPort) throws ComPortNotFoundException, PortInUseException, IOException, UnsupportedCommOperationException, TooManyListenersException{
		if(pic == null){
			pic = new Pic113(comPort);
		}
		return pic;
	}

	public Pic113(String comPort) throws ComPortNotFoundException, PortInUseException, IOException, UnsupportedCommOperationException, TooManyListenersException {
		scpMgr = SerialComPortMgr.getInstance("PIC-113 USB I/O Controller");
		scpMgr.open(comPort);
		sdh = new ShutdownHook(this);
		// Parameters are set only after open, because setComPort uses the port that open stores.
		scpMgr.setComPort(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
	}

	public void open(){
	}

	public void close(){
		scpMgr.close();
	}

	public void sendCommand(Pic113Commands cmd){
		scpMgr.send(cmd.getBytes());
	}
	
	@Override
	public void shutdownHookCallback(){
		this.close();
	}
}
