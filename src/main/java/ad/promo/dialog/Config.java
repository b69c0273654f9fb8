/*
 * Reads Config.properties from beside this class once, when the class is initialised, and exposes
 * four constants that other classes in the package read directly: two service URL templates and
 * two integer levels. Each missing key falls back to a built-in default, and a level that is
 * negative or not an integer becomes 0.
 */
package ad.promo.dialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

abstract class Config
{
	protected static final String baseUrl;
	protected static final String altServiceUrl;
	protected static final int logLevel;
	protected static final int debugLevel;

	static
	{
		Properties props;
		props = new Properties();
		InputStream inputStream;
		inputStream = null;
		// Any failure to open or parse the resource is swallowed, which leaves props empty so that
		// every key takes its default.
		try
		{
			inputStream = Config.class.getResourceAsStream("Config.properties");
			props.load(inputStream);
		}
		catch (Exception ignore)
		{}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException ignore)
				{}
			}
		}

		String cfgVal;
		cfgVal = props.getProperty("BASE_URL");
		baseUrl = cfgVal != null ?
			cfgVal
			:
			"http://front.adservice.example/";

		cfgVal = props.getProperty("ALT_SERVICE_URL");
		// FeaturedDialogs fills in the {%M} and {%U} placeholders of this template.
		altServiceUrl = cfgVal != null ?
			cfgVal
			:
			"http://alt.adservice.example/android/?m={%M}&u={%U}";

		cfgVal = props.getProperty("LOG_LEVEL");
		int level;
		try
		{
			level = cfgVal == null ?
				0
				:
				Integer.parseInt(cfgVal);
			if (level < 0)
			{
				// A LOG_LEVEL less than 0 is not acceptable
				level = 0;
			}
		}
		catch (NumberFormatException e)
		{
			level = 0;
			// Configured LOG_LEVEL is not a number
		}
		logLevel = level;

		cfgVal = props.getProperty("DEBUG");
		try
		{
			level = cfgVal == null ?
				0
				:
				Integer.parseInt(cfgVal);
			if (level < 0)
			{
				// A DEBUG level less than 0 is not acceptable
				level = 0;
			}
		}
		catch (NumberFormatException e)
		{
			level = 0;
			// Configured DEBUG is not a number
		}
		debugLevel = level;
	}
	Config()
	{
		super();
	}
}
