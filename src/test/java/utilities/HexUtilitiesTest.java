/*
 * Checks HexUtilities' hex formatting, byte and integer conversions, and counting of differing
 * bytes.
 */
package utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilitiesTest {
	@Test
	public void hexStrings() {
		byte[] data = { 0x01, 0x2F, (byte)0xAB, 0x49 };
		assertEquals("AB", HexUtilities.hexToHexString((byte)0xAB));
		assertEquals("012FAB49", HexUtilities.hexToHexString(data));
		assertEquals("01 2F AB 49", HexUtilities.hexToHexString(data, ' '));
		// Here 2 is a length, so only the first two bytes are formatted.
		assertEquals("01:2F", HexUtilities.hexToHexString(data, 2, ':'));
		assertEquals("2F AB", HexUtilities.hexToHexString(data, 1, 2, ' '));
	}

	@Test
	public void conversions() {
		// Spaces around the octets are ignored.
		assertArrayEquals(new byte[]{ (byte)192, (byte)168, 0, 7 }, HexUtilities.ipStr2Hex("192.168. 0 .7"));
		// Only the low two bytes are kept, low byte first: 0x51234 gives 0x34, 0x12 and the 0x5 is
		// dropped.
		assertArrayEquals(new byte[]{ 0x34, 0x12 }, HexUtilities.int2Byte(0x51234));
		assertArrayEquals(new byte[]{ 0x12, 0x34 }, HexUtilities.int2ByteReversed(0x51234));
		assertEquals(258L, HexUtilities.byte2Long(new byte[]{ 0, 0, 1, 2 }));
		// Bytes are read as an unsigned big-endian value, so four 0xFF give 4294967295 rather than
		// -1.
		assertEquals(4294967295L, HexUtilities.byte2Long(new byte[]{ (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF }));
		assertEquals(2147483648L, HexUtilities.byte2Long(new byte[]{ (byte)0x80, 0, 0, 0 }));
	}

	@Test
	public void compareCountsDifferingBytes() {
		byte[] a = { 1, 2, 3 };
		// Only a's three bytes are compared; b's extra byte is ignored.
		assertEquals(0, HexUtilities.compare(a, new byte[]{ 1, 2, 3, 4 }));
		// With offset 1, a is matched against b[1..3], that is 1,2,4, so only the last byte
		// differs.
		assertEquals(1, HexUtilities.compare(a, new byte[]{ 9, 1, 2, 4 }, 1));
		assertEquals(0, HexUtilities.compare(a, new byte[]{ 9, 1, 2, 4 }, 1, 2));
		// b has one byte from offset 2, so the length 10 is cut to that one matching byte.
		assertEquals(0, HexUtilities.compare(a, new byte[]{ 9, 9, 1 }, 2, 10));
		assertEquals(3, HexUtilities.compare(a, new byte[]{ 0, 0, 0 }, 0, 10));
	}
}
