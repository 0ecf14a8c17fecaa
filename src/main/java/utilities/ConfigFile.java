/*
 * Loads a properties resource from the classpath when constructed and serves lookups as trimmed
 * strings or integers. The constructor calls loadConfig, which replaces the Properties object on
 * each call. getPropertyInteger builds on getProperty, so both treat a blank value or the text
 * "null" in any case as absent.
 */
package utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigFile 
{
	protected static final transient Log logger = LogFactory.getLog(ConfigFile.class);

	private Properties myConfig = null;
	/**
	 * The leading slash makes getResourceAsStream resolve from the classpath root, not from the
	 * utilities package.
	 */
	private String filename = "/config.properties";
	
	public ConfigFile(
		String filename
	)
	{
		this.filename = filename;
		loadConfig();		
	}
	
	public void loadConfig()
	{		
		InputStream is = this.getClass().getResourceAsStream(filename);
		myConfig = new Properties();

		try {		
			if (is == null) throw new IOException(filename + " not found");
			myConfig.load(is);
			is.close();
		} catch (IOException ioe) {
			logger.error("Error reading the properties file.");
			// A missing or unreadable file ends the whole process with status 1.
			System.exit(1);
		}
	}
	
	public String getProperty(
			String key
	)
	{
		String str = this.myConfig.getProperty(key, null); 
		
		if (str != null) 
		{
			str = str.trim();
			// For example, a value of " NULL " trims to "NULL" and returns null, as does a value
			// of only spaces.
			if ((str.compareToIgnoreCase("null") == 0) || (str.compareToIgnoreCase("") == 0)) {return null;}
		} // endif
		
		return str; 
	}

	public Integer getPropertyInteger(
			String key
	)
	{
		// getProperty already trims and may return null
		String str = getProperty(key);
		// A missing key leaves this at 0 and returns 0, while an unparsable value such as "abc"
		// returns null; " 42 " yields 42 because getProperty already trimmed it.
		int i = 0;

		if (str != null)
		{
			try {
				i = Integer.parseInt(str);
			} catch(NumberFormatException e) {
				logger.error("NumberFormatException occured in property file, " + key + "=" + str);
				logger.info("An example for the configuration, " + key + "=100");
				return null;
			} //endtry
		} //endif

		return i; 
	}
	
	public static void main(String[] args) 
	{
		// Constructing is enough, because loading happens in the constructor.
		new ConfigFile("/config.properties");
	}
}
