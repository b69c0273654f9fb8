/*
 * Loads key/value strings once from an XML properties resource next to this class, and getMessage
 * looks a key up, returning the key itself when no string is stored for it.
 */
package ad.promo.dialog;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Messages {

	private static final Properties MESSAGES;

	static {
		InputStream is = null;
		Properties p = new Properties();
		// Any exception while loading is swallowed, so a missing or unreadable resource leaves the
		// table empty and every lookup returns its key.
		try {
			is = Messages.class.getResourceAsStream("MessageStrings.xml");
			p.loadFromXML(is);
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		if (Config.logLevel > 0) {
			Log.v("aid", "MessageStrings props:" + p);
		}
		MESSAGES = p;
	}

	private Messages() {
	}

	public static String getMessage(String name) {
		String msg = MESSAGES.getProperty(name);
		if (msg == null) {
			return name;
		} else {
			return msg;
		}
	}
}
