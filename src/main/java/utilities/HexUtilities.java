package utilities;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class encapsulates the functionality of different hex utilities
 */
public class HexUtilities 
{
	protected static final transient Log logger = LogFactory.getLog(HexUtilities.class);
 
	/**
	 * Undefined Constructor
	 */
	private HexUtilities()
	{
	}
	
	//	------- PRINT Hex dump of Datagram Packets ---------------------------------------------------------
	public static void print() {}
	public static void print(boolean more) {}
	
	/**
	 * This method logs a byte array as a Hex-dump output
	 * @param data
	 */
	public static void print(
		byte[] data
	)
	{
		logger.info("Data: " + hexToHexString(data));
	}

	/**
	 * This method calls <code><a href="#hexToHexString()">hexToHexString</a></code>
	 * to convert a ByteBuffer to a HEx-dump output
	 * @see utilities.HexUtilities.hexToHexString()
	 * @param data
	 */
	public static void print(
		ByteBuffer data
	)
	{
		// Dumps the whole backing array and ignores position and limit.
		logger.info("Data: " + hexToHexString(data.array(), data.array().length, ' '));
	}

	/**
	 * This method calls <code><a href="#hexToHexString()">hexToHexString</a></code>
	 * to convert a DatagramPacket to a HEx-dump output
	 * @see utilities.HexUtilities.hexToHexString()
	 * @param packet
	 */
	public static void print(
		DatagramPacket packet
	)
	{
		// Only the received length is dumped, not the full buffer.
		logger.info("Data: " + hexToHexString(packet.getData(), 0, packet.getLength(), ' '));
	}

	public static String print2Str(
			DatagramPacket packet
		)
		{
			return hexToHexString(packet.getData(), 0, packet.getLength(), ' ');
		}
	//	-----------------------------------------------------------------------
	
	
	static char[] hex2Char = { 
		'0', '1', '2', '3',	'4', '5', '6', '7',
		'8', '9', 'A', 'B',	'C', 'D', 'E', 'F'
	};
	
	//	------- CONVERT BYTE BUFFER TO HEX TEXT ---------------------------------------------------------
	
	/**
	 * This method converts a byte in Hex-format to a HEx-dump output
	 * @param hex
	 * @return two upper-case hex digits
	 */
	static public String hexToHexString(
		byte hex
	)
	{
		char upper, lower;
		// Masking after the shift drops sign extension, so (byte)0xAB, which is -85, gives "AB"
		// and no negative digit.
		upper = (char)((hex >> 4) & 0x0F);
		lower = (char)(hex & 0x0F);
		
		return Integer.toHexString(upper).toUpperCase() + Integer.toHexString(lower).toUpperCase();
	}
	
	static public String hexToHexString(
		byte[] dataByte
	)
	{
		return hexToHexString(dataByte, 0, dataByte.length, (char)0);
	}
	
	static public String hexToHexString(
		byte[] dataByte,
	    int length
	)
	{
		return hexToHexString(dataByte, 0, length, (char)0);
	}

	static public String hexToHexString(
		byte[] dataByte,
		char charBetween 
	)
	{
		return hexToHexString(dataByte, 0, dataByte.length, charBetween);
	}
	
	static public String hexToHexString(
		byte[] dataByte,
	    int length,
		char charBetween 
	)
	{
		return hexToHexString(dataByte, 0, length, charBetween);
	}
	
	static public String hexToHexString(
		byte[] dataByte,
		int startIndex,
	    int length,
		char charBetween 
	)
	{
		StringBuffer buffer = new StringBuffer();

		// length counts from startIndex, so the bytes covered are startIndex to
		// startIndex+length-1.
		int endIndex = startIndex + length;

		for(int x = startIndex;x < endIndex;x++)
		{
			buffer.append(hexToHexString(dataByte[x]));
			// A zero separator means none. Otherwise it goes only between bytes, so {0x01, 0x2F}
			// with ' ' gives "01 2F".
			if ((charBetween != 0) && (x < (endIndex -1)))
			{
				buffer.append(charBetween);
			}
		}
		
		return buffer.toString();
	}	
	
	// ------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * This method converts an Ip-String to a byte host-ip address
	 * @param ip String of Ip-Address "123.456.789.012"
	 * @return byte[] Ip Address
	 */
	public static byte[] ipStr2Hex(
		String ip
	)
	{
		byte[] y = new byte[4];
		
		String[] ipInt = ip.split("\\.", 4);
		
		for(int x = 0;x < 4;x++)
		{
			ipInt[x] = ipInt[x].trim();
					
			y[x] = (byte)Integer.parseInt(ipInt[x]);
		}
		
		 return y;
	}
	
	
	public static byte[] int2Byte(
		int num
	)
	{
		byte[] y = new byte[2];
		
		// Low 16 bits, low byte first: 0x1234 gives {0x34, 0x12}.
		y[0] = (byte)(num & 0xFF);
		y[1] = (byte)((num >> 8) & 0xFF);
		
		return y;
	}
	
	public static byte[] int2ByteReversed(
		int num
	)
	{
		byte[] y = new byte[2];
		
		// Low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}.
		y[1] = (byte)(num & 0xFF);
		y[0] = (byte)((num >> 8) & 0xFF);
		
		return y;
	}

	public static long byte2Long(
		byte[] byte4
	)
	{
		long data = 0;
		
		// A wrong length is only logged, and the four-byte read still follows.
		if (byte4.length != 4)
		{
			logger.error("byte2Long() -> wrong byte length");
		}
		
		// Big-endian. Each mask keeps one byte and drops the sign extension of the promoted byte,
		// so {0, 0, 1, 2} gives 258.
		data |= (byte4[0]<<24)&0xFF000000L;
		data |= (byte4[1]<<16)&0x00FF0000;
		data |= (byte4[2]<<8 )&0x0000FF00;
		data |= (byte4[3]     )&0x000000FF;		
		
		return data;
	}
	
	public static int compare(
		byte[] a, 
	    byte[] b
	)
	{
		return compare(a, b, 0, 0);
	}

	public static int compare(
			byte[] a, 
		    byte[] b, 
		    int b_offset
		)
		{
			return compare(a, b, b_offset, 0);
		}
	
	
	/**
	 * Returns the number of differing positions, not an ordering, and 0 means the compared range
	 * matches. Length 0 means all of a, and the count is then clipped to a's length and to what
	 * remains of b after b_offset. For a={1,2,3}, b={9,1,2,4} and offset 1, three bytes are
	 * compared, one differs, and the result is 1.
	 */
	public static int compare(
		byte[] a, 
	    byte[] b, 
	    int b_offset, 
	    int length
	)
	{
		int y = 0;
		
		int b_length = b.length - b_offset;
		
		// make sure to compare only as much as is possible
		if (length == 0) {length = a.length;}
		else if (a.length < length) {length = a.length;} //endif
		if (b_length < length) {length = b_length;}
		
		for(int x = length-1;x >= 0; x--)
		{
			if (a[x] != b[x+b_offset]) { y++; }
		}
		
		return y;
	}
}
