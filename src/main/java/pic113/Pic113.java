package pic113;

import comport.ComPortNotFoundException;
import comport.SerialComPortMgr;

import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.TooManyListenersException;

import utilities.shutdownHook.ShutdownHook;
import utilities.shutdownHook.ShutdownHookClass;

public class Pic113 implements ShutdownHookClass{
	public static enum Pic113Commands {
		OK( new byte[]{} ),
		ESC( new byte[]{ 0x1b } ),
		IN1_READ( new byte[]{} ),
		IN2_READ( new byte[]{} ),
		OUT3_TOGGLE( new byte[]{} ),
		OUT4_TOGGLE( new byte[]{} ),
		OUT3_OFF( new byte[]{} ),
		OUT4_OFF( new byte[]{} ),
		OUT3_ON( new byte[]{} ),
		OUT4_ON( new byte[]{} ),
		OUT3_POSPULSE( new byte[]{} ),
		OUT4_POSPULSE( new byte[]{} ),
		OUT3_NEGPULSE( new byte[]{} ),
		OUT4_NEGPULSE( new byte[]{} ),
		OUT3_TOGPULSE( new byte[]{} ),
		OUT4_TOGPULSE( new byte[]{} ),
		OFF_INPUTCHANGENOTIFICATION( new byte[]{} ),
		ON_INPUTCHANGENOTIFICATION( new byte[]{} ),
		GET_INPUTCHANGENOTIFICATION( new byte[]{} )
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

	public Pic113 getInstance(String comPort) throws ComPortNotFoundException, PortInUseException, IOException, UnsupportedCommOperationException, TooManyListenersException{
		if(pic == null){
			pic = new Pic113(comPort);
		}
		return pic;
	}

	public Pic113(String comPort) throws ComPortNotFoundException, PortInUseException, IOException, UnsupportedCommOperationException, TooManyListenersException {
		scpMgr = SerialComPortMgr.getInstance("PIC-113 USB I/O Controller");
		scpMgr.open(comPort);
		scpMgr.setComPort(9600, 8, 1, 0);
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
