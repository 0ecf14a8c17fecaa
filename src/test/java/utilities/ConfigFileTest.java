/*
 * Checks that ConfigFile trims values, treats blank, null-worded or missing keys as absent, and
 * parses integers.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigFileTest {
	ConfigFile config = new ConfigFile("/configfile-test.properties");

	@Test
	public void getPropertyTrimsAndReadsNullOrBlankAsAbsent() {
		assertEquals("PIC-113", config.getProperty("name"));
		assertNull(config.getProperty("word"));
		assertNull(config.getProperty("blank"));
		assertNull(config.getProperty("missing"));
	}

	@Test
	public void getPropertyInteger() {
		assertEquals(Integer.valueOf(42), config.getPropertyInteger("number"));
		// A missing key yields 0, while non-numeric text yields null.
		assertEquals(Integer.valueOf(0), config.getPropertyInteger("missing"));
		assertNull(config.getPropertyInteger("text"));
	}
}
